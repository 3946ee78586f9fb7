package com.samsung.android.watch.worldclock

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.View.MeasureSpec
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.activity.ConfirmationActivity
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.samsung.android.watch.worldclock.activity.KeyboardInputActivity
import com.samsung.android.watch.worldclock.activity.WorldClockMainActivity
import com.samsung.android.watch.worldclock.activity.WorldClockSearchActivity
import com.samsung.android.watch.worldclock.callback.MainCityListAdapterCallback
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.model.Constants.ListState
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.viewmodel.MainCityListAdapter
import com.samsung.android.watch.worldclock.viewmodel.SearchViewModel
import com.samsung.android.watch.worldclock.worlddataclient.DataClientParser
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The city list jobs (issue 7), each started from the launcher, then the rules they rest on. */
class ListJobsTest : AppTest() {
    private val zone = TimeZone.getDefault()
    @After fun restoreZone() = TimeZone.setDefault(zone)

    /** Saves cities on the watch, oldest first. */
    private fun save(vararg ids: Int) = ids.forEachIndexed { i, id ->
        background { WorldClockDataClient.getWorldClockDataClient(app).addCityListToDataClient(id, 1_700_000_000_000L + i) }
    }
    private fun savedIds() = background {
        Tasks.await(Wearable.getDataClient(app).getDataItems(DataClientParser.createURI(), DataClient.FILTER_PREFIX)).map { it.uri.lastPathSegment!!.toInt() }
    }
    private fun launch(): ActivityController<WorldClockMainActivity> = Robolectric.buildActivity(WorldClockMainActivity::class.java).setup()
        .also { c -> settle { c.get().mWorldClockMainListViewModel.getLoadingState().value == false } }

    /** All rows of a list, laid out tall enough to hold them. */
    private fun rows(a: Activity, id: Int = R.id.main_city_list_recyclerview): List<View> {
        val rv = a.findViewById<RecyclerView>(id)
        rv.measure(MeasureSpec.makeMeasureSpec(450, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 450, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
    private fun results(a: Activity) = rows(a, R.id.timezone_city_list_recyclerview).drop(1).map { text(it, R.id.city_country_name_textView).substringBefore(",") }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun label(row: View) = if (row is TextView) row.text.toString() else text(row, R.id.list_city_name)
    private fun shown(v: View, id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE

    /** Taps the add header and opens the search screen it starts. */
    private fun openSearch(main: Activity): WorldClockSearchActivity {
        rows(main).first { it.id == R.id.list_header_layout }.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WorldClockSearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WorldClockSearchActivity::class.java, intent).setup().get().also { settle() }
    }

    /** Search header → input selector → keyboard, whose result text comes back as the framework delivers it. */
    private fun searchByKeyboard(search: Activity, input: String) {
        rows(search, R.id.timezone_city_list_recyclerview)[0].performClick()
        settle()
        search.findViewById<View>(R.id.keyboard_button).performClick()
        val started = shadowOf(search).nextStartedActivityForResult
        assertEquals("com.samsung.android.watch.worldclock.action.KEYBOARD_INPUT", started.intent.action)
        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("result_text", input))
        settle()
    }

    private fun assertFailureShown(intent: Intent, message: String) {
        assertEquals(ConfirmationActivity::class.java.name, intent.component!!.className)
        assertEquals(ConfirmationActivity.FAILURE_ANIMATION, intent.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0))
        assertEquals(message, intent.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun listShowsSavedCitiesNewestFirstWithTimeDifferenceAndClock() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        standalone(true)
        save(101, 87, 112)
        val rows = rows(launch().get())
        assertTrue(shown(rows[0], R.id.add_icon))
        val cities = rows.drop(1)
        assertEquals(listOf("Kiritimati", "Kathmandu", "Tokyo"), cities.map(::label))
        assertEquals(listOf("5 hours ahead", "3 hours 15 minutes behind", "Same as local time"), cities.map { text(it, R.id.list_city_time_diff) })
        for ((row, zone) in cities.zip(listOf("Pacific/Kiritimati", "Asia/Kathmandu", "Asia/Tokyo"))) {
            val format = SimpleDateFormat("h:mm").apply { timeZone = TimeZone.getTimeZone(zone) }
            assertEquals(format.format(Date()), text(row, R.id.list_city_time))
            assertTrue(shown(row, R.id.ampm_text) && !shown(row, R.id.ampm_text_left))
        }
        val clocks = cities.map { row -> row.findViewById<View>(R.id.analog_clock).let { v ->
            Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) } } }
        assertFalse(clocks[0].sameAs(clocks[2]))

        standalone(false)
        background { Tasks.await(Wearable.getDataClient(app).putDataItem(PutDataMapRequest.create("/c_worldclock").apply { dataMap.putString("add_list", "100") }.asPutDataRequest())) }
        assertEquals(listOf("World Clock", "Seoul", "Manage on phone"), rows(launch().get()).map(::label))
    }

    @Test
    fun addHeaderOpensSearchAndTheTappedCityIsSavedOnce() {
        standalone(true)
        val main = launch().get()
        assertEquals(listOf("World Clock", "Add city"), rows(main).map { if (it is TextView) label(it) else text(it, R.id.add_city) })
        val search = openSearch(main)
        val all = rows(search, R.id.timezone_city_list_recyclerview)
        assertTrue(shown(all[0], R.id.search_icon))
        assertEquals(113, all.size - 1)
        assertEquals("Abidjan, Ivory Coast", text(all[1], R.id.city_country_name_textView))
        all[1].performClick()
        assertTrue(search.isFinishing)
        settle { savedIds().isNotEmpty() }
        assertEquals(listOf(48), savedIds())
        assertEquals("Abidjan", label(rows(main)[1]))

        val again = openSearch(main)
        rows(again, R.id.timezone_city_list_recyclerview)[1].performClick()
        assertFailureShown(shadowOf(again).nextStartedActivity, "Abidjan is already added.")
        settle()
        assertEquals(listOf(48), savedIds())
    }

    @Test
    fun addHeaderWithTwentyCitiesShowsTheMaxCountToast() {
        standalone(true)
        save(*IntArray(20) { it })
        val main = launch().get()
        rows(main)[0].performClick()
        settle()
        assertEquals("You can add up to 20 cities.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun keyboardSearchFiltersAndRanksAndNoMatchShowsFullList() {
        standalone(true)
        val search = openSearch(launch().get())
        searchByKeyboard(search, "po")
        // city prefix, country prefix (Portugal), city substring, country substring (French Polynesia)
        assertEquals(listOf("Ponta Delgada", "Port of Spain", "Port-au-Prince", "Lisbon", "Singapore", "Marquesas Islands"), results(search))
        searchByKeyboard(search, "zzz")
        assertFailureShown(shadowOf(app).nextStartedActivity, "No cities found.")
        assertEquals(113, results(search).size)
    }

    @Test
    fun keyboardInputReturnsTrimmedTextOrNothing() {
        val action = Intent("com.samsung.android.watch.worldclock.action.KEYBOARD_INPUT")
        assertEquals(KeyboardInputActivity::class.java.name, app.packageManager.resolveActivity(action, 0)!!.activityInfo.name)
        for (input in listOf("  Seoul ", "   ")) {
            val activity = Robolectric.buildActivity(KeyboardInputActivity::class.java, action).setup().get()
            activity.findViewById<EditText>(R.id.search_input).apply { setText(input) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertTrue(activity.isFinishing)
            val result = shadowOf(activity)
            if (input.isBlank()) {
                assertTrue(result.resultCode == Activity.RESULT_CANCELED && result.resultIntent == null)
            } else {
                assertEquals(Activity.RESULT_OK, result.resultCode)
                assertEquals("Seoul", result.resultIntent.getStringExtra("result_text"))
            }
        }
    }

    @Test
    fun longPressSelectsAndDeleteRemovesSelectedCities() {
        standalone(true)
        save(44, 100, 24)
        val main = launch().get()
        val count = main.findViewById<TextView>(R.id.select_cnt)
        val mode = main.findViewById<View>(R.id.main_action_mode_view)
        rows(main)[1].performLongClick()
        settle()
        assertTrue(mode.visibility == View.VISIBLE && count.text == "1")
        main.onBackPressed()
        settle()
        assertFalse(main.isFinishing)
        assertEquals(View.GONE, mode.visibility)
        assertEquals(listOf("New York", "Seoul", "London"), rows(main).drop(1).map(::label))
        assertTrue(rows(main).none { shown(it, R.id.list_check_icon) })

        rows(main)[1].performLongClick()
        assertEquals("1", count.text)
        rows(main)[2].performClick()
        assertEquals("2", count.text)
        rows(main)[2].performClick()
        assertEquals("1", count.text)
        main.findViewById<CheckBox>(R.id.select_all_btn).apply { isPressed = true }.performClick()
        assertEquals("3", count.text)
        assertTrue(rows(main).drop(1).all { shown(it, R.id.list_check_icon) })
        rows(main)[2].performClick()
        main.findViewById<View>(R.id.delete_btn).performClick()
        settle { savedIds().size == 1 }
        assertEquals(listOf(100), savedIds())
        assertEquals(listOf("Seoul"), rows(main).drop(1).map(::label))
    }

    @Test
    fun resumingAfterLocaleChangeRereadsNamesFromTheTables() {
        standalone(true)
        save(44, 100)
        val controller = launch()
        val english = SharedPrefManager.getPrefDBLocale(app)
        controller.get().mWorldClockMainListViewModel.getMainCityList().forEach { it.mCityName = "old"; it.mCountry = "old" }
        RuntimeEnvironment.setQualifiers("+ko")
        controller.pause().resume()
        settle { rows(controller.get()).drop(1).map(::label) == listOf("Seoul", "London") }
        assertEquals(listOf("Seoul", "London"), rows(controller.get()).drop(1).map(::label))
        assertNotEquals(english, SharedPrefManager.getPrefDBLocale(app))
        assertEquals(Locale.getDefault().displayName, SharedPrefManager.getPrefDBLocale(app))
        // the rows were bound again, now with AM/PM on the Korean side
        assertTrue(rows(controller.get()).drop(1).all { shown(it, R.id.ampm_text_left) && !shown(it, R.id.ampm_text) })
    }

    @Test
    fun searchMatchIgnoresCaseSpacesAndDots() {
        CityManager.initCityForWorldGlobe(app)
        val model = SearchViewModel(app)
        model.setSearchText("ST. p")
        model.setSearchList()
        assertEquals(listOf("St. Petersburg", "St. Pierre and Miquelon"), model.liveSearchCityData.value!!.searchCityList.map { it.mCityName })
    }

    @Test
    fun dataClientSavesEachCityOnceAndAtMostTwenty() {
        standalone(true)
        save(5)
        val client = WorldClockDataClient.getWorldClockDataClient(app)
        background { client.postCityListFromWatch() }
        fun city(id: Int) = CityManager.sFullCities[CityManager.sFullCitiesId[id]]!!.copy()
        background { client.saveCity(city(5)) }
        assertEquals(listOf(5), savedIds())
        background { (6..25).forEach { client.saveCity(city(it)) } }
        settle()
        assertEquals(20, client.getMainCityList().size)
        assertFalse(25 in savedIds())
        assertEquals("You can add up to 20 cities.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkAllFollowsTheSelectionCount() {
        standalone(true)
        save(44, 100)
        val main = launch().get()
        val checkAll = main.findViewById<CheckBox>(R.id.select_all_btn)
        val delete = main.findViewById<View>(R.id.delete_btn)
        rows(main)[1].performLongClick()
        assertFalse(checkAll.isChecked)
        rows(main)[2].performClick()
        assertTrue(checkAll.isChecked)
        checkAll.apply { isPressed = true }.performClick()
        assertFalse(checkAll.isChecked || delete.isClickable || shown(main.window.decorView, R.id.select_cnt))
        assertTrue(rows(main).none { shown(it, R.id.list_check_icon) })
        rows(main)[1].performClick()
        assertTrue(delete.isClickable && shown(main.window.decorView, R.id.select_cnt))
    }

    @Test
    fun adapterRowsPerModeAndLoadingState() {
        val adapter = MainCityListAdapter(object : MainCityListAdapterCallback {
            override fun onClickCityItem(view: View?, position: Int) {}
            override fun onLongPressCityItem(view: View?, position: Int) {}
        }, false)
        adapter.init(app)
        fun types() = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        val title = R.layout.worldclock_header_text_item
        val add = R.layout.worldclock_add_header_layout
        val city = R.layout.main_city_list_item
        standalone(true)
        assertEquals(listOf(title), types())
        SharedPrefManager.setPrefDBCityCnt(app, 3)
        adapter.updateCityList(ArrayList(), ListState.CITY_LOADING)
        assertEquals(listOf(add), types())
        adapter.updateCityList(ArrayList(), ListState.CITY_LOADED)
        assertEquals(listOf(title, add), types())
        adapter.updateCityList(ArrayList((1..3).map { CityItem(it, "c$it", "", "UTC", "", 0f) }), ListState.CITY_LOADED)
        assertEquals(listOf(add, city, city, city), types())
        standalone(false)
        assertEquals(listOf(title, city, city, city, R.layout.manage_on_phone_item), types())
    }
}
