/*
 * Callback contract delivering either a JSON array or an error message.
 */
package com.samsung.android.watch.worldclock.callback

import org.json.JSONArray

interface JsonArrayResponseListener {
    fun onSuccess(response: JSONArray)
    fun onError(error: String)
}
