/*
 * Drives the city detail screens under Robolectric: a tap in the main list, the detail opened from
 * tiles, complications, watch faces and the show-world-clock action, and weather read from a local
 * stub server under the phone's switch and unit. Further tests cover the helpers beneath them:
 * time and day difference text, sunrise and sunset, icon tables, weather JSON parsing and request
 * timeouts. Phone settings arrive as a data item that is handed straight to WCSyncService. idle
 * moves only the main looper's clock, while settle also lets background threads run. The zone and
 * the country property are put back after each test.
 */
package com.samsung.android.watch.worldclock

import WeatherServer
import android.app.Activity
import android.content.Intent
import android.os.*
import android.provider.Settings
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.*
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.*
import com.samsung.android.watch.worldclock.activity.*
import com.samsung.android.watch.worldclock.callback.WeatherHandlerListener
import com.samsung.android.watch.worldclock.complication.WorldClockComplicationDataProvider
import com.samsung.android.watch.worldclock.sync.WCSyncService
import com.samsung.android.watch.worldclock.tile.WorldClockTileDataProvider
import com.samsung.android.watch.worldclock.utils.*
import com.samsung.android.watch.worldclock.weather.*
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient
import com.sec.android.app.clockpackage.worldclock.weather.HwcHttpTool
import com.sec.android.app.clockpackage.worldclock.weather.HwcWeatherJsonParser
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.net.*
import java.nio.file.Paths
import java.time.*
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.PI

/** The city detail, its weather, the detail launched by others, and the rules under them. */
class DetailJobsTest : AppTest() {
    /**
     * Read when each test's instance is made, before the test changes anything, so restore can
     * return to it.
     */
    private val zone = TimeZone.getDefault().id

    @After fun restore() {
        // Clearing the country property leaves the China weather path for the next test.
        setZone(zone); System.clearProperty("gsm.operator.iso-country")
    }

    /** The watch's time zone, as the system sets it (the Java and the ICU default). */
    private fun setZone(id: String) {
        // Both defaults are set because java.util and java.time read the Java one while Android's
        // ICU formatters read the ICU one; setting only one would leave part of the screen on the
        // old zone.
        TimeZone.setDefault(TimeZone.getTimeZone(id)); android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone(id))
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Runs the activity through its whole start-up with the intent aimed at cls, then settles so
     * that loads started in onCreate finish.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { settle() }
    /**
     * Moves only the main looper's clock, running what is due on it; unlike settle, it gives
     * background threads no time.
     */
    private fun idle(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)

    /** The phone's weather switch and unit, as WCSyncService receives them. */
    private fun phoneWeather(on: Boolean, unit: Int) {
        // The message id and keys mirror what the phone puts under /c_worldclock; unit 1 picks the
        // Imperial value, as weatherParserOnGoodAndBrokenJson checks.
        val request = PutDataMapRequest.create("/c_worldclock").apply {
            dataMap.putString("msg_id", "weather_info_update"); dataMap.putBoolean("WeatherSwitch", on); dataMap.putInt("WeatherUnit", unit)
        }
        // The put is awaited on a background thread, since Tasks.await throws when called on the
        // main thread.
        val item = background { Tasks.await(Wearable.getDataClient(app).putDataItem(request.asPutDataRequest())) }
        // The stored item is delivered by calling onDataChanged on a freshly created service, as
        // the data layer would.
        Robolectric.buildService(WCSyncService::class.java).create().get()
            .onDataChanged(DataEventBuffer(listOf(DataEvent(DataEvent.TYPE_CHANGED, item))))
    }

    @Test fun tappingCityInListShowsItsDetail() {
        // Kolkata (+5:30) against Seoul (+9) gives the "+3 h 30 min" checked below.
        setZone("Asia/Kolkata")
        standalone(true)
        // City 100 is stored in the data layer, which the main list reads from in WPC mode.
        background { WorldClockDataClient.getWorldClockDataClient(app).addCityListToDataClient(100) }
        val main = Robolectric.buildActivity(WorldClockMainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.main_city_list_recyclerview).layoutManager as LinearLayoutManager
        // Position 0 is the header row, so the first city sits at position 1, and it appears only
        // after the background load returns.
        settle { list.findViewByPosition(1) != null }
        list.findViewByPosition(1)!!.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(100, started.getIntExtra("city_id", -1))
        // The started class is read from the intent and opened as it, so the test follows
        // whichever detail subclass the list launched.
        val detail = open(Class.forName(started.component!!.className).asSubclass(DetailViewActivity::class.java), started)

        // the clocks run on Robolectric's clock, the day label on the real one
        fun clock(pattern: String) = ZonedDateTime.ofInstant(Instant.ofEpochMilli(ShadowSystem.currentTimeMillis()),
            ZoneId.of("Asia/Seoul")).format(DateTimeFormatter.ofPattern(pattern, Locale.US))
        assertEquals("Seoul", text(detail, R.id.city_detail_name))
        assertEquals(clock("h:mm"), text(detail, R.id.local_time))
        assertEquals(clock("EEE, MMM d"), text(detail, R.id.city_detail_date))
        // Seoul is 3.5 h ahead, so near midnight its date is already the next day; the date
        // comparison picks the label, clamped to -1..1.
        val days = LocalDate.now(ZoneId.of("Asia/Seoul")).compareTo(LocalDate.now(ZoneId.of("Asia/Kolkata"))).coerceIn(-1, 1)
        assertEquals(listOf("Yesterday", "Today", "Tomorrow")[days + 1] + " +3 h 30 min", text(detail, R.id.city_detail_time_diff))
        // Seoul's sun rises between 5 and 8 AM and sets between 5 and 8 PM all year
        assertTrue(Regex("[5-7]:\\d\\d AM [5-7]:\\d\\d PM").matches(listOf(R.id.city_detail_sunrise_time, R.id.city_detail_sunrise_am_pm_right,
            R.id.city_detail_sunset_time, R.id.city_detail_sunset_am_pm_right).joinToString(" ") { text(detail, it) }))
        // the watch's clock is set (an hour on, zone now Tokyo's): the time follows and the rows rebind
        idle(Duration.ofMinutes(61))
        // After the clock jumps 61 minutes, the zone moves to Tokyo and ACTION_TIME_CHANGED is
        // broadcast, so the detail must reread both the time and the zone.
        setZone("Asia/Tokyo")
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        settle()
        assertEquals(clock("h:mm"), text(detail, R.id.local_time))
        // Tokyo and Seoul share +9, so the difference row becomes the same-time text.
        assertEquals("Same as local time", text(detail, R.id.city_detail_time_diff))

        // Tapping the header closes the detail.
        detail.findViewById<View>(R.id.city_detail_header).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test fun detailWeatherFollowsPhoneAndServer() {
        // Paired mode, so the weather switch and unit come from the phone's data item.
        standalone(false)
        fun show(cityId: Int, icon: Int, temperature: String): ImageView {
            val detail = open(DetailViewActivity::class.java, Intent().putExtra("city_id", cityId))
            val temp = detail.findViewById<TextView>(R.id.city_detail_temperature)
            // The temperature view becomes visible only once the request has answered, so settle
            // waits for that.
            settle { temp.visibility == View.VISIBLE }
            assertEquals(temperature, temp.text.toString())
            // Icons are compared by the drawable resource their background was built from.
            return detail.findViewById<ImageView>(R.id.city_detail_weather_icon).also { assertEquals(icon, shadowOf(it.background).createdFromResId) }
        }
        // The stub serves the JSON file on port 8765, the port that the weather requests in these
        // tests reach.
        val server = WeatherServer.start(Paths.get("stubs/weather-server/weather.json"), 8765)
        try {
            phoneWeather(true, 1)
            // City 44 (London) with unit 1 shows the Imperial reading and the cloudy icon.
            val icon = show(44, R.drawable.weather_ic_cloudy_popup, "57.6")
            // Turning weather off on the phone hides the icon on the detail that is already open.
            phoneWeather(false, 1)
            settle()
            assertEquals(View.INVISIBLE, icon.visibility)
            // China: location key of the city's English name, then its conditions; the China icon set
            System.setProperty("gsm.operator.iso-country", "CN")
            phoneWeather(true, 0)
            show(97, R.drawable.weather_ic_partlysunny_popup, "25.1")
            System.clearProperty("gsm.operator.iso-country")
        } finally {
            // Stopped in finally so that the port is free for later tests.
            server.stop(0)
        }
        // With the server gone, the first load fails and the refresh icon is offered, the reload
        // case of the weather state.
        val icon = open(DetailViewActivity::class.java, Intent().putExtra("city_id", 44)).findViewById<ImageView>(R.id.city_detail_weather_icon)
        settle { icon.drawable != null }
        assertEquals(R.drawable.weather_icon_refresh, shadowOf(icon.drawable).createdFromResId)
        assertNull(ShadowToast.getTextOfLatestToast())
        // Tapping refresh retries, and the failed reload shows the could-not-update toast.
        icon.performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.could_not_update_weather), ShadowToast.getTextOfLatestToast())
    }

    @Test fun detailLaunchedByOthersShowsTheirCity() {
        standalone(true)
        // Haptics are off, so the scroll a second after opening must not vibrate.
        Settings.System.putInt(app.contentResolver, "haptic_feedback_enabled", 0)
        // Tile 5 is bound to city 44 and complication 3 to city 24; the intents below reach them
        // by these ids, while tile 6 has no city.
        WorldClockTileDataProvider.addCityIdToTile("WC_TILE", app, 5, 44)
        WorldClockComplicationDataProvider.addCityIdToComplication(app, 3, 24)
        val pkg = "com.samsung.android.watch.worldclock"
        val face = "$pkg.ACTION_WATCH_FACE_COMPLICATION_DETAIL_VIEW_"
        val show = "com.google.android.wearable.action.SHOW_WORLD_CLOCK_UI"
        // Extra keys: the complication id, then the watch face's package and receiver, which are
        // passed on to the picker.
        val (compl, fPkg, fRec) = listOf("$pkg.complication", "watch_face_comp_pkg", "watch_face_comp_receiver")
        // Each intent is paired with the city it should show, or with null when the activity
        // should finish at once: an unbound tile and an unknown zone id.
        for ((intent, city) in listOf(
                Intent("Detail").putExtra("WC_TILE_ID", 5) to "London",
                Intent("$pkg.COMPLICATION_EDIT_CITY_MODE").putExtra(compl, 3) to "New York",
                Intent(face + "CITY").putExtra("city_id", 100).putExtra(fPkg, "f").putExtra(fRec, "f.R") to "Seoul",
                Intent(face + "TIMEZONE").putExtra("timezone_path", "Asia/Shanghai").putExtra(fPkg, "f") to "Beijing",
                Intent(show).putExtra("timeZoneId", "Europe/London") to "London",
                Intent("Detail").putExtra("WC_TILE_ID", 6) to null,
                Intent(show).putExtra("timeZoneId", "Nowhere/Unknown") to null)) {
            val a = open(DetailViewEditActivity::class.java, intent)
            // The action is the failure message, so a failing case names its intent.
            assertEquals(intent.action, city == null, a.isFinishing)
            if (city == null) continue
            assertEquals(city, text(a, R.id.city_detail_name))
            // a second on, the list scrolls to the Change button; settling plays no haptic (setting off)
            idle(Duration.ofSeconds(2))
            assertFalse(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
            val tile = intent.action == "Detail"
            // A detail opened from a tile has no Change button; its header opens the main list
            // instead.
            if (tile) assertNull(a.findViewById(R.id.change_button))
            a.findViewById<View>(if (tile) R.id.city_detail_header else R.id.change_button).performClick()
            val next = shadowOf(a).nextStartedActivity
            assertEquals((if (tile) WorldClockMainActivity::class else WorldClockPickerActivity::class).java.name, next.component!!.className)
            // The picker receives the same action, complication id and watch face extras, with
            // missing strings passed on as empty.
            if (!tile) assertEquals(listOf(intent.action, intent.getIntExtra(compl, -1), intent.getStringExtra(fPkg) ?: "", intent.getStringExtra(fRec) ?: ""),
                listOf(next.action, next.getIntExtra(compl, 0), next.getStringExtra(fPkg), next.getStringExtra(fRec)))
            // Either way the detail finishes once it has handed off.
            assertTrue(a.isFinishing)
        }
    }

    @Test fun sunriseSunsetAndDayOrNight() {
        // Computes sunrise, sunset and day or night for a zone and a position at the current
        // moment.
        fun sun(zone: String, lat: Double, lon: Double) = SunriseSunsetUtil().apply { getSunRiseSetTime(zone, lat, lon) }
        // London's hour ranges allow for summer time and for every season.
        sun("Europe/London", 51.5083, -0.1253).run { assertTrue(mSunriseTime.tmHour in 3..8 && mSunsetTime.tmHour in 15..21) }
        // the zone runs 14 h ahead, the longitude's sun 10.5 h behind: both times pass 24 and wrap
        sun("Pacific/Kiritimati", 1.87, -157.4).run { assertTrue(mSunriseTime.tmHour in 5..7 && mSunsetTime.tmHour in 17..19) }
        // on the equator, in a zone where it is now 12:xx (day) or 0:xx (night) by the sun
        val utcHour = ZonedDateTime.now(ZoneOffset.UTC).hour
        for ((localHour, day) in listOf(12 to true, 0 to false)) {
            // Chosen so that the local hour is the target, e.g. UTC hour 15 and localHour 12 give
            // (12-15+36)%24-12 = -3, so GMT-03:00 at longitude -45, where the sun is near noon.
            val offset = (localHour - utcHour + 36) % 24 - 12
            assertEquals("offset $offset", day, sun("GMT%+03d:00".format(offset), 0.0, offset * 15.0).mIsDayTime)
        }
        // polar day is clamped to 12 h of daylight each side of noon
        assertEquals(PI, SunriseSunsetUtil().getHourAngle(80.0, 0.4), 1e-9)
        assertEquals(PI / 2, SunriseSunsetUtil().getHourAngle(0.0, 0.4), 1e-9)
    }

    @Test fun timeDifferenceStrings() {
        // short text | long text (= the description of both), appended to "Today " (same time replaces it all)
        val cases = mapOf(0f to "Same as local time|Same as local time", 1f to "-1 hr|1 hour behind", 3f to "-3 hrs|3 hours behind",
            -1f to "+1 hr|1 hour ahead", -9f to "+9 hrs|9 hours ahead", 5.5f to "-5 h 30 min|5 hours 30 minutes behind",
            -5.75f to "+5 h 45 min|5 hours 45 minutes ahead", 1.5f to "-1 h 30 min|1 hour 30 minutes behind",
            -1.5f to "+1 h 30 min|1 hour 30 minutes ahead", 0.5f to "-30 min|30 minutes behind", -0.5f to "+30 min|30 minutes ahead")
        // Each difference is checked in short and long form; a positive diff reads as behind, a
        // negative one as ahead.
        for ((diff, expected) in cases) for (isShort in listOf(true, false)) {
            val view = TextView(app).apply { text = "Today " }
            WorldClockUtil.setTimeDiffString(app, view, diff, isShort)
            val shown = if (isShort) expected.substringBefore('|') else expected.substringAfter('|')
            // A zero difference replaces the whole text, while any other is appended after the
            // existing "Today ".
            assertEquals("$diff", if (diff == 0f) shown else "Today $shown", view.text.toString())
            // The content description is always the long form, whichever text is shown.
            assertEquals("$diff", expected.substringAfter('|'), view.contentDescription)
        }
        val view = TextView(app)
        // With true as the second argument and the device's own zone, the view reads "Local time".
        WorldClockUtil.getCityTimeDiffString(app, true, view, TimeZone.getDefault(), false)
        assertEquals("Local time", view.text.toString())
    }

    @Test fun dayDifferenceLabels() {
        // zones 24 h apart: always the next or the previous day, across month ends too
        for ((device, city, label) in listOf(Triple("GMT+05:00", "GMT+05:00", "Today"),
                Triple("GMT-10:00", "GMT+14:00", "Tomorrow"), Triple("GMT+14:00", "GMT-10:00", "Yesterday"))) {
            setZone(device)
            val view = TextView(app)
            WorldClockUtil.getCityDayDiffString(app, view, TimeZone.getTimeZone(city))
            assertEquals(label, view.text.toString())
        }
    }

    @Test fun weatherIconTables() {
        // getIdentifier returns 0 when no popup drawable has that name.
        fun ic(name: String) = app.resources.getIdentifier("weather_ic_${name}_popup", "drawable", app.packageName)
        // common (day or night alike), day, night, day default, night default
        assertEquals(listOf("heavyrain", "sunny", "clear", "sunny", "sunny").map(::ic),
            listOf(40 to null, 31 to true, 31 to false, 44 to true, 44 to false).map { WeatherUtils.getWeatherIcon(it.first, it.second) })
        assertEquals(listOf("cloudy", "partlysunny", "mostlyclear", "sunny", "sunny").map(::ic),
            listOf(7 to null, 3 to true, 3 to false, 38 to true, 99 to false).map { WeatherUtils.getHwcWeatherIcon(it.first, it.second) })
    }

    @Test fun weatherParserOnGoodAndBrokenJson() {
        val json = """[{"WeatherText":"Cloudy","IsDayTime":false,"WeatherIcon":28,"MobileLink":"http://x/l",
            "Temperature":{"Metric":{"Value":14.2},"Imperial":{"Value":57.6}}}]"""
        // By default the Metric value is read, the link gets MOBILE_LINK_SUFFIX appended, and the
        // state is 2 (weather shown).
        HwcWeatherJsonParser.parseWeatherData(app, json)!!.run {
            assertEquals(listOf(14.2f, false, 28, "Cloudy", 2, "http://x/l" + HwcWeatherJsonParser.MOBILE_LINK_SUFFIX),
                listOf(currentTemperature, dayOrNight, weatherIconNum, weatherDescription, currentState, mobileLink))
        }
        SharedPrefManager.setWeatherUnitSetting(app, 1)
        // Unit 1 switches the parsed temperature to the Imperial value.
        assertEquals(57.6f, HwcWeatherJsonParser.parseWeatherData(app, json)!!.currentTemperature)
        // An empty array, text that is not JSON, and JSON with no Imperial block all give null;
        // the unit is still 1, so renaming Imperial removes the value the parser needs.
        for (broken in listOf("[]", "not json", json.replace("Imperial", "Kelvin"))) {
            assertNull(broken, HwcWeatherJsonParser.parseWeatherData(app, broken))
        }
    }

    @Test fun weatherRequestsTimeOut() {
        val heard = ArrayList<String>()
        val listener = object : WeatherHandlerListener {
            override fun onTimeOut(type: Int, subType: Int) { heard.add("timeout $type $subType") }
            override fun onSaveData(data: Any?, type: Int) { heard.add("data") }
        }
        // a server that takes the connection and never answers
        ServerSocket(8765, 5, InetAddress.getLoopbackAddress()).use {
            WeatherHandler(app, listener).sendMessage(800, 1, 0, arrayListOf("gb-london"))
            // Nothing is heard just before TIMEOUT_MS; the last 500 ms fire exactly one timeout
            // carrying what and requestType.
            idle(Duration.ofMillis(WeatherHandler.TIMEOUT_MS - 500))
            assertEquals(listOf<String>(), heard)
            idle(Duration.ofMillis(500))
            assertEquals(listOf("timeout 800 1"), heard)
        }
        // an answer that does not parse
        val data = File.createTempFile("weather", ".json").apply { writeText("""{"xx": {"city": "X", "conditions": {}}}""") }
        val server = WeatherServer.start(data.toPath(), 8765)
        heard.clear()
        WeatherHandler(app, listener).sendMessage(800, -1, 0, arrayListOf("xx"))
        settle { heard.isNotEmpty() }
        server.stop(0); data.delete()
        assertEquals(listOf("timeout 800 -1"), heard)

        // China's one request thread: a server that never answers holds it only for a while
        val answers = LinkedBlockingQueue<String>()
        val hwc = object : HwcHttpTool.OnNetWorkFinishListener {
            override fun onSuccess(response: String?, index: Int) { answers.add("$index ok") }
            override fun onFailure(code: Int, index: Int, errorMsg: String?) { answers.add("$index $code") }
        }
        val weather = WeatherServer.start(Paths.get("stubs/weather-server/weather.json"), 8766)
        ServerSocket(8767, 5, InetAddress.getLoopbackAddress()).use {
            HwcHttpTool.getWeatherData(URL("http://127.0.0.1:8767/currentconditions/gb-london"), 1, 0, hwc)
            HwcHttpTool.getWeatherData(URL("http://127.0.0.1:8766/currentconditions/gb-london"), 1, 1, hwc)
            // The polls wait up to 20 s for the failure and 5 s more for the answer, so the tool
            // must give up on the silent server within 20 s.
            assertEquals(listOf("0 -1", "1 ok"), listOf(answers.poll(20, TimeUnit.SECONDS), answers.poll(5, TimeUnit.SECONDS)))
        }
        weather.stop(0)
    }
}
