/*
 * Fetches a JSON array over HTTP GET through one shared Volley queue and hands the result or error
 * text to a callback. Only one client exists per process, and each new request cancels earlier
 * ones with the same tag.
 */
package com.samsung.android.watch.worldclock.weather

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.samsung.android.watch.worldclock.callback.JsonArrayResponseListener
import java.util.HashMap
import org.json.JSONArray

class WeatherClient private constructor(context: Context) {
    /**
     * Built from the application context, so the singleton does not keep an Activity alive.
     */
    private var mRequestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)
    companion object {
        private var mWeatherClient: WeatherClient? = null
        // Synchronized so that concurrent first calls create only one client; the context passed
        // to any later call is ignored.
        @Synchronized
        fun getWeatherClient(context: Context): WeatherClient {
            if (mWeatherClient == null) {
                mWeatherClient = WeatherClient(context)
            }
            return mWeatherClient!!
        }
    }
    fun BuildRequest(TAG: String?, url: String?, header: HashMap<String?, String?>,
                     jsonArrayResponseListener: JsonArrayResponseListener) {
        // Drops pending requests with this tag, so only the newest request for a tag reaches its
        // listener.
        mRequestQueue.cancelAll(TAG)
        val success = Response.Listener { response: JSONArray -> jsonArrayResponseListener.onSuccess(response) }
        // The callback gets only the error's string form, not the VolleyError object.
        val failure = Response.ErrorListener { error: VolleyError -> jsonArrayResponseListener.onError(error.toString()) }
        val getRequest: Request<JSONArray?> = object : JsonArrayRequest(
            Method.GET, url, null, success, failure
        ) {
            // Sends the caller-supplied headers with the request
            override fun getHeaders(): HashMap<String?, String?> {
                return header
            }
        }
        // The tag lets the next call with the same TAG cancel this request.
        getRequest.setTag(TAG)
        mRequestQueue.add(getRequest)
    }
}
