/*
 * Reads -D system properties to set up a Robolectric run, then drives one entry point of the app
 * and prints what it produced. The settings cover the clock, standalone mode and maker, locale,
 * 12- or 24-hour time, operator country, phone reachability, a weather server, saved cities and
 * phone data items. The host property picks an activity, a tile reached through its provider
 * binder, a complication provider binder, or a messenger-bound service (host watchface). The
 * activity and tile hosts pass their root view to show, which lists the visible texts and writes a
 * PNG. Data items reach WCSyncService only when -Dsync=1 hands them over, and a started weather
 * server is stopped in finally whatever the host does.
 */
package com.samsung.android.watch.worldclock

import WeatherServer
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.wear.complications.ComplicationProviderService
import androidx.wear.complications.data.ComplicationType
import com.google.android.aidl.BaseStub
import com.google.android.clockwork.tiles.ITileProvider
import com.google.android.clockwork.tiles.ITilesHost
import com.google.android.clockwork.tiles.TileData
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.tasks.Tasks
import com.samsung.android.watch.worldclock.complication.WorldClockComplicationProviderService
import com.samsung.android.watch.worldclock.service.WorldClockComplicationProviderService as CityLookupService
import com.samsung.android.watch.worldclock.sync.WCSyncService
import com.samsung.android.watch.worldclock.tile.WorldClockTileDataProvider
import com.samsung.android.watch.worldclock.tile.WorldClockTileService
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import java.time.Duration

/**
 * Starts the app as its user would, on Robolectric, and prints what the screen shows (README: "Start").
 * Not one of the tests: Surefire runs it only when named, with -Dtest=StartApp and the -D settings below.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    /**
     * An empty value counts as unset, so -Dlocale= behaves like leaving the property out and each
     * caller falls back to its default.
     */
    private fun prop(name: String): String? = System.getProperty(name)?.takeIf { it.isNotEmpty() }

    @Test
    fun start() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the screen shows the time now
        // Standalone mode is on only for exactly "1"; the maker is "samsung" when unset or empty.
        standalone(prop("standalone") == "1", prop("maker") ?: "samsung")
        // The leading '+' makes Robolectric apply the qualifier on top of the current ones instead
        // of replacing them, so -Dlocale=fr-rFR changes only the language and region.
        prop("locale")?.let { RuntimeEnvironment.setQualifiers("+$it") }
        // Any value other than "1" writes "12", so -Dh24=0 forces 12-hour time; leaving the
        // property unset leaves the setting untouched.
        prop("h24")?.let { Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, if (it == "1") "24" else "12") }
        // SemSystemProperties in this program reads JVM system properties, so setting this one
        // makes the app see the operator country CN.
        if (prop("china") == "1") System.setProperty("gsm.operator.iso-country", "CN")
        // The phone is reachable only for exactly "1"; any other value, or none, marks it
        // unreachable.
        CapabilityClient.setPhoneReachable(prop("phone") == "1")
        // The server is started on port 8765 only when -Dweather is set; otherwise weather is
        // null, which is why finally uses weather?.stop.
        val weather = prop("weather")?.let { WeatherServer.start(Paths.get(it), 8765) }
        // cities saved on the watch, newest last; then data-layer items written by the phone
        prop("cities")?.split(",")?.forEach { id ->
            background { WorldClockDataClient.getWorldClockDataClient(app).addCityListToDataClient(id.trim().toInt()) }
        }
        // Specs are separated by single spaces, so no spec can contain a space; every item is
        // written before any host starts, and the list is kept for the sync step.
        val items = prop("items")?.split(" ")?.map { putItem(it) } ?: emptyList()
        if (prop("sync") == "1") {
            val service = Robolectric.buildService(WCSyncService::class.java).create().get()
            // All items go to onDataChanged in one buffer, each as a TYPE_CHANGED event.
            service.onDataChanged(DataEventBuffer(items.map { DataEvent(DataEvent.TYPE_CHANGED, it) }))
            settle()
        }
        try {
            // Any other value, including none, shows an activity.
            when (prop("host")) {
                "tile" -> tileHost()
                "complication" -> complicationHost()
                "watchface" -> watchFace()
                else -> showActivity()
            }
        } finally {
            // Runs even when the chosen host throws.
            weather?.stop(0)
        }
    }

    /** "path?key=value&key:i=1&key:b=true": a data item as the phone writes it (string, int or boolean values). */
    private fun putItem(spec: String): DataItem {
        val request = PutDataMapRequest.create(spec.substringBefore('?'))
        // The path is everything before the first '?'; with no '?' the "" default yields no pairs,
        // so the item has an empty data map.
        spec.substringAfter('?', "").split("&").filter { it.isNotEmpty() }.forEach {
            // A pair without '=' gets the whole pair as both key and value, because
            // substringBefore and substringAfter return the whole string when the delimiter is
            // missing.
            val key = it.substringBefore('=')
            val value = it.substringAfter('=')
            // Example: "/cities?name=Paris&id:i=44&on:b=true" stores name as the String "Paris",
            // id as the Int 44 and on as the Boolean true.
            when {
                // toInt throws NumberFormatException on a non-number; toBoolean gives true only
                // for "true" in any case and false for everything else.
                key.endsWith(":i") -> request.dataMap.putInt(key.dropLast(2), value.toInt())
                key.endsWith(":b") -> request.dataMap.putBoolean(key.dropLast(2), value.toBoolean())
                else -> request.dataMap.putString(key, value)
            }
        }
        // Tasks.await blocks until the put finishes, returns the stored item and rethrows a
        // failure as ExecutionException; it may not be called on the main thread, so the wait goes
        // through background.
        return background { Tasks.await(Wearable.getDataClient(app).putDataItem(request.asPutDataRequest())) }
    }

    private fun showActivity() {
        val name = prop("activity") ?: "activity.WorldClockMainActivity"
        // A name starting with "activity." is resolved against the app package, so
        // activity.WorldClockMainActivity becomes <package>.activity.WorldClockMainActivity; any
        // other name is taken as a full class name.
        val intent = Intent().setClassName(app, if (name.startsWith("activity.")) "${app.packageName}.$name" else name)
        prop("action")?.let { intent.action = it }
        prop("extras")?.split(",")?.forEach {
            // Each pair is split at its first '=' only, so a value may itself contain '='; a pair
            // with no '=' makes the destructuring throw.
            val (key, value) = it.split("=", limit = 2)
            // Whole numbers such as -3 or 42 go in as Int extras and everything else as String; a
            // number beyond Int range still matches the pattern, and toInt then throws.
            if (value.matches(Regex("-?\\d+"))) intent.putExtra(key, value.toInt()) else intent.putExtra(key, value)
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        settle()
        show(activity.window.decorView, activity.javaClass.simpleName)
        // Prints every intent the activity started, in order; generateSequence stops at the first
        // null from nextStartedActivity.
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("started: $it") }
    }

    private fun tileHost() {
        val tileId = (prop("tile") ?: "1").toInt()
        // A city is assigned to the tile before the service is created, and only when -Dtilecity
        // is set.
        prop("tilecity")?.let { WorldClockTileDataProvider.addCityIdToTile(WorldClockTileDataProvider.WORLD_CLOCK_TILE, app, tileId, it.toInt()) }
        val service = Robolectric.buildService(WorldClockTileService::class.java).create().get()
        // queryLocalInterface returns the provider object from the same process, so calls on it
        // are direct; a descriptor mismatch gives null, and the cast then throws.
        val provider = service.onBind(Intent()).queryLocalInterface("com.google.android.clockwork.tiles.ITileProvider") as ITileProvider
        var shown: TileData? = null
        val host = object : BaseStub("com.google.android.clockwork.tiles.ITilesHost"), ITilesHost {
            // The host keeps only the latest TileData it receives and ignores the id passed back.
            override fun updateTileData(id: Int, data: TileData) { shown = data }
        }
        provider.onTileAdd(tileId)
        provider.onTileUpdate(tileId, host)
        // settle is given the condition that tile data has arrived.
        settle { shown != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // a change of city at night animates 3 s later
        settle()
        // The remote views are inflated into a black 450×450 frame; show measures and lays out a
        // root of that size when its width is still 0.
        val frame = FrameLayout(app)
        frame.setBackgroundColor(Color.BLACK)
        frame.addView(shown!!.remoteViews.apply(app, frame))
        frame.layoutParams = ViewGroup.LayoutParams(450, 450)
        show(frame, "tile $tileId")
    }

    private fun complicationHost() {
        val id = (prop("complication") ?: "1").toInt()
        val service = Robolectric.buildService(WorldClockComplicationProviderService::class.java).create().get()
        val binder = service.onBind(Intent()) as ComplicationProviderService.ProviderBinder
        for (type in listOf(ComplicationType.SHORT_TEXT, ComplicationType.LONG_TEXT)) {
            // Each type is requested for the same id and settled before the next type is
            // requested.
            binder.onUpdate(id, type) { _, data ->
                val now = System.currentTimeMillis()
                // Text is read at the current time, so time-formatted text shows the time now.
                // SHORT_TEXT prints its title and short text, and LONG_TEXT its long text; null
                // data prints an empty title followed by "null".
                println("$type: ${data?.shortTitle?.getTextAt(now) ?: ""} ${(data?.shortText ?: data?.longText)?.getTextAt(now)}")
                println("  tap: ${data?.tapAction}")
            }
            settle()
        }
    }

    private fun watchFace() {
        val service = Robolectric.buildService(CityLookupService::class.java).create().get()
        val messenger = Messenger(service.onBind(Intent()))
        var reply: Message? = null
        // Message 200 carries a time zone path and is sent only when -Dtimezone is set; otherwise
        // message 400 carries a city id, 44 by default.
        val message = if (prop("timezone") != null) Message.obtain(null, 200).apply { data = Bundle().apply { putString("timezone_path", prop("timezone")) } }
        else Message.obtain(null, 400).apply { data = Bundle().apply { putInt("city_id", (prop("city") ?: "44").toInt()) } }
        message.replyTo = Messenger(object : Handler(Looper.getMainLooper()) {
            // The reply is copied with Message.obtain(msg) because the Looper recycles the
            // original message once handleMessage returns.
            override fun handleMessage(msg: Message) { reply = Message.obtain(msg) }
        })
        messenger.send(message)
        settle { reply != null }
        val data = reply!!.data
        // Bundle keys are sorted so that the printed line keeps the same order from run to run.
        println("reply ${reply!!.what}: arg2=${reply!!.arg2} " + data.keySet().sorted().joinToString { "$it=${data.get(it)}" })
    }

    /** Prints the texts a view shows, top to bottom, and saves it as a PNG (-Dscreenshot, default target/screen.png). */
    private fun show(root: View, title: String) {
        // A root that has not been laid out yet, such as the tile frame, is measured and laid out
        // at exactly 450×450; a root that already has a width keeps its layout.
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 450, 450)
        }
        println("== $title")
        val texts = ArrayList<Pair<Rect, String>>()
        fun collect(view: View) {
            val rect = Rect()
            // A view that is not VISIBLE, or that getGlobalVisibleRect reports as fully clipped,
            // is skipped together with all its children.
            if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(rect)) return
            if (view is TextView && view.text.isNotBlank()) texts.add(rect to view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        // Texts are sorted by top edge, then by left edge, so texts in the same row read left to
        // right: with both at top 40, the one at left 10 prints before the one at left 200. Line
        // breaks inside a text print as " / ".
        texts.sortedWith(compareBy({ it.first.top }, { it.first.left })).forEach { println("  " + it.second.replace("\n", " / ")) }
        // createBitmap throws on a width or height of 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(prop("screenshot") ?: "target/screen.png")
        // A bare file name has no parent directory, so it is written to the working directory.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value 100 is ignored.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
