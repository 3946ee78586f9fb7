/*
 * Answers complication update requests from the system. First it builds a tap intent that opens
 * DetailViewEditActivity in complication edit mode for this complication. Next it loads
 * CityManager's city tables and resolves the city: the stored one, or the default-time city when
 * nothing is stored. It writes the resolved city's ID back, then sends short- or long-text data
 * built by WorldClockComplicationDataBuilder. The preview uses a monochrome icon.
 */
package com.samsung.android.watch.worldclock.complication

import android.app.PendingIntent
import android.content.Intent
import android.graphics.drawable.Icon

import androidx.wear.complications.ComplicationProviderService
import androidx.wear.complications.data.ComplicationData
import androidx.wear.complications.data.ComplicationType
import androidx.wear.complications.data.MonochromaticImage
import androidx.wear.complications.data.MonochromaticImageComplicationData

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.activity.DetailViewEditActivity
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.utils.Logger

class WorldClockComplicationProviderService : ComplicationProviderService() {
    override fun onComplicationUpdate(
        id: Int, type: ComplicationType,
        callback: ComplicationProviderService.ComplicationUpdateCallback
    ) {
        val intent: Intent = Intent(this, DetailViewEditActivity::class.java)
        intent.setAction("com.samsung.android.watch.worldclock.COMPLICATION_EDIT_CITY_MODE")
        intent.putExtra("com.samsung.android.watch.worldclock.complication", id)

        // Using the complication ID as the request code keeps a separate PendingIntent per
        // complication. FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        val pi = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Both loads run before the lookups below, which read CityManager's tables.
        CityManager.loadFullCitiesforGlobe(applicationContext)
        CityManager.initCityForWorldGlobe(applicationContext)
        val cityId: Int =
            WorldClockComplicationDataProvider.getCityIdForComplication(applicationContext, id)
        val city: CityItem?
        if (cityId == -1) {
            // -1 is the value getCityIdForComplication returns when this complication has no
            // stored city.
            city = CityManager.getCityOfDefaultTime(applicationContext)
        } else {
            Logger.i("WorldClockComplicationProviderService", "CityId: $cityId")
            // A stored city ID maps to a key, and the key maps to the CityItem; an ID the tables
            // lack leaves no city.
            val key = CityManager.sFullCitiesId[cityId]
            city = key?.let { CityManager.sFullCities[it] }
        }

        // Writing the ID back pins the default city on the first update. Later updates then find a
        // stored ID and keep that city, even if the default changes. If no city resolves, nothing
        // is stored and the builder uses the watch's zone.
        if (city != null) {
            WorldClockComplicationDataProvider.addCityIdToComplication(
                applicationContext,
                id,
                city.mCityId
            )
        }

        val wcCompDataBuilder = WorldClockComplicationDataBuilder(pi, city)

        when (type) {
            ComplicationType.SHORT_TEXT -> {
                callback.onUpdateComplication(
                    wcCompDataBuilder
                        .buildComplicationShortData(this)
                )
            }

            ComplicationType.LONG_TEXT -> {
                callback.onUpdateComplication(
                    wcCompDataBuilder
                        .buildComplicationLongData(this)
                )
            }
            else -> {}
        }
    }

    override fun getPreviewData(type: ComplicationType): ComplicationData {
        return MonochromaticImageComplicationData.Builder(monochromaticImage).build()
    }

    /**
     * The getter builds a new image from the drawable on every access.
     */
    val monochromaticImage: MonochromaticImage
        get() = MonochromaticImage.Builder(
            Icon.createWithResource(
                this, R.drawable.ic_complication_worldclock
            )
        ).build()
}
