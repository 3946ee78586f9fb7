/*
 * Answers bound clients with city details over a Messenger. Requests give either a city index or a
 * time zone path, and a path is first resolved to an index through TimeZoneFinder. The handler
 * runs on the main looper. It stores the request's replyTo in mClient and then calls
 * sendMessageToClient. That method resolves the index through getCityItem against CityManager's
 * full city table and sends the reply to mClient. Because each request sets mClient before its
 * reply is sent, every reply goes to the sender of the message being handled.
 */
package com.samsung.android.watch.worldclock.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.TimeZoneFinder

/**
 * This is the service class which looks up city information and returns it to
 * bound clients over a [Messenger].
 */
class WorldClockComplicationProviderService : Service() {
    // Target we publish for clients to send messages to IncomingHandler.
    private val mMessenger: Messenger = Messenger(
        IncomingHandler()
    )
    /**
     * Overwritten with replyTo on every request; when it is null the reply is built but never
     * sent.
     */
    var mClient: Messenger? = null
    /**
     * Maps an index into CityManager.sFullCitiesId to a key and returns sFullCities for that key.
     * For example, index 3 returns the city stored under sFullCitiesId[3].
     */
    fun getCityItem(cityId: Int): CityItem? {
        // -1 is the "no city" value used by both request kinds, so it returns before the table is
        // loaded.
        if (cityId == -1) {
            return null
        }
        Logger.i(TAG, "CityId: $cityId")
        // Loads on every call before the bounds check, so the check uses the size of the freshly
        // loaded id list.
        CityManager.loadFullCitiesforGlobe(this)
        // Rejects other negative values and indices past the end, which would otherwise throw on
        // the list access.
        if (cityId < 0 || cityId >= CityManager.sFullCitiesId.size) {
            return null
        }
        val key = CityManager.sFullCitiesId[cityId]
        return CityManager.sFullCities[key]
    }

    override fun onDestroy() {
        Logger.i(TAG, "onDestroy()")
        super.onDestroy()
    }

    /**
     * Every intent gets the same Messenger binder; clients wrap it in their own Messenger to post
     * requests.
     */
    override fun onBind(intent: Intent?): IBinder {
        Logger.i(TAG, "binding")
        return mMessenger.binder
    }

    /**
     * Bound to the main looper, so requests are handled one at a time on the main thread.
     */
    @SuppressLint("HandlerLeak")
    inner class IncomingHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                GET_TIME_ZONE -> {
                    Logger.i(TAG, "Get the City Detail")
                    mClient = msg.replyTo
                    try {
                        if (mClient == null) {
                            Logger.i(TAG, "mClient is null")
                        }
                        val bundle = msg.data
                        // A missing "city_id" falls back to -1, which produces a failure reply.
                        val cityId = bundle.getInt(EXTRA_CITY_ID, -1)
                        Logger.i(TAG, "Getting CityDetail $cityId")
                        // arg1 is a request id chosen by the client and echoed in the reply so it
                        // can match answers to requests.
                        sendMessageToClient(msg.arg1, cityId, GET_TIME_ZONE)
                    } catch (e: RemoteException) {
                        Logger.i(TAG, "Exception : $e")
                    }
                }
                GET_TIME_ZONE_PATH -> {
                    Logger.i(TAG, "Get the TimeZone City")
                    mClient = msg.replyTo
                    try {
                        if (mClient == null) {
                            Logger.i(TAG, "mClient is null")
                        }
                        val data = msg.data
                        // With no path, cityId becomes -1 and the client receives a failure reply.
                        val path = data.getString(EXTRA_COMPLICATION_TIMEZONE_PATH)
                        Logger.i(TAG, "Getting TimeZonePath $path")
                        val cityId =
                            if (path != null) TimeZoneFinder.findCurrentCityFromTimeZone(
                                this@WorldClockComplicationProviderService,
                                path
                            ) else -1
                        // The id returned by TimeZoneFinder still goes through getCityItem's range
                        // check.
                        sendMessageToClient(msg.arg1, cityId, GET_TIME_ZONE_PATH)
                    } catch (e: RemoteException) {
                        Logger.i(TAG, "Exception : $e")
                    }
                }
                else -> super.handleMessage(msg)
            }
        }

        /**
         * The reply reuses the request's what and puts the echoed id in arg1. arg2 is 1 with a
         * bundle of city id, name, country, GMT offset and time zone path, or 0 with no data. A
         * RemoteException from send reaches handleMessage, which logs it.
         */
        @Throws(RemoteException::class)
        fun sendMessageToClient(id: Int, cityId: Int, msgType: Int) {
            val item = getCityItem(cityId)
            if (item == null) {
                val msgFailure = Message.obtain(null, msgType, id, 0)
                if (mClient != null) {
                    mClient!!.send(msgFailure)
                }
            } else {
                val msg = Message.obtain(null, msgType, id, 1)
                val cityData = Bundle()
                cityData.putInt(EXTRA_CITY_ID, item.mCityId)
                cityData.putString(EXTRA_CITY_NAME, item.mCityName)
                cityData.putString(EXTRA_CITY_COUNTRY, item.mCountry)
                cityData.putFloat(EXTRA_CITY_GMT, item.mGmt)
                cityData.putString(EXTRA_COMPLICATION_TIMEZONE_PATH, item.mCityTimeZone)
                msg.data = cityData
                if (mClient != null) {
                    mClient!!.send(msg)
                }
            }
        }
    }

    /**
     * The message codes 200 and 400 and the bundle keys are shared with clients, so both sides
     * must use the same values.
     */
    companion object {
        private const val TAG = "WorldClockComplicationProviderService"
        private const val GET_TIME_ZONE_PATH = 200
        private const val GET_TIME_ZONE = 400
        private const val EXTRA_CITY_ID = "city_id"
        private const val EXTRA_CITY_NAME = "city"
        private const val EXTRA_CITY_COUNTRY = "country"
        private const val EXTRA_CITY_GMT = "city_gmt"
        private const val EXTRA_COMPLICATION_TIMEZONE_PATH = "timezone_path"
    }
}
