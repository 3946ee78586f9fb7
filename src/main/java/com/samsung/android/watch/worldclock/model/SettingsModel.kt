/*
 * Reads a hardware capability and several device settings through static helpers. Each setting
 * lookup falls back to 0, so a missing key reads as off. Bezel hardware support is probed only
 * once, when the companion is first loaded.
 */
package com.samsung.android.watch.worldclock.model

import android.content.Context
import android.provider.Settings
import com.samsung.android.watch.worldclock.utils.Logger
import java.io.File

class SettingsModel {

    companion object {

        /**
         * Probes a sysfs sensor node once and keeps the result for the life of the process.
         */
        private val IS_HW_BEZEL_SUPPORTED = File("/sys/class/sensors/digital_hall").exists()

        fun isHWBezelSupported(): Boolean {
            Logger.i("WCSettingsModel", "isHWBezelSupported $IS_HW_BEZEL_SUPPORTED")
            return IS_HW_BEZEL_SUPPORTED
        }

        fun isTouchBezelEnabled(context: Context): Boolean {
            val TOUCH_BEZEL_KEY = "setting_touch_bezel_on"
            return Settings.Global.getInt(context.contentResolver, TOUCH_BEZEL_KEY, 0) == 1
        }

        fun isHapticFeedbackEnabled(context: Context): Boolean {
            val HAPTIC_KEY = "haptic_feedback_enabled"
            // Any non-zero value counts as on here, while the other checks need exactly 1.
            return Settings.System.getInt(context.contentResolver, HAPTIC_KEY, 0) != 0
        }

        fun isRetailMode(context: Context): Boolean {
            // This check reads the Secure table, while the others use Global or System.
            return Settings.Secure.getInt(context.contentResolver,
                SHOP_DEMO, 0) == 1
        }

        fun isWpcMode(context: Context): Boolean {
            val applicationContext = context.applicationContext

            val WITHOUT_PHONE_CONNECTION_MODE_KEY = "setting_without_phone_connection_mode_on"
            val enabled =  Settings.Global.getInt(applicationContext.contentResolver,
                WITHOUT_PHONE_CONNECTION_MODE_KEY, 0) == 1
            Logger.i("WCSettingsModel", "WPC Mode: $enabled")
            return enabled
        }

        private const val SHOP_DEMO = "shopdemo"
    }
}
