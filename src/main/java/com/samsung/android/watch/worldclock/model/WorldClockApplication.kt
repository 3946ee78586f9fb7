/*
 * Sets up the analytics SDK once at process start, before any activity or service runs, giving it
 * a tracking id, a version and an automatically generated device id.
 */
package com.samsung.android.watch.worldclock.model

import android.app.Application
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

class WorldClockApplication: Application() {

    override fun onCreate() {
        super.onCreate()

        val configuration = Configuration()
        configuration.setTrackingId("YOUR_TRACKING_ID")
        configuration.setVersion("3.0")
        configuration.enableAutoDeviceId()
        SamsungAnalytics.setConfiguration(this, configuration)
    }
}
