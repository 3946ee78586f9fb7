/*
 * Builds short- and long-text complication data that show the live time in a city's time zone,
 * with a tap action. The pending intent and the city are fixed when the object is built. Both
 * builders share getComplicationFormat, which picks the time pattern from the device's 24-hour
 * setting and the AM/PM side. That pattern feeds a time-format ComplicationText, so the displayed
 * time stays current without rebuilding. A null city falls back to the watch's default zone and
 * drops the city name.
 */
package com.samsung.android.watch.worldclock.complication

import android.app.PendingIntent
import android.content.Context
import android.icu.util.TimeZone
import android.text.format.DateFormat

import androidx.wear.complications.data.ComplicationData
import androidx.wear.complications.data.ComplicationText
import androidx.wear.complications.data.LongTextComplicationData
import androidx.wear.complications.data.ShortTextComplicationData

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.utils.StateUtils

class WorldClockComplicationDataBuilder(pi: PendingIntent, city: CityItem?) {
    @JvmField
    val pendingIntent: PendingIntent
    @JvmField
    val cityItem: CityItem?

    init {
        pendingIntent = pi
        cityItem = city
    }

    fun buildComplicationShortData(context: Context): ComplicationData {
        val text = getComplicationFormat(context)
        val timeTextBuilder =
            ComplicationText.timeFormatBuilder(text)
        // The time is formatted in the city's zone, not the watch's zone; with no city, the watch's.
        timeTextBuilder.setTimeZone(
            TimeZone.getTimeZone(cityItem?.mCityTimeZone ?: TimeZone.getDefault().id)
        )
        // In the short form the city name is the main text and the time is the title. With no city
        // the main text is an empty string.
        return ShortTextComplicationData.Builder(ComplicationText.plain(cityItem?.mCityName ?: ""))
            .setTitle(timeTextBuilder.build())
            .setTapAction(pendingIntent)
            .build()
    }

    fun buildComplicationLongData(context: Context): ComplicationData {
        // "^1" is the placeholder for the formatted time
        val text: String = if (cityItem != null) cityItem.mCityName + " ^1" else "^1"
        val complicationFormat = getComplicationFormat(context)
        val timeTextBuilder =
            ComplicationText.timeFormatBuilder(complicationFormat)
        // The zone falls back to the watch's zone here as well, just as in the short form.
        timeTextBuilder.setTimeZone(
            TimeZone.getTimeZone(cityItem?.mCityTimeZone ?: TimeZone.getDefault().id)
        )
        // Setting the text turns the pattern into the time inside a larger string. For example, a
        // city named Paris yields "Paris " followed by the time, and no city yields the time
        // alone.
        timeTextBuilder.setText(text)
        return LongTextComplicationData.Builder(timeTextBuilder.build())
            .setTapAction(pendingIntent)
            .build()
    }

    /**
     * The 24-hour setting takes priority. The AM/PM side is checked only in 12-hour mode, which
     * selects one of two 12-hour resources.
     */
    fun getComplicationFormat(context: Context): String {
        return if (DateFormat.is24HourFormat(context)) {
            context.getString(R.string.clock_24_hours_format)
        } else {
            if (StateUtils.isLeftAmPm()) {
                context.getString(R.string.complication_12_hours_left_format)
            } else {
                context.getString(R.string.complication_12_hours_right_format)
            }
        }
    }
}
