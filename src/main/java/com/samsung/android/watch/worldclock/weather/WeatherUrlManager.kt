package com.samsung.android.watch.worldclock.weather

import android.content.Context
import com.samsung.android.watch.worldclock.R
import java.net.URL
import java.net.URLEncoder

/**
 * Builds the weather server's URLs. The server's address is the string resource
 * weather_server_url. It is read when a manager is made with a context; one made without (the
 * China path's condition request in HwcHttpTool) uses the address read last.
 */
class WeatherUrlManager() {
    constructor(context: Context) : this() {
        sServerUrl = context.getString(R.string.weather_server_url)
    }

    /**
     * Current conditions of a place id, e.g. <server>currentconditions/2643743
     */
    fun getCurConditionUrl(placeId: String): String {
        return sServerUrl + "currentconditions/" + placeId
    }

    /**
     * Location keys of a city's English name, e.g. <server>locations/search?q=New+York
     */
    fun getHwcLocationKeyUrl(cityName: String?): URL {
        return URL(sServerUrl + "locations/search?q=" + URLEncoder.encode(cityName ?: "", "UTF-8"))
    }

    /**
     * Current conditions of a location key, or null without a key.
     */
    fun getHwcCurConditionUrl(key: String?): URL? {
        return key?.let { URL(sServerUrl + "currentconditions/" + it) }
    }

    companion object {
        private var sServerUrl = ""
    }
}
