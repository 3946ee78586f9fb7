/*
 * Parses the JSON arrays returned by the HWC location-key and current-conditions calls, reading
 * only the first element of each. The location-key parser produces an HwcLocationKeyOfCityName,
 * which HwcHttpTool uses to build the conditions URL. The conditions parser produces a
 * WorldclockCityWeatherInfo, with the temperature unit chosen from a shared preference. Both
 * parsers return null when a JSONException occurs.
 */
package com.sec.android.app.clockpackage.worldclock.weather

import android.content.Context
import com.samsung.android.watch.worldclock.model.WorldclockCityWeatherInfo
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.sec.android.app.clockpackage.worldclock.model.com.samsung.android.watch.worldclock.weather.HwcLocationKeyOfCityName
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object HwcWeatherJsonParser {
    const val TAG = "HwcWeatherJsonParser"

    /**
     * HWC Get weather api: Location Keys of cityName
     *
     * @param jsonData response json data
     * @return info
     */
    fun parseHWCLocationKeyByCityName(jsonData: String?): HwcLocationKeyOfCityName? {
        try {
            val jsonArray = JSONArray(jsonData)
            // An empty array makes this index access throw a JSONException, so the method returns
            // null.
            val jsonObject = jsonArray[0] as JSONObject
            // getString throws if the field is missing, so the caller gets either a result with
            // all three names or null.
            val key = jsonObject.getString("Key")
            val localizedName = jsonObject.getString("LocalizedName")
            val englishName = jsonObject.getString("EnglishName")
            val info = HwcLocationKeyOfCityName()
            info.key = key
            info.localizedName = localizedName
            info.englishName = englishName
            return info
        } catch (e: JSONException) {
            Logger.e(TAG, "parseHWCLocationKeyByCityName JSONException:" + e.message)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Appended to the MobileLink from the response: a link "L" is stored as
     * "L&partner=1000001080_hfaw".
     */
    const val MOBILE_LINK_SUFFIX = "&partner=1000001080_hfaw"

    /**
     * HWC Get weather api: Current Conditions, parse json data to get weather info
     *
     * @param context
     * @param jsonData json data
     * @return weatherInfo
     */
    fun parseWeatherData(context: Context, jsonData: String?): WorldclockCityWeatherInfo? {
        try {
            val jsonArray = JSONArray(jsonData)
            val jsonObject = jsonArray[0] as JSONObject
            val weatherText = jsonObject.getString("WeatherText")
            // getString turns a JSON boolean into "true" or "false", so the comparison below works
            // for both boolean and string values.
            val isDayTime = jsonObject.getString("IsDayTime")
            val weatherIcon = jsonObject.getInt("WeatherIcon")
            val mobileLink = jsonObject.getString("MobileLink")
            val weatherValue =
                if (SharedPrefManager.getWeatherUnitSetting(context) == 1) {
                    // check unit of temperature
                    jsonObject.getJSONObject("Temperature").getJSONObject("Imperial").getDouble("Value")
                } else {
                    jsonObject.getJSONObject("Temperature").getJSONObject("Metric").getDouble("Value")
                }
            val weatherInfo = WorldclockCityWeatherInfo()
            // The double is narrowed to a float, so a value such as 21.7 is stored with float
            // precision.
            weatherInfo.currentTemperature = weatherValue.toFloat()
            weatherInfo.dayOrNight = "true" == isDayTime
            weatherInfo.weatherDescription = weatherText
            weatherInfo.weatherIconNum = weatherIcon
            weatherInfo.mobileLink = mobileLink + MOBILE_LINK_SUFFIX
            weatherInfo.currentState = 2
            return weatherInfo
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
