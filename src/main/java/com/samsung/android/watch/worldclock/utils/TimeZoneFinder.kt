package com.samsung.android.watch.worldclock.utils

import android.content.Context
import com.samsung.android.watch.worldclock.model.CityManager
import java.util.SimpleTimeZone

object TimeZoneFinder {

    /**
     * Returns the id of the available city that CityManager picks for the zone, after its alias
     * table and capital rules, or -1 when no available city has that zone.
     */
    fun findCurrentCityFromTimeZone(context: Context, zoneId: String): Int {
        CityManager.initCityForWorldGlobe(context)
        // Only the zone's id is read, so an unknown id finds no city instead of turning into GMT.
        val cityName = CityManager.findDefaultCityByCapital(SimpleTimeZone(0, zoneId))
        return CityManager.findCityObjectByName(cityName)?.mCityId ?: -1
    }
}
