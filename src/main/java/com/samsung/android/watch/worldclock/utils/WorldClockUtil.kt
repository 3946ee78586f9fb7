/*
 * Builds the labels a world-clock city row shows: how far a city's time zone is from the device's
 * in hours and minutes, and whether the city's date is yesterday, today or tomorrow next to the
 * device's. getCityTimeDiffString computes the offset gap in fractional hours and hands it to
 * setTimeDiffString. That method splits the gap into whole hours and minutes, picks the short or
 * long wording builder, and writes visible text plus an accessibility description onto a TextView.
 * Both builders return a two-slot array (display text, then spoken description) and pass it
 * through convertDiffString for Arabic and Persian locales. Other helpers show a duplicate-city
 * toast and test for particular Chinese language tags.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import android.text.format.DateUtils
import android.widget.TextView
import com.samsung.android.watch.worldclock.R
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class WorldClockUtil {
    companion object {
        fun getCityTimeDiffString(
            ctx: Context,
            showLocalLabel: Boolean,
            textView: TextView?,
            timeZone: TimeZone,
            isShort: Boolean
        ) {
            if (textView == null) {
                return
            }
            // Both offsets are read at the same instant, so each zone's daylight-saving rules
            // apply for the present moment.
            val time = System.currentTimeMillis()
            // Positive when the city is behind the device: a device at UTC+5:30 and a city at
            // UTC+0 give (19,800,000 - 0) / 3,600,000 = 5.5.
            val timeDiff =
                ((TimeZone.getDefault().getOffset(time) - timeZone.getOffset(time)) / DateUtils.HOUR_IN_MILLIS.toFloat())

            // With the flag set, a zero gap shows the local-time-zone label instead of the
            // same-local-time wording, and it replaces both the text and the content description.
            if (showLocalLabel && timeDiff == 0.0f) {
                textView.text = ctx.getString(R.string.local_time_zone)
                textView.contentDescription = ctx.getString(R.string.local_time_zone)
            } else {
                setTimeDiffString(ctx, textView, timeDiff, isShort)
            }
        }

        /**
         * Sets only the day relation, replacing the TextView's current text so callers can append
         * after it; a null view is ignored.
         */
        fun getCityDayDiffString(ctx: Context, textView: TextView?, timeZone: TimeZone) {
            if (textView == null) {
                return
            }

            // calendar reads the city's wall clock and calendar2 reads the device's.
            val calendar = GregorianCalendar()
            calendar.timeZone = timeZone
            val calendar2 = GregorianCalendar()
            calendar2.timeZone = TimeZone.getDefault()
            // Day-of-month difference; values beyond +/-1 mean a month boundary lies between the two dates
            val dayDiff = calendar2[Calendar.DAY_OF_MONTH] - calendar[Calendar.DAY_OF_MONTH]
            if (dayDiff == 0) {
                textView.text = ctx.getString(R.string.today)
            } else if (dayDiff > 0) {
                textView.text =
                    ctx.getString(if (dayDiff > 1) R.string.tomorrow else R.string.yesterday)
            } else {
                // Device on the 14th and city on the 15th give -1, so tomorrow; device on the 1st
                // and city on the 31st give -30, so yesterday.
                textView.text = if (dayDiff >= -1) ctx.getString(R.string.tomorrow) else ctx.getString(
                    R.string.yesterday
                )
            }
        }

        /**
         * ctx and textView are force-unwrapped, so both must be non-null; timeDiff follows
         * getCityTimeDiffString's sign, positive for a city behind the device.
         */
        fun setTimeDiffString(ctx: Context?, textView: TextView?, timeDiff: Float, isShort: Boolean) {
            val hourDiff = abs(timeDiff).toInt()
            // The fractional hour becomes minutes: 5.75 gives hourDiff 5 and minDiff 45, and -3.5
            // gives 3 and 30, with the direction kept only in timeDiff's sign.
            val minDiff: Int = ((abs(timeDiff) - hourDiff) * 60f).toInt()
            Logger.i("WorldClockUtil", "timeDiff : $timeDiff hourDiff : $hourDiff minDiff : $minDiff")
            val diffString =
                if (isShort) getShortTimeDiffString(ctx, timeDiff, hourDiff, minDiff) else getTimeDiffString(
                    ctx,
                    timeDiff,
                    hourDiff,
                    minDiff
                )

            // Same-local-time text replaces the view's content; any other wording is appended
            // after whatever the caller already put there, such as a day label and a space.
            if (diffString[0] == ctx!!.getString(
                    R.string.same_local_time
                )
            ) {
                textView!!.text = diffString[0]
            } else {
                textView!!.append(diffString[0])
            }
            // A zero gap leaves slot 1 null, so the visible text is reused as the description.
            if (timeDiff != 0.0f) {
                textView.contentDescription = diffString[1]
            } else {
                textView.contentDescription = diffString[0]
            }
        }

        /**
         * Compact wording: hourDiff and minDiff are magnitudes, and the sign of timeDiff picks the
         * minus (behind) or plus (ahead) resources. The whole-hour branches force-unwrap ctx.
         */
        fun getShortTimeDiffString(
            ctx: Context?,
            timeDiff: Float,
            hourDiff: Int,
            minDiff: Int
        ): Array<String?> {
            val diffStrings = arrayOfNulls<String>(2)
            // Only slot 0 is filled for a zero gap; slot 1 stays null.
            if (timeDiff == 0.0f) {
                diffStrings[0] = ctx?.getString(R.string.same_local_time)
            } else if (minDiff == 0) {
                // A gap of exactly one hour, either way, gets a description without a count;
                // larger whole hours pass hourDiff as both the plural quantity and the format
                // argument.
                if (timeDiff == 1.0f) {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.minus_hrs, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.one_hour_behind_description)
                } else if (timeDiff > 0) {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.minus_hrs, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.hours_behind_description, hourDiff)
                } else if (timeDiff == -1.0f) {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.plus_hrs, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.one_hour_ahead_description)
                } else {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.plus_hrs, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.hours_ahead_description, hourDiff)
                }
            } else if (hourDiff != 0) {
                // Both branches share the display text, and only the description differs: the
                // single-hour form takes just the minutes.
                if (hourDiff != 1) {
                    diffStrings[0] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.minus_hrs_mins else R.string.plus_hrs_mins,
                        hourDiff,
                        minDiff
                    )
                    diffStrings[1] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.hours_min_behind_description else R.string.hours_min_ahead_description,
                        hourDiff,
                        minDiff
                    )
                } else {
                    diffStrings[0] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.minus_hrs_mins else R.string.plus_hrs_mins,
                        hourDiff,
                        minDiff
                    )
                    diffStrings[1] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.one_hour_min_behind_description else R.string.one_hour_min_ahead_description,
                        minDiff
                    )
                }
            } else if (timeDiff > 0.0f) {
                // Under an hour with the city behind: timeDiff 0.5 gives hourDiff 0 and minDiff 30
                // in the behind strings.
                diffStrings[0] = ctx?.getString(R.string.minus_mins, minDiff)
                diffStrings[1] = ctx?.getString(R.string.min_behind_description, minDiff)
            } else {
                diffStrings[0] = ctx?.getString(R.string.plus_mins, minDiff)
                diffStrings[1] = ctx?.getString(R.string.min_ahead_description, minDiff)
            }
            // Locale digit handling runs on the array in place before it is returned.
            convertDiffString(diffStrings)
            return diffStrings
        }

        /**
         * Long wording with the same branch order as getShortTimeDiffString; besides using other
         * resources, its one-hour-plus-minutes display string takes only minDiff.
         */
        fun getTimeDiffString(ctx: Context?, timeDiff: Float, hourDiff: Int, minDiff: Int): Array<String?> {
            val diffStrings = arrayOfNulls<String>(2)
            if (timeDiff == 0.0f) {
                diffStrings[0] = ctx?.getString(R.string.same_local_time)
            } else if (minDiff == 0) {
                if (timeDiff == 1.0f) {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.hours_behind, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.one_hour_behind_description)
                } else if (timeDiff > 0) {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.hours_behind, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.hours_behind_description, hourDiff)
                } else if (timeDiff == -1.0f) {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.hours_ahead, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.one_hour_ahead_description)
                } else {
                    diffStrings[0] = ctx!!.getResources()
                        .getQuantityString(R.plurals.hours_ahead, hourDiff, hourDiff)
                    diffStrings[1] = ctx?.getString(R.string.hours_ahead_description, hourDiff)
                }
            } else if (hourDiff != 0) {
                if (hourDiff != 1) {
                    diffStrings[0] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.hours_min_behind else R.string.hours_min_ahead,
                        hourDiff,
                        minDiff
                    )
                    diffStrings[1] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.hours_min_behind_description else R.string.hours_min_ahead_description,
                        hourDiff,
                        minDiff
                    )
                } else {
                    diffStrings[0] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.one_hour_min_behind else R.string.one_hour_min_ahead,
                        minDiff
                    )
                    diffStrings[1] = ctx?.getString(
                        if (timeDiff > 0.0f) R.string.one_hour_min_behind_description else R.string.one_hour_min_ahead_description,
                        minDiff
                    )
                }
            } else if (timeDiff > 0.0f) {
                diffStrings[0] = ctx?.getString(R.string.min_behind, minDiff)
                diffStrings[1] = ctx?.getString(R.string.min_behind_description, minDiff)
            } else {
                diffStrings[0] = ctx?.getString(R.string.min_ahead, minDiff)
                diffStrings[1] = ctx?.getString(R.string.min_ahead_description, minDiff)
            }
            convertDiffString(diffStrings)
            return diffStrings
        }

        /**
         * Rewrites both slots in place through StringProcessingUtils when the default language is
         * Arabic or Persian; other languages leave the array untouched. Only the language code is
         * compared, case-insensitively, so any region matches.
         */
        fun convertDiffString(diffStrings: Array<String?>) {
            val locale: Locale = Locale.getDefault()
            if (locale.getLanguage().equals("ar", ignoreCase = true)) {
                diffStrings[0] = StringProcessingUtils.numberToArabic(diffStrings[0])
                diffStrings[1] = StringProcessingUtils.numberToArabic(diffStrings[1])
            } else if (Locale.getDefault().getLanguage().equals("fa", ignoreCase = true)) {
                diffStrings[0] = StringProcessingUtils.numberToPersian(diffStrings[0])
                diffStrings[1] = StringProcessingUtils.numberToPersian(diffStrings[1])
            }
        }

        /**
         * Formats the already-added message with the city name and shows it through ToastUtil with
         * a failure icon.
         */
        fun showDuplicationToast(context: Context, cityName: String?) {
            Logger.i("WorldClockUtil", "showDuplicationToast")
            ToastUtil.showFullToastWithFailureIcon(
                context,
                context.getString(R.string.city_already_added, cityName)
            )
        }

        /**
         * True only when the whole default-locale tag matches one of these six script-and-region
         * tags, ignoring case; a tag without a script subtag, such as zh-CN, returns false.
         */
        fun isChineseLanguage(): Boolean {
            val languageTag: String = Locale.getDefault().toLanguageTag()
            return languageTag.equals("zh-Hans-CN", ignoreCase = true) || languageTag.equals(
                "zh-Hans-HK",
                ignoreCase = true
            ) || languageTag.equals("zh-Hans-MO", ignoreCase = true) || languageTag.equals(
                "zh-Hant-TW",
                ignoreCase = true
            ) || languageTag.equals("zh-Hant-MO", ignoreCase = true) || languageTag.equals(
                "zh-Hant-HK",
                ignoreCase = true
            )
        }
    }
}
