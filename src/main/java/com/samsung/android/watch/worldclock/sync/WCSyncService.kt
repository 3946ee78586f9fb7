/*
 * Applies world clock updates pushed over the Wearable data layer. For each changed item whose
 * path contains "/c_worldclock", it reads msg_id and dispatches on it. A city list update goes to
 * WorldClockDataClient. A weather update saves the switch and unit to preferences and then sends a
 * local broadcast. A manufacturer update saves the phone's manufacturer, and a preset message sets
 * the preset flag. Deleted items, other paths and unknown msg_id values are ignored.
 */
package com.samsung.android.watch.worldclock.sync

import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.utils.SyncUtil
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient

/**
 * Listens for data layer changes and applies the received updates locally.
 */
class WCSyncService : WearableListenerService() {

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        Logger.i(TAG, "onDataChanged: $dataEvents")
        // One buffer may carry several events, and each is handled on its own.
        for (event in dataEvents) {
            Logger.i(TAG, "onDataChanged uri" + event.dataItem.uri)
            // TYPE_DELETED events fall through without any action.
            if (event.type == DataEvent.TYPE_CHANGED) {
                Logger.i(TAG, "DataItem_changed")
                val path = event.dataItem.uri.path
                // A substring match, so deeper paths such as "/c_worldclock/x" are handled too;
                // the !! throws if the URI has no path.
                if (path!!.contains("/c_worldclock", false)) {
                    val dataItem = DataMapItem.fromDataItem(event.dataItem)
                    val dataMap: DataMap = dataItem.dataMap
                    val data = dataMap.getString("msg_id")
                    Logger.i(TAG, "data =$data")
                    // data is nullable; a missing msg_id gives null, which equals none of the
                    // values, so the item is skipped.
                    if (data.equals("mobile_data_update")) {
                        val addList = dataMap.getString("add_list")
                        // The "add_list" string is turned into city ids by SyncUtil.getList before
                        // it is handed to the data client.
                        val latestId = SyncUtil.getList(addList)

                        val worldClockDataClient = WorldClockDataClient.getWorldClockDataClient(this)
                        // The safe call skips the update when no data client is returned.
                        worldClockDataClient?.addAllSyncCity(latestId)
                        Logger.i(TAG, "latestId =$latestId")
                    } else if (data.equals("weather_info_update")) {
                        // Missing keys read as false and 0 by DataMap's defaults, so the switch
                        // turns off and the unit becomes 0.
                        val weatherSwitch = dataMap.getBoolean("WeatherSwitch")
                        val currentUnit = dataMap.getInt("WeatherUnit")
                        Logger.i(
                            TAG,
                            "WEATHER_INFO_UPDATE weatherswitch" + weatherSwitch
                                    + "  currentUnit" + currentUnit
                        )
                        // Both settings are saved before the broadcast, so a receiver that reads
                        // them on receipt sees the new values.
                        SharedPrefManager.setWeatherSwitchSetting(this, weatherSwitch)
                        SharedPrefManager.setWeatherUnitSetting(this, currentUnit)
                        SyncUtil.sendLocalBroadCast(
                            this,
                            "weather_info_update",
                            weatherSwitch
                        )
                    } else if (data.equals("manufacturer_info_update")) {
                        val manufacturer = dataMap.getString("manufacturer")
                        Logger.i(TAG, "Manufacturer $manufacturer")
                        // Saved as received, including null when "manufacturer" is absent.
                        SharedPrefManager.setPhoneDeviceManufacturer(this, manufacturer)
                    } else if (data.equals("worldclock_preset_enabled")) {
                        Logger.i(TAG, "Preset is Enabled")
                        // Only ever set to true here; no message in this handler clears it.
                        SharedPrefManager.setPresetState(this, true)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "WCSyncService"
    }

}
