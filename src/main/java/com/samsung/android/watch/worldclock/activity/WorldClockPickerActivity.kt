/*
 * Lets the user pick a city from the main list and hands the choice to whichever caller started
 * the picker, chosen by the intent action. initAdapter stores the action and the complication or
 * tile id before it builds the adapter, and the click callback later branches on those stored
 * values. A click either stores the city id for a complication, stores it for a tile, or
 * broadcasts the whole city to a watch-face complication. The activity then finishes, whichever
 * branch ran.
 */
package com.samsung.android.watch.worldclock.activity

import android.content.Intent
import android.view.View

import com.samsung.android.watch.worldclock.callback.MainCityListAdapterCallback
import com.samsung.android.watch.worldclock.complication.WorldClockComplicationDataProvider
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.tile.WorldClockTileDataProvider
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.utils.WorldClockUtil
import com.samsung.android.watch.worldclock.viewmodel.MainCityListAdapter

class WorldClockPickerActivity : WorldClockMainActivity() {
    override val TAG: String = "WorldClockPickerActivity"

    /**
     * Intent action read in initAdapter. When it is null or unrecognised, a click matches no
     * branch and the activity only finishes.
     */
    private var mLaunchMode: String? = null

    /**
     * complication id to add city
     */
    private var mComplicationId = -1

    /**
     * tile id to add city
     */
    private var mTileId = -1

    /**
     * Runs before any click. mTileId stays -1 unless the action is "Add" or the steps tile config
     * action, and each of those reads a different extra key.
     */
    override fun initAdapter(intent: Intent) {
        mLaunchMode = intent.action
        mComplicationId = intent.getIntExtra("com.samsung.android.watch.worldclock.complication", -1)
        if (mLaunchMode == "Add") {
            mTileId = intent.getIntExtra("WC_TILE_ID", -1)
        }
        if (mLaunchMode == "com.google.android.clockwork.STEPS_TILE_CONFIG") {
            mTileId = intent.getIntExtra("com.google.android.clockwork.EXTRA_PROVIDER_CONFIG_TILE_ID", -1)
        }
        Logger.i(TAG, "ComplicationId: $mComplicationId tileId: $mTileId")

        // Listen for item click
        mMainCityListAdapter = MainCityListAdapter(
            mMainCityListAdapterCallback,
            true
        )
    }

    override val mMainCityListAdapterCallback: MainCityListAdapterCallback = object : MainCityListAdapterCallback {
        // Holds the callback object's monitor, so two click calls cannot run this body at the same
        // time.
        @Synchronized
        override fun onClickCityItem(view: View?, position: Int) {
            // The adapter position is one ahead of the index into the main city list, so position
            // 1 reads element 0.
            val cityId = mWorldClockMainListViewModel.getMainCityList().get(position - 1).mCityId
            // Looked up in every mode, even when mTileId is still -1, but only the tile branch
            // compares against it.
            val existingTileCityId =
                WorldClockTileDataProvider.getCityIdForTile("WC_TILE", mContext, mTileId)
            SALogging.insertSaLog("Select002", "event0014")

            if (mLaunchMode == "com.samsung.android.watch.worldclock.COMPLICATION_EDIT_CITY_MODE") {
                WorldClockComplicationDataProvider.addCityIdToComplication(
                    mContext,
                    mComplicationId,
                    cityId
                )
                // Called after the city id is stored, so the update for this complication id sees
                // the new city.
                WorldClockComplicationDataProvider.onComplicationProviderUpdate(
                    mContext, mComplicationId
                )
            } else if (mLaunchMode == "Add" || mLaunchMode == "com.google.android.clockwork.STEPS_TILE_CONFIG") {
                // Picking the city the tile already holds shows a toast and leaves the tile
                // unchanged. The activity still finishes.
                if (existingTileCityId == cityId) {
                    WorldClockUtil.showDuplicationToast(
                        mContext,
                        mWorldClockMainListViewModel.getMainCityList().get(position - 1).mCityName
                    )
                } else {
                    WorldClockTileDataProvider.addCityIdToTile(
                        "WC_TILE",
                        mContext,
                        mTileId,
                        cityId
                    )
                }
            } else if (mLaunchMode == "com.samsung.android.watch.worldclock.ACTION_WATCH_FACE_COMPLICATION_DETAIL_VIEW_CITY" ||
                mLaunchMode == "com.samsung.android.watch.worldclock.ACTION_WATCH_FACE_COMPLICATION_DETAIL_VIEW_TIMEZONE"
            ) {
                val cityItem = mWorldClockMainListViewModel.getMainCityList().get(position - 1)
                // Unlike the other branches, nothing is stored here. The selected item is passed
                // on by broadcast only.
                sendCityItemToComplication(cityItem)
            }

            finish()
        }

        // Long press has no action in the picker beyond the log line.
        override fun onLongPressCityItem(view: View?, position: Int) {
            Logger.i(TAG, "Not supported")
        }
    }

    /**
     * Copies the item's id, name, country, GMT value and time-zone path into extras of one
     * broadcast with a fixed action string.
     */
    fun sendCityItemToComplication(cityItem: CityItem) {
        val intent = Intent("com.samsung.android.watch.ACTION_CITY_ITEM_TO_WATCH_FACE_COMPLICATION")
        intent.putExtra("city_id", cityItem.mCityId)
        intent.putExtra("city", cityItem.mCityName)
        intent.putExtra("country", cityItem.mCountry)
        intent.putExtra("city_gmt", cityItem.mGmt)
        intent.putExtra("timezone_path", cityItem.mCityTimeZone)
        sendBroadcast(intent)
    }
}
