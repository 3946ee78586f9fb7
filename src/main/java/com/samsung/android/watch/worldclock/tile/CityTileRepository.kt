package com.samsung.android.watch.worldclock.tile

import android.content.Context

import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityManager

// CityTileRepository is responsible for retrieving and returning CityItem objects from CityManager.
class CityTileRepository {
    companion object {
        // Provide a CityItem object by loading the full city list and looking up the given id.
        fun loadCityItem (parentContext: Context, loadTargetId: Int) :CityItem? {
            // The full city list must be loaded before the id lookups below, which read from it.
            CityManager.loadFullCitiesforGlobe(parentContext)
            val cityKey = CityManager.sFullCitiesId[loadTargetId]
            cityKey?.let {
                return CityManager.sFullCities[it]
            } ?: run{
                // An id missing from the loaded list throws rather than returning null.
                throw IllegalStateException("City Not found in xml list")
            }
        }
    }
}
