/*
 * Helpers for the phone link: parsing a synced city list, deciding whether the WPC mode UI
 * applies, and opening the on-watch confirmation or connectivity screens. startGlobeOnPhone ties
 * them together. It checks the phone connection and then, through listener callbacks, either sends
 * a request to the phone and shows the check-your-phone screen, or shows the connectivity screen.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.wear.activity.ConfirmationActivity

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.activity.ConnectivityActivity
import com.samsung.android.watch.worldclock.model.SettingsModel
import com.samsung.android.watch.worldclock.sync.CitySyncItem
import com.samsung.android.watch.worldclock.sync.Sender

class SyncUtil {
    companion object {
        /**
         * Parses comma-separated entries of the form id or id#time. "3#100,5" gives (3, 100) and
         * (5, 0), and any part after a second # is ignored. An entry whose id or time fails to
         * parse is logged and skipped, so an empty string yields an empty list.
         */
        fun getList(data: String): ArrayList<CitySyncItem> {
            val stringList: List<String> = data.split(",")
            val cityIdList: ArrayList<CitySyncItem> = ArrayList(stringList.size - 1)
            for(string in stringList) {
                try {
                    string.split("#").also {
                        if(it.getOrNull(1) != null) {
                            cityIdList.add( CitySyncItem( Integer.parseInt(it[0]), it[1].toLong()) )
                        }else {
                            cityIdList.add( CitySyncItem( Integer.parseInt(it[0]), 0) )
                        }
                    }
                }catch (e : Exception) {
                    Logger.e("WCSyncUtil", "ignore =" + e.message)
                }
            }
            return cityIdList
        }

        /**
         * True when the WPC mode setting is on or the stored phone manufacturer is anything other
         * than exactly "samsung", so a value with different letter case also counts.
         */
        fun isWpcModeUI(context: Context) : Boolean {
            return SettingsModel.isWpcMode(context) || !isManufacturerSamsung(context)
        }

        fun isManufacturerSamsung(context: Context): Boolean {
            if (SharedPrefManager.getPhoneDeviceManufacturer(context) == "samsung") {
                return true
            }
            return false
        }

        fun showCheckYourPhoneToast(context: Context,fromWidget: Boolean) {
            Logger.i("WCSyncUtil", "showCheckYourPhoneToast")
            Intent(context, ConfirmationActivity::class.java).also {
                it.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION)
                it.putExtra(ConfirmationActivity.EXTRA_MESSAGE, context.resources.getString(R.string.check_your_phone))
                // Only widget launches add NEW_TASK; other callers start the screen in their
                // current task.
                if(fromWidget) {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(it)
            }
        }

        fun showConnectivityUI(context: Context,fromWidget: Boolean) {
            Logger.i("WCSyncUtil", "showConnectivityUI")
            Intent(context, ConnectivityActivity::class.java).also {
                if(fromWidget) {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(it)
            }
        }

        /**
         * The broadcast stays inside this app's process, and receivers read the flag under the
         * "WeatherSwitch" key.
         */
        fun sendLocalBroadCast(context: Context, action: String, weatherSwitch: Boolean) {
            Intent(action).also {
                it.putExtra("WeatherSwitch", weatherSwitch)
                LocalBroadcastManager.getInstance(context).sendBroadcast(it)
            }
        }

        /**
         * isFromHome is passed on as the fromWidget flag of whichever screen is shown.
         */
        fun startGlobeOnPhone(context: Context, isFromHome: Boolean, isCityExists: Boolean) {

            NetworkUtils.initIsPhoneConnected(context, object : NetworkUtils.ConnectionListener {
                override fun initConnection() {
                    Logger.i("WCSyncUtil", "Checking Connection")
                }

                override fun connected() {
                    val isPresetState = SharedPrefManager.getPresetState(context)
                    // If a city already exists or the preset state is set, sendManageByPhone is
                    // sent; otherwise sendaddByMobile is sent. The check-your-phone screen follows
                    // in both cases.
                    if(isCityExists||isPresetState) {
                        Sender.sendManageByPhone(context)
                    }else {
                        Sender.sendaddByMobile(context)
                    }
                    showCheckYourPhoneToast(context, isFromHome)
                }

                override fun disconnected() {
                    // In retail mode the check-your-phone screen appears even though nothing is
                    // sent to the phone.
                    if(SettingsModel.isRetailMode(context)) {
                        Logger.i("WCSyncUtil", "isRetailMode")
                        showCheckYourPhoneToast(context,isFromHome)
                    }else{
                        showConnectivityUI(context, isFromHome)
                    }
                }
            })
        }
    }
}
