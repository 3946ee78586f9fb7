/*
 * Drives the app's entry points that other watch hosts call, under Robolectric, and checks what
 * each one stores, sends back or starts. Those entry points are picker intents, the complication
 * provider binder, the city-lookup Messenger service, the tile provider binder, WCSyncService data
 * events and the phone-request taps. Shared helpers write and read the Wearable DataClient (put,
 * save, sentToPhone), open activities and lay out their RecyclerView so every row exists, and read
 * confirmations from the application's shadow. Tests that move the default time zone rely on
 * cleanUp restoring the zone captured when the instance was built.
 */
package com.samsung.android.watch.worldclock

import WeatherServer
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.*
import android.provider.Settings
import android.support.wearable.complications.ComplicationData as WireData
import android.view.View
import android.view.View.MeasureSpec.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.activity.ConfirmationActivity
import androidx.wear.activity.ConfirmationActivity.*
import androidx.wear.complications.ComplicationProviderService
import androidx.wear.complications.ProviderUpdateRequester
import androidx.wear.complications.data.ComplicationType
import androidx.wear.complications.data.ComplicationType.*
import com.google.android.aidl.BaseStub
import com.google.android.clockwork.tiles.*
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.*
import com.samsung.android.watch.worldclock.activity.*
import com.samsung.android.watch.worldclock.complication.WorldClockComplicationDataProvider as Complications
import com.samsung.android.watch.worldclock.complication.WorldClockComplicationProviderService
import com.samsung.android.watch.worldclock.model.*
import com.samsung.android.watch.worldclock.service.WorldClockComplicationProviderService as CityLookupService
import com.samsung.android.watch.worldclock.sync.*
import com.samsung.android.watch.worldclock.tile.WorldClockTileDataProvider as Tiles
import com.samsung.android.watch.worldclock.tile.WorldClockTileService
import com.samsung.android.watch.worldclock.utils.*
import com.samsung.android.watch.worldclock.worlddataclient.*
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.time.*
import java.util.*
import kotlin.math.abs
import kotlin.math.sign

/** Jobs started by the watch's other hosts: picker, complication, city lookup, tile, phone sync, asking the phone. */
class HostJobsTest : AppTest() {
    /**
     * Package prefix used to build the picker's action strings and the complication extra key,
     * e.g. "$p.complication".
     */
    private val p = "com.samsung.android.watch.worldclock"
    /**
     * Getters rather than stored values, so each access calls the factory again.
     */
    private val data get() = Wearable.getDataClient(app)
    private val client get() = WorldClockDataClient.getWorldClockDataClient(app)

    /**
     * Only builds and creates the service; tests then call onBind or its callbacks directly rather
     * than starting or binding it.
     */
    private fun <T : Service> service(type: Class<T>) = Robolectric.buildService(type).create().get()
    /**
     * Adds each id through the world-clock data client inside background, in the order given.
     */
    private fun save(vararg ids: Int) = background { ids.forEach { client.addCityListToDataClient(it) } }

    /** The phone's data item; [deliver] hands it to WCSyncService as the data layer does. */
    private fun put(path: String, msg: String, vararg values: Pair<String, Any>): DataItem {
        // msg_id is always written first; each extra value is typed by its runtime class, Int and
        // Boolean with their own putters and anything else cast to String, so another type throws
        // ClassCastException.
        val request = PutDataMapRequest.create(path).apply { dataMap.putString("msg_id", msg) }
        values.forEach { (k, v) -> request.dataMap.run { if (v is Int) putInt(k, v) else if (v is Boolean) putBoolean(k, v) else putString(k, v as String) } }
        // Awaits the put so the item is already in the data layer when put returns; callers either
        // pass it to deliver or rely on it being stored before an activity loads.
        return background { Tasks.await(data.putDataItem(request.asPutDataRequest())) }
    }

    /**
     * Wraps the item in one TYPE_CHANGED event and feeds it to a freshly created WCSyncService,
     * then calls settle before the caller asserts.
     */
    private fun deliver(item: DataItem) {
        service(WCSyncService::class.java).onDataChanged(DataEventBuffer(listOf(DataEvent(DataEvent.TYPE_CHANGED, item))))
        settle()
    }

    /**
     * Flattens a city reply bundle to one string, e.g. "44 London United Kingdom 0.0
     * Europe/London", so one assertEquals checks id, name, country, offset and zone path together.
     */
    private fun Bundle.city() = "${getInt("city_id")} ${getString("city")} ${getString("country")} ${getFloat("city_gmt")} ${getString("timezone_path")}"

    /**
     * Reads the literal wear:/w_worldclock item that the app's phone requests are written to; null
     * when no such item exists, which the retail-mode case relies on.
     */
    private fun sentToPhone() = background { Tasks.await(data.getDataItems(Uri.parse("wear:/w_worldclock"), DataClient.FILTER_LITERAL)) }
        .firstOrNull()?.let { DataMapItem.fromDataItem(it).dataMap.getString("msg_id") }

    /**
     * setClass lets callers pass an action-only intent; settle is called twice after setup before
     * the activity is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { settle(); settle() }

    /** The city list's rows, laid out tall enough to hold them all. */
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.main_city_list_recyclerview).run {
        // An exact 9999-pixel height makes the RecyclerView lay out every row, so childCount
        // covers the whole list rather than one screenful.
        measure(makeMeasureSpec(450, EXACTLY), makeMeasureSpec(9999, EXACTLY))
        layout(0, 0, 450, 9999)
        (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Clicks the first row containing a view with matching text; first throws
     * NoSuchElementException when no row has it.
     */
    private fun tap(a: Activity, text: String) =
        rows(a).first { ArrayList<View>().apply { it.findViewsWithText(this, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }.performClick().also { settle() }

    /**
     * Rows without a list_city_name view, such as headers and footers, are dropped, leaving only
     * city names.
     */
    private fun names(a: Activity) = rows(a).mapNotNull { it.findViewById<TextView?>(R.id.list_city_name)?.text?.toString() }

    /**
     * Consumes the next started activity and compares class, animation type and message as one
     * string; the defaults describe the open-on-phone prompt.
     */
    private fun assertConfirmation(type: Int = OPEN_ON_PHONE_ANIMATION, message: String = "Check your phone.") = shadowOf(app).nextStartedActivity.run {
        assertEquals("${ConfirmationActivity::class.java.name} $type $message",
            "${component!!.className} ${getIntExtra(EXTRA_ANIMATION_TYPE, 0)} ${getStringExtra(EXTRA_MESSAGE)}")
    }

    /**
     * Captured when the test instance is built, before any test calls zone.
     */
    private val deviceZone = TimeZone.getDefault()
    private fun zone(id: String) = TimeZone.setDefault(TimeZone.getTimeZone(id))

    /** Also drops lifecycle's AndroidViewModelFactory, which keeps the first test's Application for later view models. */
    @Before @After fun cleanUp() = TimeZone.setDefault(deviceZone)

    /** A city off the poles whose hour is now in [hours] (day 10-14, night 1-3), its offset (s) suiting [offset]. */
    private fun cityAt(hours: IntRange, offset: (Int) -> Boolean = { true }): CityItem {
        // Loads the full table so sFullCities is filled; first throws when no city meets every
        // condition at the current moment.
        CityManager.loadFullCitiesforGlobe(app)
        return CityManager.sFullCities.values.first { c ->
            val now = ZonedDateTime.now(ZoneId.of(c.mCityTimeZone))
            // Latitude under 45 degrees keeps the city off the poles; e.g. the tile test's filter
            // takes a +9:00 city at 11:00 local time, since 32400 s is a whole hour and at least
            // 7200.
            abs(c.mLatitude) < 45 && now.hour in hours && offset(now.offset.totalSeconds)
        }
    }

    /** The tiles host: binds the tile service and keeps what it sends. */
    private inner class TileHost : BaseStub(ITilesHost::class.java.name), ITilesHost {
        /**
         * Written by updateTileData and read by the test; volatile so a write from another thread
         * is seen.
         */
        @Volatile var shown: TileData? = null
        /**
         * The cast relies on onBind returning an in-process binder, so provider calls reach the
         * service object directly.
         */
        val provider = service(WorldClockTileService::class.java).onBind(Intent()).queryLocalInterface(ITileProvider::class.java.name) as ITileProvider
        override fun updateTileData(id: Int, data: TileData) { shown = data }
        /**
         * Clears shown first so a leftover tile cannot end the wait; settle with a non-null check
         * runs three times, then a plain settle, and the layout id of the last tile sent is
         * returned, with shown!! throwing if none arrived.
         */
        fun update(id: Int): Int { shown = null; provider.onTileUpdate(id, this); repeat(3) { settle { shown != null } }; settle(); return shown!!.remoteViews.layoutId }
        /**
         * Inflates the sent RemoteViews into a throwaway FrameLayout so the test can find and
         * click its views.
         */
        fun view() = shown!!.remoteViews.apply(app, FrameLayout(app))
    }

    @Test
    fun pickerStoresCityForComplicationTileOrWatchFace() {
        // Standalone with 24 and 44 saved; every pick below taps London, id 44.
        standalone(true)
        save(24, 44)
        // Each pick opens the picker with the action and int extras, taps London and requires the
        // picker to be finishing.
        fun pick(action: String, vararg extra: Pair<String, Int>) = open(WorldClockPickerActivity::class.java, Intent(action).apply { extra.forEach { putExtra(it.first, it.second) } })
            .also { tap(it, "London"); assertTrue(it.isFinishing) }
        pick("$p.COMPLICATION_EDIT_CITY_MODE", "$p.complication" to 7)
        assertEquals(44, Complications.getCityIdForComplication(app, 7))
        // single requires exactly one update-request broadcast, and it must name only complication
        // 7.
        assertArrayEquals(intArrayOf(7), shadowOf(app).broadcastIntents.single { it.action == ProviderUpdateRequester.ACTION_REQUEST_UPDATE }
            .getIntArrayExtra(ProviderUpdateRequester.EXTRA_COMPLICATION_IDS))
        pick("com.google.android.clockwork.STEPS_TILE_CONFIG", "com.google.android.clockwork.EXTRA_PROVIDER_CONFIG_TILE_ID" to 3)
        assertEquals(44, Tiles.getCityIdForTile("WC_TILE", app, 3))
        // Tile 3 already holds London, so the Add pick for that tile ends in the failure
        // confirmation instead of a second save.
        pick("Add", "WC_TILE_ID" to 3)
        assertConfirmation(FAILURE_ANIMATION, "London is already added.")
        pick("$p.ACTION_WATCH_FACE_COMPLICATION_DETAIL_VIEW_CITY")
        // The watch-face pick returns the city as a broadcast with the city's fields as extras
        // rather than through stored settings.
        shadowOf(app).broadcastIntents.last().run {
            assertEquals("com.samsung.android.watch.ACTION_CITY_ITEM_TO_WATCH_FACE_COMPLICATION", action)
            assertEquals("44 London United Kingdom 0.0 Europe/London", extras!!.city())
        }
    }

    @Test
    fun complicationShowsCityAndItsTimeAndOpensDetail() {
        // onUpdate reports through a callback; update captures whatever data it is handed, which
        // stays null when the provider sends nothing.
        val binder = service(WorldClockComplicationProviderService::class.java).onBind(Intent()) as ComplicationProviderService.ProviderBinder
        fun update(id: Int, type: ComplicationType): WireData? { var sent: WireData? = null; binder.onUpdate(id, type) { _, d -> sent = d }; return sent }
        // One timestamp feeds both the expected text and getTextAt, so a minute rollover between
        // them cannot break the match.
        val now = System.currentTimeMillis()
        fun time(pattern: String) = SimpleDateFormat(pattern).apply { timeZone = TimeZone.getTimeZone("Asia/Seoul") }.format(Date(now))
        Complications.addCityIdToComplication(app, 5, 100)
        // TIME_12_24 picks the format: with "24" the short title is HH:mm, e.g. 14:05, and with
        // "12" the long text uses h:mm a, e.g. 2:05 PM.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        val short = update(5, SHORT_TEXT)!!
        assertEquals("Seoul ${time("HH:mm")}", "${short.shortText.getTextAt(now)} ${short.shortTitle.getTextAt(now)}")
        shadowOf(short.tapAction).savedIntent.run {
            assertEquals("${DetailViewEditActivity::class.java.name} $p.COMPLICATION_EDIT_CITY_MODE 5", "${component!!.className} $action ${getIntExtra("$p.complication", -1)}")
        }
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "12")
        assertEquals("Seoul ${time("h:mm a")}", update(5, LONG_TEXT)!!.longText.getTextAt(now).toString())
        // no city stored: the device zone's city, which is then kept
        zone("Asia/Tokyo")
        // Complication 6 has no stored city, so the Tokyo device zone decides the name, and its id
        // 101 is then stored for that complication.
        assertEquals("Tokyo", update(6, SHORT_TEXT)!!.shortText.getTextAt(now))
        assertEquals(101, Complications.getCityIdForComplication(app, 6))
        // a stored city the tables lack: no name, the time alone
        Complications.addCityIdToComplication(app, 8, 999)
        // The short text is empty for the unknown id 999, so name plus title reads as a space
        // followed by the long text's time.
        update(8, SHORT_TEXT)!!.run { assertEquals(" " + update(8, LONG_TEXT)!!.longText.getTextAt(now), "${shortText.getTextAt(now)} ${shortTitle.getTextAt(now)}") }
        // A type the provider does not handle gets no data at all.
        assertNull(update(5, RANGED_VALUE))
        binder.getComplicationPreviewData(SHORT_TEXT)!!.run { assertEquals(listOf(WireData.TYPE_ICON, R.drawable.ic_complication_worldclock), listOf(type, icon.resId)) }
    }

    @Test
    fun lookupServiceRepliesWithCityOfIdOrZone() {
        // Talks to the lookup service only through a Messenger, as a client in another process
        // would.
        val messenger = Messenger(service(CityLookupService::class.java).onBind(Intent()))
        fun ask(what: Int, value: Any): Message {
            var reply: Message? = null
            // what selects the lookup, 400 with an Int city_id or 200 with a String timezone_path;
            // arg1 9 comes back unchanged in the reply.
            messenger.send(Message.obtain(null, what, 9, 0).apply {
                data = Bundle().apply { if (value is Int) putInt("city_id", value) else putString("timezone_path", value as String) }
                // Message.obtain(it) copies the reply, because the looper recycles the handled
                // message after handleMessage returns.
                replyTo = Messenger(Handler(Looper.getMainLooper()) { reply = Message.obtain(it); true })
            })
            settle { reply != null }
            return reply!!
        }
        fun Message.city() = "$what $arg1 $arg2: ${data.city()}"
        assertEquals("400 9 1: 44 London United Kingdom 0.0 Europe/London", ask(400, 44).city())
        assertEquals("200 9 1: 100 Seoul South Korea 9.0 Asia/Seoul", ask(200, "Asia/Seoul").city())
        // An unknown id or zone still gets a reply, with arg2 0 instead of 1.
        assertEquals(listOf(0, 0), listOf(ask(400, 500).arg2, ask(200, "Mars/Base").arg2))
    }

    @Test
    fun tileShowsAddButtonOrCityWithDayNightFrame() {
        // A UTC device zone makes the expected day label and hour offset below relative to UTC.
        zone("UTC")
        standalone(true)
        val host = TileHost()
        fun clickAdd() {
            // With no city stored for tile 2 the provider sends the add layout.
            assertEquals(R.layout.tile_city_add_layout, host.update(2))
            host.view().findViewById<View>(R.id.tile_add_btn).performClick()
            settle()
        }
        clickAdd()
        // Standalone, the add button starts the picker with action Add and the tile id as
        // WC_TILE_ID.
        shadowOf(app).nextStartedActivity.run { assertEquals("${WorldClockPickerActivity::class.java.name} Add 2", "${component!!.className} $action ${getIntExtra("WC_TILE_ID", -1)}") }
        // Paired with a reachable phone, the same button writes add_via_mobile for the phone and
        // shows the open-on-phone prompt.
        standalone(false)
        CapabilityClient.setPhoneReachable(true)
        clickAdd()
        assertEquals("add_via_mobile", sentToPhone())
        assertConfirmation()

        standalone(true)
        // The offset must be whole hours and at least two hours from UTC so the "%+d hrs" text is
        // exact.
        val day = cityAt(10..14) { it % 3600 == 0 && abs(it) >= 7200 }
        val night = cityAt(1..3)
        save(day.mCityId, night.mCityId)
        Tiles.addCityIdToTile("WC_TILE", app, 2, day.mCityId)
        assertEquals(R.layout.tile_city_detail_layout_anim, host.update(2))
        val view = host.view()
        val zone = ZoneId.of(day.mCityTimeZone)
        // LocalDate.compareTo can return more than 1 in size; sign reduces it to -1, 0 or 1, which
        // indexes Yesterday, Today or Tomorrow.
        val dayDiff = LocalDate.now(zone).compareTo(LocalDate.now(ZoneOffset.UTC))
        // E.g. an offset of 32400 s gives 32400 / 3600 = 9 and, on the same date, "Today +9 hrs".
        val diff = listOf("Yesterday", "Today", "Tomorrow")[dayDiff.sign + 1] + " %+d hrs".format(zone.rules.getOffset(Instant.now()).totalSeconds / 3600)
        assertEquals(listOf(day.mCityName, diff), listOf(R.id.tile_city_detail_name, R.id.city_detail_time_diff).map { view.findViewById<TextView>(it).text.toString() })
        assertEquals(day.mCityTimeZone, view.findViewById<TextClock>(R.id.local_time).timeZone)
        // A second update with the same city sends the static day frame instead of the animation.
        assertEquals(R.layout.tile_city_detail_layout_day_frame, host.update(2))

        Tiles.addCityIdToTile("WC_TILE", app, 2, night.mCityId)
        assertEquals(R.layout.tile_city_detail_layout_anim, host.update(2))
        // Advancing the main looper three seconds lets the service send a follow-up tile with no
        // new request; for the night city it is the day-to-night animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(R.layout.tile_city_detail_layout_day_to_night_anim, host.shown!!.remoteViews.layoutId)
        assertEquals(R.layout.tile_city_detail_layout_night_frame, host.update(2))
        // the city deleted from the list: the tile is reset; removing the tile drops its settings
        background { client.deleteCityFromDataItem(night.mCityId) }
        assertEquals(R.layout.tile_city_add_layout, host.update(2))
        assertEquals(-1, Tiles.getCityIdForTile("WC_TILE", app, 2))
        host.provider.onTileRemove(2)
        // After onTileRemove no preference key ending in the tile id 2 may remain.
        assertFalse(app.getSharedPreferences(Tiles.WORLD_CLOCK_TILE_SHARED_PREF, 0).all.keys.any { it.endsWith("2") })
    }

    @Test
    fun phoneSyncReplacesListAndSettingsAndReachesOpenDetail() {
        // Paired mode: the list comes from the phone's /c_worldclock item, not from cities saved
        // on the watch.
        standalone(false)
        // Put before the activity opens, so the first load already reads the list holding only id
        // 24.
        put("/c_worldclock", "mobile_data_update", "add_list" to "24#1")
        val main = open(WorldClockMainActivity::class.java)
        assertEquals(listOf("New York"), names(main))
        // The new list names 100, 999 and 44; 999 is not in the tables and gets no row, leaving
        // London and Seoul in that order.
        deliver(put("/c_worldclock", "mobile_data_update", "add_list" to "100#2,999,44#3"))
        assertEquals(listOf("London", "Seoul"), names(main))

        // Stub weather server on port 8765, stopped in finally so a failed assertion does not
        // leave the port bound.
        val server = WeatherServer.start(Paths.get("stubs/weather-server/weather.json"), 8765)
        try {
            val detail = open(DetailViewActivity::class.java, Intent().putExtra("city_id", 44))
            val temperature = detail.findViewById<TextView>(R.id.city_detail_temperature)
            assertNotEquals(View.VISIBLE, temperature.visibility)
            // Turning weather on with unit 1 must make the already open detail show the stub's
            // temperature and store the switch.
            deliver(put("/c_worldclock/weather", "weather_info_update", "WeatherSwitch" to true, "WeatherUnit" to 1))
            settle { temperature.visibility == View.VISIBLE }
            assertEquals("57.6", temperature.text.toString())
            assertTrue(SharedPrefManager.getWeatherSwitchSetting(app))
        } finally {
            server.stop(0)
        }
        // The manufacturer item changes the UI mode that SyncUtil reports.
        deliver(put("/c_worldclock/maker", "manufacturer_info_update", "manufacturer" to "google"))
        assertTrue(SyncUtil.isWpcModeUI(app))
        // An item carrying only the preset msg_id turns the stored preset state on.
        deliver(put("/c_worldclock/preset", "worldclock_preset_enabled"))
        assertTrue(SharedPrefManager.getPresetState(app))
    }

    @Test
    fun addOrManageOnPhoneAsksPhoneOrShowsConnectivity() {
        standalone(false)
        CapabilityClient.setPhoneReachable(true)
        val main = open(WorldClockMainActivity::class.java)
        // With no cities yet, the paired footer reads Add on phone; a reachable phone gets
        // add_via_mobile and the prompt shows.
        tap(main, "Add on phone")
        assertEquals("add_via_mobile", sentToPhone())
        assertConfirmation()
        // Once the phone's list holds a city, the footer reads Manage on phone.
        deliver(put("/c_worldclock", "mobile_data_update", "add_list" to "44"))
        tap(main, "Manage on phone")
        assertEquals("manage_via_phone", sentToPhone())
        assertConfirmation()

        CapabilityClient.setPhoneReachable(false)
        // Removes earlier requests so the final assertNull reflects only what later taps write.
        background { Tasks.await(data.deleteDataItems(Uri.parse("wear:/w_worldclock"))) }
        tap(main, "Manage on phone")
        // An unreachable phone starts ConnectivityActivity; the test opens that exact intent, and
        // its OK button finishes it.
        val connectivity = open(ConnectivityActivity::class.java, shadowOf(app).nextStartedActivity.also { assertEquals(ConnectivityActivity::class.java.name, it.component!!.className) })
        connectivity.findViewById<View>(R.id.set_connectivity_ok).performClick()
        assertTrue(connectivity.isFinishing)
        // retail mode: the prompt only, nothing sent
        Settings.Secure.putInt(app.contentResolver, "shopdemo", 1)
        tap(main, "Manage on phone")
        assertConfirmation()
        assertNull(sentToPhone())
    }

    @Test
    fun syncListReadsIdsAndValuesAndSkipsBadTokens() {
        // A token without # gets value 0 (7 → 7#0), tokens with non-numeric parts are dropped (x,
        // 5#y), and an empty string gives an empty list.
        assertEquals("[3#100, 7#0]", SyncUtil.getList("3#100,7").toString())
        assertEquals("[8#2]", SyncUtil.getList("x,5#y,8#2").toString())
        assertEquals("[]", SyncUtil.getList("").toString())
    }

    @Test
    fun syncAndCityItemsEqualAndHashById() {
        // Equality looks only at the id: another second value still matches, an Int equal to the
        // id matches, a String does not.
        val item = CitySyncItem(5, 100)
        assertEquals(listOf(true, false, true, false),
            listOf(item.equals(CitySyncItem(5, 200)), item.equals(CitySyncItem(6, 100)), item.equals(5), item.equals("5")))
        assertEquals(1, hashSetOf(item, CitySyncItem(5, 200)).size)
        // CityItem equality and hashing ignore name and timestamp too, so the set keeps a single
        // id 44.
        assertEquals(1, hashSetOf(CityItem(44, "London", "UK", "Europe/London", "", 0f), CityItem(44, "Londres", "UK", "Europe/London", "", 0f, mTimeStamp = 9)).size)
    }

    @Test
    fun dataClientParserRoundTripsAndRejectsBadJson() {
        val parser = DataClientParser()
        val item = CityListDataItem(3, 44, 1_700_000_000_000L)
        // A JSON round trip keeps every field; text that is not JSON, or whose first element is
        // not a number, yields null instead of throwing.
        assertEquals(item, parser.convertJsonToCityItem(parser.convertItemToJson(item)))
        assertNull(parser.convertJsonToCityItem("nonsense"))
        assertNull(parser.convertJsonToCityItem("[\"a\",44,1700000000000]"))
    }

    @Test
    fun tileStateChecksPhoneListAndReplaysStoredGlobeChange() {
        zone("UTC")
        standalone(false)
        val day = cityAt(10..14)
        put("/c_worldclock", "mobile_data_update", "add_list" to "${day.mCityId}")
        // Stores the same id as current and previous city and marks the last globe shown as night.
        fun store(tile: Int, city: Int) { Tiles.addCityIdToTile("WC_TILE", app, tile, city); Tiles.addCityIdToTile("WC_TILE_PREV", app, tile, city); Tiles.setTileGlobeDay(app, tile, false) }
        // a city the phone's list lacks: reset
        store(1, 24)
        // The phone's list holds only the day city, so 24 is cleared: -1 is returned, the previous
        // id is cleared and the globe flag reads day again.
        assertEquals(-1, background { Tiles.checkCityIdForTile("WC_TILE", app, 1) })
        assertEquals(listOf(-1, true), listOf(Tiles.getCityIdForTile("WC_TILE_PREV", app, 1), Tiles.isTileGlobeDay(app, 1)))
        // the same city, last shown at night, now in daytime: the night-to-day animation
        store(2, day.mCityId)
        // The previous city matches but was shown at night and is now in daytime, so the update
        // picks the night-to-day animation and records day.
        assertEquals(R.layout.tile_city_detail_layout_night_to_day_anim, TileHost().update(2))
        assertTrue(Tiles.isTileGlobeDay(app, 2))
    }

    @Test
    fun defaultCityFollowsAliasesCapitalsAndFallback() {
        // Older and current zone names both resolve to table ids; the expected list pins each one.
        val ids = listOf("Asia/Calcutta", "Asia/Riyadh", "Europe/Moscow", "Africa/Douala", "Pacific/Auckland")
            .map { TimeZoneFinder.findCurrentCityFromTimeZone(app, it) }
        assertEquals(listOf(86, 74, 70, 57, 108), ids)
        // With candidates [1, 2] for Asia/Kolkata the chosen index is 0.
        assertEquals(0, CityManager.checkCapitalIndex(TimeZone.getTimeZone("Asia/Kolkata"), arrayListOf(1, 2)))
        zone("America/Phoenix")
        // America/Phoenix falls through to the default city, id 44.
        assertEquals(44, CityManager.getCityOfDefaultTime(app)!!.mCityId)
    }
}
