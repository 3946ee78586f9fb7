/*
 * Wraps several private SharedPreferences files behind static getters and setters. Each DB value
 * lives in a file named after its own key. The weather, manufacturer and preset values use the
 * named files returned by the three helpers at the end. Getters return a fixed default when a
 * value is missing. Setters use apply, so the in-memory value changes at once while the disk write
 * happens later.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefManager {
    companion object {

        /**
         * Each of these constants serves as both the preferences file name and the key inside that
         * file.
         */
        const val DB_INDEX = "DBIndex"
        const val DB_CITY_CNT = "DBCityCnt"
        const val DB_SETTED_LOCALE = "DBLocale"

        /**
         * A null setLocale is allowed, and putString with null removes the key, so a later
         * getPrefDBLocale returns null again.
         */
        fun setPrefDBLocale(ctx: Context, setLocale: String?) {
            val sharedPrefs = ctx.run { getSharedPreferences(DB_SETTED_LOCALE, Context.MODE_PRIVATE) }
            sharedPrefs.edit().run {
                putString(DB_SETTED_LOCALE, setLocale)
                apply()
            }
        }

        fun getPrefDBLocale(ctx: Context): String? {
            val sharedPreferences = ctx.run {
                getSharedPreferences(
                    DB_SETTED_LOCALE,
                    Context.MODE_PRIVATE
                )
            }
            // Returns null until a locale has been stored; CityListUtil.checkIfLocaleChanged
            // treats that as a first run.
            return sharedPreferences.getString(DB_SETTED_LOCALE, null)
        }

        fun setPrefDBIndex(context: Context, index: Int) {
            val sharedPrefs = context.run { getSharedPreferences(DB_INDEX, Context.MODE_PRIVATE) }
            sharedPrefs.edit().run {
                putInt(DB_INDEX, index)
                apply()
            }
        }

        /**
         * Returns the stored counter and saves counter + 1, so successive calls yield 0, 1, 2 and
         * so on. The lock is on the companion object and covers only callers of this method.
         */
        @Synchronized
        fun getandUpdatePrefDBIndex(ctx: Context): Int {
            val sharedPrefs = ctx.run { getSharedPreferences(DB_INDEX, Context.MODE_PRIVATE) }
            val index = sharedPrefs.getInt(DB_INDEX, 0)
            // Because apply updates the in-memory map immediately, the next call in this process
            // reads the incremented value even before the disk write finishes.
            setPrefDBIndex(ctx, index+1)
            return index
        }

        fun getCityCount(ctx: Context): Int {
            val sharedPrefs = ctx.run { getSharedPreferences(DB_CITY_CNT, Context.MODE_PRIVATE) }
            // Returns 0 when no count has been saved yet.
            val cityCnt = sharedPrefs.getInt(DB_CITY_CNT, 0)
            Logger.i("WCSharedPrefManager", "get City Cnt $cityCnt")
            return cityCnt
        }

        fun setPrefDBCityCnt(ctx: Context, cityCnt: Int) {
            Logger.i("WCSharedPrefManager", "set City Cnt $cityCnt")
            val sharedPrefs = ctx.run { getSharedPreferences(DB_CITY_CNT, Context.MODE_PRIVATE) }
            sharedPrefs.edit().run {
                putInt(DB_CITY_CNT, cityCnt)
                apply()
            }
        }

        fun setWeatherUnitSetting(context: Context, unit: Int) {
            val sharedPreferences = getWeatherPreference(context)
            // The helper's return type is nullable, so the write is skipped when it yields null.
            sharedPreferences?.let {
                val editor = sharedPreferences.edit()
                try {
                    editor?.putInt("WeatherUnit", unit)
                    editor?.apply()
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "setWeatherPreference NullPointException$e")
                }
            }
        }

        fun getWeatherUnitSetting(context: Context): Int {
            val sharedPreferences: SharedPreferences? = getWeatherPreference(context)
            sharedPreferences?.let {
                try {
                    // Returns 0 both when the key is absent and when the preferences object is
                    // null.
                    return sharedPreferences.getInt("WeatherUnit", 0)
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "setWeatherPreference NullPointException$e")
                }
            }
            return 0
        }

        fun setWeatherSwitchSetting(context: Context, active: Boolean) {
            val sharedPreferences = getWeatherPreference(context)
            sharedPreferences?.let {
                val editor = sharedPreferences.edit()
                try {
                    editor?.putBoolean("WeatherSwitch", active)
                    editor?.apply()
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "setWeatherPreference NullPointException$e")
                }
            }
        }

        fun getWeatherSwitchSetting(context: Context): Boolean {
            val sharedPreferences: SharedPreferences? = getWeatherPreference(context)
            sharedPreferences?.let {
                try {
                    // Returns false when the switch was never stored.
                    return sharedPreferences.getBoolean("WeatherSwitch", false)
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "setWeatherPreference NullPointException$e")
                }
            }
            return false
        }

        fun setPhoneDeviceManufacturer(context: Context, manufacturerName: String) {
            val sharedPreferences: SharedPreferences? = getManufacturerPreference(context)
            sharedPreferences?.let {
                val editor = sharedPreferences.edit()
                try {
                    editor?.putString("manufacturer", manufacturerName)
                    editor?.apply()
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "setPhoneDeviceManufacturer NullPointException$e")
                }
            }
        }

        fun getPhoneDeviceManufacturer(context: Context): String {
            val sharedPreferences: SharedPreferences? = getManufacturerPreference(context)
            sharedPreferences?.let {
                try {
                    // Falls back to "samsung" when the key is absent. The elvis operator repeats
                    // that default, so the result is never null.
                    return sharedPreferences.getString("manufacturer", "samsung") ?:"samsung"
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "getPhoneDeviceManufacturer NullPointException$e")
                }
            }
            return "samsung"
        }

        fun setPresetState(context: Context, presetEnabled: Boolean){
            val sharedPreferences = getWorldClockPresetPreference(context)
            sharedPreferences?.let {
                val editor = sharedPreferences.edit()
                try {
                    editor?.putBoolean("worldclock_preset_enabled", presetEnabled)
                    editor?.apply()
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "enablePreset NullPointException$e")
                }
            }
        }

        fun getPresetState(context: Context): Boolean {
            val sharedPreferences: SharedPreferences? = getWorldClockPresetPreference(context)
            sharedPreferences?.let {
                try {
                    // Returns false when the preset state was never stored.
                    return sharedPreferences.getBoolean("worldclock_preset_enabled", false)
                } catch (e: NullPointerException) {
                    Logger.i("WCSharedPrefManager", "enablePreset NullPointException$e")
                }
            }
            return false
        }

        /**
         * Each of these three helpers opens one private preferences file by name; the getters and
         * setters above share them.
         */
        fun getWeatherPreference(context: Context): SharedPreferences? {
            return context.getSharedPreferences("weather_setting", Context.MODE_PRIVATE)
        }

        fun getManufacturerPreference(context: Context): SharedPreferences? {
            return context.getSharedPreferences("manufacturer_detail", Context.MODE_PRIVATE)
        }

        fun getWorldClockPresetPreference(context: Context): SharedPreferences? {
            return context.getSharedPreferences("worldclock_preset_state", Context.MODE_PRIVATE)
        }
    }
}
