package com.samsung.android.watch.worldclock

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.Wearable
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Base of the tests: a round 450 px watch, a fresh data layer and city list client for each test,
 * and the watch settings the jobs depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w225dp-h225dp-round-xhdpi")
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetHosts() {
        Wearable.getDataClient(app).deleteDataItems(Uri.parse("wear:/"), DataClient.FILTER_PREFIX)
        CapabilityClient.setPhoneReachable(false)
        WorldClockDataClient::class.java.getDeclaredField("mWorldClockDataClient").apply { isAccessible = true }.set(null, null)
        // lifecycle keeps the first test's application in its view model factory
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Stand-alone (WPC) mode, else paired with a phone of the given maker. */
    fun standalone(on: Boolean, maker: String = "samsung") {
        Settings.Global.putInt(app.contentResolver, "setting_without_phone_connection_mode_on", if (on) 1 else 0)
        SharedPrefManager.setPhoneDeviceManufacturer(app, maker)
    }

    /** Runs [block] off the main thread, as the app's coroutines do, and waits for it. */
    fun <T> background(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** Lets background work and the main looper run for a moment, or until [done] holds (five seconds at most). */
    fun settle(done: (() -> Boolean)? = null) {
        val looper = shadowOf(Looper.getMainLooper())
        for (i in 0 until if (done == null) 8 else 100) {
            looper.idleFor(Duration.ofMillis(50))
            if (done?.invoke() == true) return
            Thread.sleep(30)
        }
    }
}
