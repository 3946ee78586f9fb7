/*
 * Sends Samsung Analytics logs through the shared SamsungAnalytics instance, writing each one to
 * the local logger first. The three overloads differ only in payload: a screen view alone, an
 * event on a screen, or an event with a numeric value.
 */
package com.samsung.android.watch.worldclock.utils

import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder
import com.samsung.context.sdk.samsunganalytics.LogBuilders.ScreenViewBuilder
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

/**
 * Object to collect SA logs.
 */
object SALogging {
    /**
     * Screen views use ScreenViewBuilder, while both event overloads use EventBuilder with the
     * screen ID attached.
     */
    fun insertSaLog(screenID: String) {
        Logger.i("WorldClockWatch_SA", "screenID = $screenID")
        SamsungAnalytics.getInstance().sendLog(ScreenViewBuilder().setScreenView(screenID).build())
    }

    fun insertSaLog(screenID: String, event: String) {
        Logger.i("WorldClockWatch_SA", "screenID = $screenID / event = $event")
        SamsungAnalytics.getInstance()
            .sendLog(EventBuilder().setScreenView(screenID).setEventName(event).build())
    }

    fun insertSaLog(screenID: String, event: String, value: Long) {
        Logger.i(
            "WorldClockWatch_SA",
            "screenID = $screenID / event = $event / value = $value"
        )
        SamsungAnalytics.getInstance()
            .sendLog(EventBuilder().setScreenView(screenID).setEventName(event)
                .setEventValue(value).build())
    }
}
