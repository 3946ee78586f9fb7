package com.samsung.android.watch.worldclock.weather

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.samsung.android.watch.worldclock.callback.JsonArrayResponseListener
import com.samsung.android.watch.worldclock.callback.WeatherHandlerListener
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.model.WorldclockCityWeatherInfo
import com.samsung.android.watch.worldclock.utils.Logger
import com.sec.android.app.clockpackage.worldclock.weather.HwcHttpTool
import com.sec.android.app.clockpackage.worldclock.weather.HwcWeatherJsonParser
import org.json.JSONArray

/**
 * Fetches the current conditions of place ids from the weather server, through WeatherClient
 * (Volley) or, in China, through HwcHttpTool (location key of the city's English name first).
 * The listener hears once per request, on the main thread: onSaveData(list in place id order,
 * requestType) when every place answered, or onTimeOut(what, requestType) when a request failed,
 * an answer did not parse, or no full answer came within TIMEOUT_MS.
 */
class WeatherHandler(context: Context, listener: WeatherHandlerListener) : Handler(Looper.getMainLooper()) {
    private val mContext: Context = context.applicationContext
    private val mListener: WeatherHandlerListener = listener
    private val mWeatherUrlManager = WeatherUrlManager(mContext)
    // Answers carry the number of their request; only the current request's reach the listener.
    private var mRequestNum = 0

    /**
     * arg2 travels with the message but is not used.
     */
    fun sendMessage(what: Int, requestType: Int, arg2: Int, placeIds: ArrayList<String>) {
        sendMessage(obtainMessage(what, requestType, arg2, placeIds))
    }

    /**
     * Drops the pending timeout and whatever the current request still answers.
     */
    fun stopMessage() {
        mRequestNum++
        removeCallbacksAndMessages(null)
    }

    override fun handleMessage(msg: Message) {
        val requestNum = ++mRequestNum
        val what = msg.what
        val requestType = msg.arg1
        @Suppress("UNCHECKED_CAST")
        val placeIds = msg.obj as ArrayList<String>
        val weatherList = arrayOfNulls<WorldclockCityWeatherInfo>(placeIds.size)
        Logger.i(TAG, "request $what : $requestType : $placeIds")

        val onAnswer = fun(index: Int, response: String?) {
            weatherList[index] = HwcWeatherJsonParser.parseWeatherData(mContext, response)
            if (weatherList[index] == null) {
                report(requestNum) { mListener.onTimeOut(what, requestType) }
            } else if (weatherList.all { it != null }) {
                report(requestNum) { mListener.onSaveData(ArrayList(weatherList.map { it!! }), requestType) }
            }
        }
        val onFailure = fun(error: String?) {
            Logger.e(TAG, "request failed: $error")
            report(requestNum) { mListener.onTimeOut(what, requestType) }
        }

        postDelayed({ report(requestNum) { mListener.onTimeOut(what, requestType) } }, TIMEOUT_MS)
        for ((index, placeId) in placeIds.withIndex()) {
            if (WeatherUtils.isChina) {
                val cityName = CityManager.findEngCityNameByPlaceId(mContext, placeId)
                HwcHttpTool.getWeatherData(mWeatherUrlManager.getHwcLocationKeyUrl(cityName), 0, index,
                    object : HwcHttpTool.OnNetWorkFinishListener {
                        // Both are called on HwcHttpTool's thread.
                        override fun onSuccess(response: String?, index: Int) {
                            post { onAnswer(index, response) }
                        }

                        override fun onFailure(code: Int, index: Int, errorMsg: String?) {
                            post { onFailure("$code $errorMsg") }
                        }
                    })
            } else {
                WeatherClient.getWeatherClient(mContext).BuildRequest(TAG + placeId,
                    mWeatherUrlManager.getCurConditionUrl(placeId), HashMap(),
                    object : JsonArrayResponseListener {
                        override fun onSuccess(response: JSONArray) {
                            onAnswer(index, response.toString())
                        }

                        override fun onError(error: String) {
                            onFailure(error)
                        }
                    })
            }
        }
    }

    private fun report(requestNum: Int, callback: () -> Unit) {
        if (requestNum == mRequestNum) {
            stopMessage()
            callback()
        }
    }

    companion object {
        private const val TAG = "WeatherHandler"
        const val TIMEOUT_MS = 10000L
    }
}
