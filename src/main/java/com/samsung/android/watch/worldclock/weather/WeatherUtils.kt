/*
 * Maps numeric weather codes to drawable resource IDs for popup icons, and reports whether the
 * system property "gsm.operator.iso-country" equals "CN". There are two separate sets of tables:
 * getWeatherIcon reads one set and getHwcWeatherIcon reads the other. Each lookup checks a common
 * table first, then a day or night table chosen by isDay, then falls back to a fixed default. All
 * members live in the companion object and the maps are read-only, so no instance or call order is
 * needed.
 */
package com.samsung.android.watch.worldclock.weather

import android.os.SemSystemProperties
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.utils.Logger

class WeatherUtils {
    companion object {
        private const val TAG = "WeatherUtils"
        /**
         * Codes whose icon does not depend on isDay in getWeatherIcon: keys 0–28 plus 35, 40, 42
         * and 43. None of these keys appear in the day or night tables, so a hit here ends the
         * lookup.
         */
        private val mWeatherIconDrawableMapCommon = mapOf(
            0 to R.drawable.weather_ic_hurricane_popup,
            1 to R.drawable.weather_ic_hurricane_popup,
            2 to R.drawable.weather_ic_hurricane_popup,
            3 to R.drawable.weather_ic_thunderstorm_popup,
            4 to R.drawable.weather_ic_thunderstorm_popup,
            5 to R.drawable.weather_ic_rainandsnowmixed_popup,
            6 to R.drawable.weather_ic_rainandsnowmixed_popup,
            7 to R.drawable.weather_ic_rainandsnowmixed_popup,
            8 to R.drawable.weather_ic_rainandsnowmixed_popup,
            9 to R.drawable.weather_ic_rain_popup,
            10 to R.drawable.weather_ic_rainandsnowmixed_popup,
            11 to R.drawable.weather_ic_rain_popup,
            12 to R.drawable.weather_ic_rain_popup,
            13 to R.drawable.weather_ic_flurries_popup,
            14 to R.drawable.weather_ic_flurries_popup,
            15 to R.drawable.weather_ic_ice_popup,
            16 to R.drawable.weather_ic_snow_popup,
            17 to R.drawable.weather_ic_ice_popup,
            18 to R.drawable.weather_ic_ice_popup,
            19 to R.drawable.weather_ic_sandstorm_popup,
            20 to R.drawable.weather_ic_fog_popup,
            21 to R.drawable.weather_ic_fog_popup,
            22 to R.drawable.weather_ic_fog_popup,
            23 to R.drawable.weather_ic_windy_popup,
            24 to R.drawable.weather_ic_windy_popup,
            25 to R.drawable.weather_ic_cold_popup,
            26 to R.drawable.weather_ic_cloudy_popup,
            27 to R.drawable.weather_ic_cloudy_popup,
            28 to R.drawable.weather_ic_cloudy_popup,
            35 to R.drawable.weather_ic_rainandsnowmixed_popup,
            40 to R.drawable.weather_ic_heavyrain_popup,
            42 to R.drawable.weather_ic_snow_popup,
            43 to R.drawable.weather_ic_snow_popup
        )

        /**
         * Night icons for getWeatherIcon. The day table has the same key set (29–34, 36–39, 41,
         * 45–47), so each of these codes has both variants; for example, 31 gives clear here and
         * sunny by day.
         */
        private val mWeatherIconDrawableMapNight = mapOf(
            29 to R.drawable.weather_ic_mostlyclear_popup,
            30 to R.drawable.weather_ic_mostlyclear_popup,
            31 to R.drawable.weather_ic_clear_popup,
            32 to R.drawable.weather_ic_clear_popup,
            33 to R.drawable.weather_ic_clear_popup,
            34 to R.drawable.weather_ic_clear_popup,
            36 to R.drawable.weather_ic_clear_popup,
            37 to R.drawable.weather_ic_thunderstorm_popup,
            38 to R.drawable.weather_ic_thunderstorm_popup,
            39 to R.drawable.weather_ic_shower_popup,
            41 to R.drawable.weather_ic_flurries_popup,
            45 to R.drawable.weather_ic_shower_popup,
            46 to R.drawable.weather_ic_flurries_popup,
            47 to R.drawable.weather_ic_thunderstorm_popup
        )

        /**
         * Day counterpart of the night table; for example, 36 gives hot here but clear at night.
         */
        private val mWeatherIconDrawableMapDay = mapOf(
            29 to R.drawable.weather_ic_partlysunny_popup,
            30 to R.drawable.weather_ic_partlysunny_popup,
            31 to R.drawable.weather_ic_sunny_popup,
            32 to R.drawable.weather_ic_sunny_popup,
            33 to R.drawable.weather_ic_sunny_popup,
            34 to R.drawable.weather_ic_sunny_popup,
            36 to R.drawable.weather_ic_hot_popup,
            37 to R.drawable.weather_ic_partlysunnywiththundershower_popup,
            38 to R.drawable.weather_ic_partlysunnywiththundershower_popup,
            39 to R.drawable.weather_ic_partlysunnywithshower_popup,
            41 to R.drawable.weather_ic_partlysunnywithflurries_popup,
            45 to R.drawable.weather_ic_partlysunnywithshower_popup,
            46 to R.drawable.weather_ic_partlysunnywithflurries_popup,
            47 to R.drawable.weather_ic_partlysunnywiththundershower_popup
        )

        /**
         * Common table for getHwcWeatherIcon, with its own numbering, so one number can give a
         * different icon than in getWeatherIcon. For example, 12 gives shower here but rain in the
         * other common table. Keys 9, 10, 27 and 28 appear in no Hwc table and reach the default.
         */
        private val mWeatherIconDrawableMapCommonHwc = mapOf(
            7 to R.drawable.weather_ic_cloudy_popup,
            8 to R.drawable.weather_ic_cloudy_popup,
            11 to R.drawable.weather_ic_fog_popup,
            12 to R.drawable.weather_ic_shower_popup,
            13 to R.drawable.weather_ic_partlysunnywithshower_popup,
            14 to R.drawable.weather_ic_partlysunnywithshower_popup,
            15 to R.drawable.weather_ic_thunderstorm_popup,
            16 to R.drawable.weather_ic_thunderstorm_popup,
            17 to R.drawable.weather_ic_thunderstorm_popup,
            18 to R.drawable.weather_ic_heavyrain_popup,
            19 to R.drawable.weather_ic_flurries_popup,
            20 to R.drawable.weather_ic_partlysunnywithflurries_popup,
            21 to R.drawable.weather_ic_partlysunnywithflurries_popup,
            22 to R.drawable.weather_ic_snow_popup,
            23 to R.drawable.weather_ic_partlysunnywithflurries_popup,
            24 to R.drawable.weather_ic_snow_popup,
            25 to R.drawable.weather_ic_hail_popup,
            26 to R.drawable.weather_ic_rain_popup,
            29 to R.drawable.weather_ic_rainandsnowmixed_popup,
            30 to R.drawable.weather_ic_hot_popup,
            31 to R.drawable.weather_ic_cold_popup,
            32 to R.drawable.weather_ic_windy_popup
        )

        /**
         * This night table covers 0–6 and 33–44, but the day table covers only 0–6. So a code such
         * as 39 gives shower at night and the default sunny icon by day.
         */
        private val mWeatherIconDrawableMapNightHwc = mapOf(
            0 to R.drawable.weather_ic_clear_popup,
            1 to R.drawable.weather_ic_clear_popup,
            2 to R.drawable.weather_ic_clear_popup,
            3 to R.drawable.weather_ic_mostlyclear_popup,
            4 to R.drawable.weather_ic_mostlyclear_popup,
            5 to R.drawable.weather_ic_mostlyclear_popup,
            6 to R.drawable.weather_ic_mostlyclear_popup,
            33 to R.drawable.weather_ic_sunny_popup,
            34 to R.drawable.weather_ic_sunny_popup,
            35 to R.drawable.weather_ic_mostlyclear_popup,
            36 to R.drawable.weather_ic_mostlyclear_popup,
            37 to R.drawable.weather_ic_sunny_popup,
            38 to R.drawable.weather_ic_cloudy_popup,
            39 to R.drawable.weather_ic_shower_popup,
            40 to R.drawable.weather_ic_shower_popup,
            41 to R.drawable.weather_ic_shower_popup,
            42 to R.drawable.weather_ic_shower_popup,
            43 to R.drawable.weather_ic_flurries_popup,
            44 to R.drawable.weather_ic_flurries_popup
        )

        /**
         * By day, codes 0–2 give sunny and 3–6 give partly sunny, where the night table gives
         * clear and mostly clear for the same codes.
         */
        private val mWeatherIconDrawableMapDayHwc = mapOf(
            0 to R.drawable.weather_ic_sunny_popup,
            1 to R.drawable.weather_ic_sunny_popup,
            2 to R.drawable.weather_ic_sunny_popup,
            3 to R.drawable.weather_ic_partlysunny_popup,
            4 to R.drawable.weather_ic_partlysunny_popup,
            5 to R.drawable.weather_ic_partlysunny_popup,
            6 to R.drawable.weather_ic_partlysunny_popup
        )

        /**
         * Returned when no applicable table holds the code, for example a negative code, or 44 in
         * getWeatherIcon.
         */
        private val mDefaultWeatherIcon = R.drawable.weather_ic_sunny_popup
        /**
         * Returns a drawable resource ID. The right side of ?: is evaluated only when the common
         * lookup misses, so isDay is read only then. A null isDay throws NullPointerException at
         * that point, which makes null acceptable only for codes in the common table. Example: 20
         * returns fog without reading isDay, and 31 with isDay false returns clear.
         */
        fun getWeatherIcon(weatherIconNum: Int, isDay: Boolean?): Int {
            Logger.i(TAG, "setWeatherImg() => weatherIconNum : $weatherIconNum")
            // The expression groups as common ?: (if isDay then (day ?: default) else (night ?:
            // default)), so each branch applies the default on its own.
            return mWeatherIconDrawableMapCommon[weatherIconNum] ?: if (isDay!!) mWeatherIconDrawableMapDay[weatherIconNum] ?: mDefaultWeatherIcon
            else mWeatherIconDrawableMapNight[weatherIconNum] ?: mDefaultWeatherIcon
        }

        /**
         * Uses the same lookup order and null rule as getWeatherIcon, but over the Hwc tables.
         * Example: 3 returns partly sunny when isDay is true and mostly clear when it is false.
         * Code 27 returns the default sunny icon on either branch, but only after isDay has been
         * read.
         */
        fun getHwcWeatherIcon(weatherIconNum: Int, isDay: Boolean?): Int {
            Logger.i(TAG, "setWeatherImg() => weatherIconNum : $weatherIconNum")
            return mWeatherIconDrawableMapCommonHwc[weatherIconNum] ?: if (isDay!!) mWeatherIconDrawableMapDayHwc[weatherIconNum] ?: mDefaultWeatherIcon
            else mWeatherIconDrawableMapNightHwc[weatherIconNum] ?: mDefaultWeatherIcon
        }

        /**
         * Recomputed on every access, so it follows the property's current value instead of
         * caching it.
         */
        val isChina: Boolean
            get() {
                val isocCode: String = SemSystemProperties.get("gsm.operator.iso-country")
                Logger.i(TAG, "isocCode : $isocCode")
                // Only the two letters C and N in any case give true: "cn" and "Cn" give true,
                // while "CHN" gives false.
                return "CN".equals(isocCode, ignoreCase = true)
            }
    }
}
