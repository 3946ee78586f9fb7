/*
 * Checks that the city resource tables line up and load: every parallel array has one entry per
 * city, both country tables match in size, each loaded city's zone is one Java knows, and a device
 * zone that no city has resolves to the fallback city.
 */
package com.samsung.android.watch.worldclock

import com.samsung.android.watch.worldclock.model.CityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

/** The city tables: parallel arrays that CityManager loads by city index. */
class CityTablesTest : AppTest() {
    @Test
    fun tablesLoadWithEqualLengthsKnownZonesAndTheFallbackCity() {
        val res = app.resources
        val count = res.getStringArray(R.array.Cities).size
        for (table in listOf(R.array.city_country_mapping_table, R.array.time_zone_list, R.array.city_place_ids, R.array.y_coordinate_billboard,
                R.array.x_coordinate_billboard, R.array.GMT, R.array.city_available, R.array.CitiesPinyin)) {
            // The table's entry name is the failure message, so a mismatch names the array that is
            // too short or too long.
            assertEquals(res.getResourceEntryName(table), count, res.obtainTypedArray(table).length())
        }
        assertEquals(res.getStringArray(R.array.Countries).size, res.getStringArray(R.array.CountriesPinyin).size)

        CityManager.loadFullCitiesforGlobe(app)
        assertEquals(count, CityManager.sFullCities.size)
        val zones = TimeZone.getAvailableIDs().toSet()
        for (city in CityManager.sFullCities.values) {
            assertTrue(city.mCityTimeZone, city.mCityTimeZone in zones)
        }

        // A device zone that no city has falls back to Cities[44] in Countries[69].
        assertEquals("London/United Kingdom", CityManager.getCityCountry(app, 44, 69))
        CityManager.initCityForWorldGlobe(app)
        val saved = TimeZone.getDefault()
        // The default zone is swapped for one no city has and put back in finally, so later tests
        // keep the real zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Niue"))
        try {
            assertEquals(44, CityManager.getCityOfDefaultTime(app)!!.mCityId)
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
