/*
 * Publishes world clock messages on the Wearable data layer. Each public helper builds a data map
 * at "/w_worldclock" holding a msg_id and the current time. It then hands the map to sendMessage,
 * which marks the request urgent and puts the item. Only success is logged.
 */
package com.samsung.android.watch.worldclock.sync

import android.content.Context

import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.samsung.android.watch.worldclock.utils.Logger

class Sender {
    companion object {
        fun sendMessage(context: Context, dataMap: PutDataMapRequest) {
            val request = dataMap.asPutDataRequest()
            // Urgent requests are delivered right away instead of waiting for the data layer's
            // batching.
            request.setUrgent()
            val putDataTask = Wearable.getDataClient(context).putDataItem(request)
            putDataTask.addOnSuccessListener { Logger.i("WCSender1", "sendMessage successfully") }
        }

        // sends the add_via_mobile message over the data layer
        fun sendaddByMobile(context: Context) {
            Logger.i("WCSender1", "sendMessage sendaddByMobile")
            val dataMap = PutDataMapRequest.create("/w_worldclock")
            dataMap.dataMap.putString("msg_id", "add_via_mobile")
            // The timestamp makes each put differ from the last one, so the data layer reports a
            // change even when msg_id repeats.
            dataMap.dataMap.putLong("CITY_TIMESTAMP", System.currentTimeMillis())
            sendMessage(context, dataMap)
        }

        // sends the manage_via_phone message over the data layer
        fun sendManageByPhone(context: Context) {
            Logger.i("WCSender1", "sendMessage sendManageByPhone")
            val dataMap = PutDataMapRequest.create("/w_worldclock")
            dataMap.dataMap.putString("msg_id", "manage_via_phone")
            dataMap.dataMap.putLong("CITY_TIMESTAMP", System.currentTimeMillis())
            sendMessage(context, dataMap)
        }
    }
}
