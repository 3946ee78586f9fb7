/*
 * Works out which city to show from the launching intent and adapts the inherited detail view to
 * how it was launched. getCityId stores the intent action in mLaunchMode and maps each recognised
 * action to a city id, by looking up a time zone, a complication id or a tile id, or by reading
 * the id straight from an extra. The button visibility and the delayed auto-scroll both branch on
 * that stored mode, so they reflect the launch action only once getCityId has run.
 */
package com.samsung.android.watch.worldclock.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.samsung.android.watch.worldclock.complication.WorldClockComplicationDataProvider
import com.samsung.android.watch.worldclock.tile.WorldClockTileDataProvider
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.utils.TimeZoneFinder

/**
 * DetailViewEditActivity shows the city detail view with editing support.
 * <p>
 * cityDetailListener opens the world clock activity to pick another city.
 * The Change button is hidden only when launched in "Detail" mode.
 */
class DetailViewEditActivity : DetailViewActivity() {
    override val TAG = DetailViewEditActivity::class.java.simpleName

    override fun setChangeButtonVisibility() {
        mChangeButtonVisibility = false
        // Any launch mode other than "Detail" shows the button, including modes that getCityId
        // does not recognise.
        if (mLaunchMode != "Detail") {
            mChangeButtonVisibility = true
        }
    }

    override val cityDetailListener = View.OnClickListener {
        // analytic log
        SALogging.insertSaLog("003", "event0005")
        openWorldClockActivity()
    }

    override fun autoScrollToBottom() {
        if (mLaunchMode != "Detail") {
            // Both branches post to the main looper with a 1000 ms delay, so the scroll runs one
            // second after this call returns; they differ only in the target position.
            Handler(Looper.getMainLooper()).postDelayed({
                recycler_view.smoothScrollToPosition(2)
            }, 1000)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                recycler_view.smoothScrollToPosition(1)
            }, 1000)
        }
    }

    override fun getCityId(intent: Intent): Int {
        // Stays -1 when the action matches no branch or when the time zone extra it needs is
        // missing.
        var cityId = -1
        // The non-null assertion throws if the intent carries no action.
        mLaunchMode = intent.action!!
        when (mLaunchMode) {
            "com.google.android.wearable.action.SHOW_WORLD_CLOCK_UI" -> {
                val timezoneId = intent.getStringExtra("timeZoneId")
                if (timezoneId != null) {
                    cityId = TimeZoneFinder.findCurrentCityFromTimeZone(this, timezoneId)
                }
            }
            "com.samsung.android.watch.worldclock.COMPLICATION_EDIT_CITY_MODE" -> {
                mComplicationId = intent.getIntExtra("com.samsung.android.watch.worldclock.complication", -1)
                Logger.i(TAG, "ComplicationID : $mComplicationId")
                cityId = WorldClockComplicationDataProvider.getCityIdForComplication(this, mComplicationId)
            }
            "com.samsung.android.watch.worldclock.ACTION_WATCH_FACE_COMPLICATION_DETAIL_VIEW_CITY" -> {
                // Missing package or receiver extras become empty strings rather than null.
                watchFaceComplPkg = intent.getStringExtra("watch_face_comp_pkg") ?: ""
                watchFaceComplReceiver = intent.getStringExtra("watch_face_comp_receiver") ?: ""

                cityId = intent.getIntExtra("city_id", -1)
            }
            "com.samsung.android.watch.worldclock.ACTION_WATCH_FACE_COMPLICATION_DETAIL_VIEW_TIMEZONE" -> {
                val timeZoneId = intent.getStringExtra("timezone_path")
                watchFaceComplPkg = intent.getStringExtra("watch_face_comp_pkg") ?: ""
                watchFaceComplReceiver = intent.getStringExtra("watch_face_comp_receiver") ?: ""

                if (timeZoneId != null) {
                    cityId = TimeZoneFinder.findCurrentCityFromTimeZone(this, timeZoneId)
                }
            }
            "Detail" -> {
                SALogging.insertSaLog("005", "event0009")

                val tileId = intent.getIntExtra("WC_TILE_ID", -1)
                // Tile launches pass their tile id here; -1 is passed on if the extra is absent.
                cityId = WorldClockTileDataProvider.getCityIdForTile("WC_TILE", this, tileId)
            }
        }
        return cityId
    }
}
