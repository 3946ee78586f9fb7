/*
 * Drives the main list, search, keyboard and selection screens under Robolectric, then calls the
 * adapter directly to check row types per state. Cities are saved through WorldClockDataClient
 * with timestamps rising by one per id, and savedIds reads them back from the data layer by the
 * last URI segment. Screens are driven by clicking laid-out RecyclerView rows, and started
 * activities come from the shadows. Keyboard search results are fed back with receiveResult, and
 * restoreZone resets the default zone after each test.
 */
package com.samsung.android.watch.worldclock

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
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
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.model.Constants.ListState
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.utils.SunriseSunsetUtil
import com.samsung.android.watch.worldclock.worlddataclient.DataClientParser
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.TimeZone

/** The city list jobs, each started from the launcher, then the rules they rest on. */
class ListJobsTest : AppTest() {
    /**
     * Captured when the instance is built, before a test changes the default zone.
     */
    private val zone = TimeZone.getDefault()
    /**
     * Implicit action the search screen starts for text input; the manifest resolves it to
     * KeyboardInputActivity.
     */
    private val keyboardAction = "com.samsung.android.watch.worldclock.action.KEYBOARD_INPUT"
    private val searchList = R.id.timezone_city_list_recyclerview
    @After fun restoreZone() = TimeZone.setDefault(zone)

    /** Saves cities on the watch, newest last. */
    private fun save(vararg ids: Int) = ids.forEachIndexed { i, id ->
        background { WorldClockDataClient.getWorldClockDataClient(app).addCityListToDataClient(id, 1_700_000_000_000L + i) }
    }
    /**
     * FILTER_PREFIX over the parser's base URI returns every saved city item; toInt on the last
     * path segment yields its id.
     */
    private fun savedIds() = background {
        Tasks.await(Wearable.getDataClient(app).getDataItems(DataClientParser.createURI(), DataClient.FILTER_PREFIX)).map { it.uri.lastPathSegment!!.toInt() }
    }
    /**
     * Waits until the view model's loading flag is false so rows reflect the loaded list.
     */
    private fun launch() = Robolectric.buildActivity(WorldClockMainActivity::class.java).setup()
        .also { c -> settle { c.get().mWorldClockMainListViewModel.getLoadingState().value == false } }

    /** All rows of a list, laid out tall enough to hold them. */
    private fun rows(a: Activity, id: Int = R.id.main_city_list_recyclerview): List<View> {
        val rv = a.requireViewById<RecyclerView>(id)
        // A 20000-pixel exact height makes every row get laid out, so childCount covers the whole
        // list.
        rv.measure(MeasureSpec.makeMeasureSpec(450, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 450, 20000)
        return List(rv.childCount) { rv.getChildAt(it) }
    }
    /**
     * Row 0 is the search header, so it is dropped and each result keeps the part before the
     * comma, e.g. "Abidjan, Ivory Coast" → "Abidjan".
     */
    private fun results(a: Activity) = rows(a, searchList).drop(1).map { text(it, R.id.city_country_name_textView).substringBefore(",") }
    private fun text(v: View, id: Int) = v.requireViewById<TextView>(id).text.toString()
    /**
     * Title rows are bare TextViews; city rows carry list_city_name.
     */
    private fun label(row: View) = if (row is TextView) row.text.toString() else text(row, R.id.list_city_name)
    /**
     * False both when the view lacks the id and when that view is not visible.
     */
    private fun shown(v: View, id: Int) = v.findViewById<View>(id)?.visibility == View.VISIBLE

    /** Taps the add header and opens the search screen it starts. */
    private fun openSearch(main: Activity): WorldClockSearchActivity {
        // The add header is found by id, not position, and must start the search screen, whose
        // intent is then launched.
        rows(main).first { it.id == R.id.list_header_layout }.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WorldClockSearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WorldClockSearchActivity::class.java, intent).setup().get().also { settle() }
    }

    /** Search header → input selector → keyboard; its result comes back as the framework delivers it. */
    private fun searchByKeyboard(search: Activity, input: String) {
        // Row 0 of the search list is the header that opens the input selector.
        rows(search, searchList)[0].performClick()
        settle()
        search.requireViewById<View>(R.id.keyboard_button).performClick()
        val started = shadowOf(search).nextStartedActivityForResult
        assertEquals(keyboardAction, started.intent.action)
        // Returns the keyboard's result_text to the search screen as the activity result.
        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("result_text", input))
        settle()
    }

    /** A finger's tap: pressed while it clicks. */
    private fun tap(v: View) { v.isPressed = true; v.performClick(); v.isPressed = false }

    /** The failure screen, over the app's screens (their task is not cleared). */
    private fun assertFailureShown(intent: Intent, message: String) = assertEquals(
        listOf(ConfirmationActivity::class.java.name, ConfirmationActivity.FAILURE_ANIMATION, message, 0),
        listOf(intent.component!!.className, intent.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0), intent.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE),
            intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK))

    @Test
    fun listShowsSavedCitiesNewestFirstWithTimeDifferenceAndClock() {
        // Differences are against Seoul at +9: Kiritimati at +14 is 5 hours ahead, Kathmandu at
        // +5:45 is 3 hours 15 minutes behind, Tokyo at +9 is the same.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        standalone(true)
        save(101, 87, 112)
        SystemClock.setCurrentTimeMillis(1_705_287_600_000L)
        val main = launch().get()
        val rows = rows(main)
        assertTrue(shown(rows[0], R.id.add_icon))
        val cities = rows.drop(1)
        // Saved as 101, 87, 112 and shown reversed, the newest timestamp first.
        assertEquals(listOf("Kiritimati", "Kathmandu", "Tokyo"), cities.map(::label))
        assertEquals(listOf("5 hours ahead", "3 hours 15 minutes behind", "Same as local time"), cities.map { text(it, R.id.list_city_time_diff) })
        // 2024-01-15 03:00 UTC on the clock the TextClocks read
        assertEquals(listOf("5:00 PM", "8:45 AM", "12:00 PM"), cities.map { text(it, R.id.list_city_time) + " " + text(it, R.id.ampm_text) })
        // In this locale AM/PM sits after the time; the Korean case expects it on the left.
        assertTrue(cities.all { shown(it, R.id.ampm_text) && !shown(it, R.id.ampm_text_left) })
        // each clock draws the hands for its city's day or night
        for ((row, city) in cities.zip(main.mWorldClockMainListViewModel.getMainCityList())) {
            // The shadow canvas records what the analog clock draws; its description is searched
            // for the day or night hand drawables.
            val canvas = Canvas(Bitmap.createBitmap(88, 88, Bitmap.Config.ARGB_8888))
            row.requireViewById<View>(R.id.analog_clock).draw(canvas)
            // The expected day or night comes from the same utility, given the city's zone and
            // coordinates.
            val day = SunriseSunsetUtil().apply { getSunRiseSetTime(city.mCityTimeZone, city.mLatitude, city.mLongitude) }.mIsDayTime
            val hands = if (day) "day" else "night"
            assertTrue(shadowOf(canvas).description.let { "clock_hour_hand_$hands" in it && "clock_min_hand_$hands" in it })
        }

        standalone(false)
        // Paired mode ignores the watch's saved cities and shows the phone's list, here only 100,
        // with a Manage on phone footer.
        background { Tasks.await(Wearable.getDataClient(app).putDataItem(PutDataMapRequest.create("/c_worldclock").apply { dataMap.putString("add_list", "100") }.asPutDataRequest())) }
        assertEquals(listOf("World Clock", "Seoul", "Manage on phone"), rows(launch().get()).map(::label))
    }

    @Test
    fun addHeaderOpensSearchAndTheTappedCityIsSavedOnce() {
        standalone(true)
        val main = launch().get()
        // Standalone with nothing saved: a title row and the add header, whose label comes from
        // add_city.
        assertEquals(listOf("World Clock", "Add city"), rows(main).map { if (it is TextView) label(it) else text(it, R.id.add_city) })
        val search = openSearch(main)
        val all = rows(search, searchList)
        assertTrue(shown(all[0], R.id.search_icon))
        // All 113 table cities follow the search header.
        assertEquals(113, all.size - 1)
        assertEquals("Abidjan, Ivory Coast", text(all[1], R.id.city_country_name_textView))
        all[1].performClick()
        assertTrue(search.isFinishing)
        // Waits for the saved item and for a city row to take index 1 in the main list.
        settle { savedIds().isNotEmpty() && rows(main)[1].id == R.id.city_list_main_layout }
        assertEquals(listOf(48), savedIds())
        assertEquals("Abidjan", label(rows(main)[1]))

        val again = openSearch(main)
        rows(again, searchList)[1].performClick()
        // Picking the same city again shows the failure screen and leaves the single saved id 48.
        assertFailureShown(shadowOf(again).nextStartedActivity, "Abidjan is already added.")
        settle()
        assertEquals(listOf(48), savedIds())
    }

    @Test
    fun twentySavedCitiesGiveTheMaxCountToastInsteadOfSearch() {
        standalone(true)
        // Ids 0 to 19 fill the limit of 20 cities.
        save(*IntArray(20) { it })
        val main = launch().get()
        // Row 0 is the add header; at the limit it shows a toast and starts no search screen.
        rows(main)[0].performClick()
        settle()
        assertEquals("You can add up to 20 cities.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        // the data client refuses a 21st city as well
        background { WorldClockDataClient.getWorldClockDataClient(app).saveCity(CityManager.sFullCities[CityManager.sFullCitiesId[30]]!!) }
        settle()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals((0..19).toSet(), savedIds().toSet())
    }

    @Test
    fun keyboardSearchFiltersAndRanksAndNoMatchShowsFullList() {
        standalone(true)
        val search = openSearch(launch().get())
        searchByKeyboard(search, "po")
        // city prefix, country prefix (Portugal), city substring, country substring (French Polynesia)
        assertEquals(listOf("Ponta Delgada", "Port of Spain", "Port-au-Prince", "Lisbon", "Singapore", "Marquesas Islands"), results(search))
        // E.g. "ST. p" compares as "stp", matching only the two St. cities.
        searchByKeyboard(search, "ST. p") // case, spaces and dots are ignored
        assertEquals(listOf("St. Petersburg", "St. Pierre and Miquelon"), results(search))
        searchByKeyboard(search, "zzz")
        // No match shows the failure screen, taken from the application's shadow, and the list
        // falls back to all 113 cities.
        assertFailureShown(shadowOf(app).nextStartedActivity, "No cities found.")
        assertEquals(113, results(search).size)
    }

    @Test
    fun keyboardInputReturnsTrimmedTextOrNothing() {
        val action = Intent(keyboardAction)
        assertEquals(KeyboardInputActivity::class.java.name, app.packageManager.resolveActivity(action, 0)!!.activityInfo.name)
        for ((input, expected) in listOf("  Seoul " to "Seoul", "   " to null)) {
            val activity = Robolectric.buildActivity(KeyboardInputActivity::class.java, action).setup().get()
            // IME_ACTION_SEARCH submits: input is trimmed, and blank input cancels with no result
            // intent.
            activity.requireViewById<EditText>(R.id.search_input).apply { setText(input) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertTrue(activity.isFinishing)
            assertEquals(if (expected == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals(expected, shadowOf(activity).resultIntent?.getStringExtra("result_text"))
        }
    }

    @Test
    fun longPressSelectsAndDeleteRemovesSelectedCities() {
        standalone(true)
        save(44, 100, 24)
        val main = launch().get()
        val count = main.requireViewById<TextView>(R.id.select_cnt)
        val mode = main.requireViewById<View>(R.id.main_action_mode_view)
        // A long press on a city row enters selection mode with that row counted.
        rows(main)[1].performLongClick()
        settle()
        assertTrue(mode.visibility == View.VISIBLE && count.text == "1")
        // Back only leaves selection mode: the activity keeps running, the bar hides and no row
        // stays checked.
        main.onBackPressed()
        settle()
        assertFalse(main.isFinishing)
        assertEquals(View.GONE, mode.visibility)
        // Saved as 44, 100, 24 and shown newest first.
        assertEquals(listOf("New York", "Seoul", "London"), rows(main).drop(1).map(::label))
        assertTrue(rows(main).none { shown(it, R.id.list_check_icon) })

        rows(main)[1].performLongClick()
        assertEquals("1", count.text)
        // In selection mode a plain click toggles the row's check.
        rows(main)[2].performClick()
        assertEquals("2", count.text)
        rows(main)[2].performClick()
        assertEquals("1", count.text)
        val checkAll = main.requireViewById<CheckBox>(R.id.select_all_btn)
        tap(checkAll)
        assertEquals("3", count.text)
        assertTrue(rows(main).drop(1).all { shown(it, R.id.list_check_icon) })
        // check-all follows the count: off below all, on again at all; tapped when on, it clears all
        rows(main)[2].performClick()
        assertFalse(checkAll.isChecked)
        rows(main)[2].performClick()
        assertTrue(checkAll.isChecked)
        tap(checkAll)
        val delete = main.requireViewById<View>(R.id.delete_btn)
        // Clearing all hides the count, makes delete not clickable and removes every check.
        assertFalse(count.visibility == View.VISIBLE || delete.isClickable || rows(main).any { shown(it, R.id.list_check_icon) })
        rows(main)[2].performClick()
        assertTrue(count.text == "1" && delete.isClickable)
        // Only the checked Seoul row is deleted: ids 24 and 44 remain and the selected count
        // returns to 0.
        delete.performClick()
        settle { rows(main).drop(1).map(::label) == listOf("New York", "London") }
        assertEquals(setOf(24, 44), savedIds().toSet())
        assertEquals(listOf("New York", "London"), rows(main).drop(1).map(::label))
        assertEquals(0, main.mWorldClockMainListViewModel.mSelectedCityCnt)
    }

    @Test
    fun resumingAfterLocaleChangeRereadsNamesFromTheTables() {
        standalone(true)
        save(44, 100)
        val controller = launch()
        // names as an earlier locale left them (copies: the table's own items stay as they are)
        controller.get().mWorldClockMainListViewModel.getMainCityList().replaceAll { it.copy(mCityName = "old", mCountry = "old") }
        // A Korean qualifier changes the locale between pause and resume.
        RuntimeEnvironment.setQualifiers("+ko")
        controller.pause().resume()
        // the list is posted again and the rows bound anew, now with AM/PM on the Korean side
        settle { rows(controller.get()).drop(1).all { shown(it, R.id.ampm_text_left) && !shown(it, R.id.ampm_text) } }
        // Names come back from the tables, not from the altered copies, and the stored locale now
        // matches the new default.
        assertEquals(listOf("Seoul", "London"), rows(controller.get()).drop(1).map(::label))
        assertEquals(Locale.getDefault().displayName, SharedPrefManager.getPrefDBLocale(app))
    }

    @Test
    fun adapterRowsPerModeAndLoadingState() {
        standalone(true)
        val adapter = launch().get().mMainCityListAdapter
        fun types(state: ListState, cities: Int) = adapter.run {
            // Each call replaces the adapter's list and state, then returns the row layout ids in
            // order.
            updateCityList(ArrayList((1..cities).map { CityItem(it, "", "", "UTC", "", 0f) }), state)
            (0 until itemCount).map { getItemViewType(it) }
        }
        val title = R.layout.worldclock_header_text_item
        val add = R.layout.worldclock_add_header_layout
        val city = R.layout.main_city_list_item
        // Loading with no cities counted shows only the title.
        assertEquals(listOf(title), types(ListState.CITY_LOADING, 0))
        SharedPrefManager.setPrefDBCityCnt(app, 3) // loading with cities saved: the add header alone
        assertEquals(listOf(add), types(ListState.CITY_LOADING, 0))
        // Loaded with none: the title and then the add header.
        assertEquals(listOf(title, add), types(ListState.CITY_LOADED, 0))
        // Loaded standalone with three cities: the add header, then one row each and no title.
        assertEquals(listOf(add, city, city, city), types(ListState.CITY_LOADED, 3))
        standalone(false)
        // Paired mode: title, cities and the manage footer, with no add header.
        assertEquals(listOf(title, city, city, city, R.layout.manage_on_phone_item), types(ListState.CITY_LOADED, 3))
    }
}
