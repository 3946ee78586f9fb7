/*
 * Stores one city ID per complication in a private SharedPreferences file, and asks the system to
 * refresh a complication. Each key is a fixed prefix plus the complication ID, so writing again
 * for the same complication overwrites its city.
 */
package com.samsung.android.watch.worldclock.complication

import android.content.ComponentName
import android.content.Context

import androidx.wear.complications.ProviderUpdateRequester

import com.samsung.android.watch.worldclock.utils.Logger

object WorldClockComplicationDataProvider {
    fun addCityIdToComplication(context: Context, complicationId: Int, cityId: Int) {
        val spref = context.getSharedPreferences(
            "com.samsung.android.watch.worldclock.complication", Context.MODE_PRIVATE
        )
        val editor = spref.edit()
        // For example, complication 7 stores its city under the prefix followed by "7".
        editor.putInt(
            "com.samsung.android.watch.worldclock.complication" + complicationId,
            cityId
        )
        // apply() returns at once and writes to disk in the background, while the in-memory value
        // is readable immediately.
        editor.apply()
    }

    // Returns -1 when no city has been stored for the complication
    fun getCityIdForComplication(context: Context, complicationId: Int): Int {
        val spref = context.getSharedPreferences(
            "com.samsung.android.watch.worldclock.complication", Context.MODE_PRIVATE
        )
        return spref.getInt(
            "com.samsung.android.watch.worldclock.complication" + complicationId,
            -1
        )
    }

    /**
     * requestUpdate asks the system to call onComplicationUpdate on
     * WorldClockComplicationProviderService for this complication ID.
     */
    fun onComplicationProviderUpdate(context: Context, complicationId: Int) {
        Logger.i("WorldClockComplicationDataProvider", "onProviderUpdate")
        val complicationProviderUpdateRequester = ProviderUpdateRequester(
            context, ComponentName(
                context,
                WorldClockComplicationProviderService::class.java
            )
        )
        complicationProviderUpdateRequester.requestUpdate(complicationId)
    }
}
