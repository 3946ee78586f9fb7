/*
 * Turns one city list entry into a compact JSON array of id, unique city id and timestamp, and
 * parses that array back into an entry. It also builds the wear-scheme URIs where those entries
 * live in the Wearable data layer. The writer and the parser must keep the same element order,
 * because the parser reads by position.
 */
package com.samsung.android.watch.worldclock.worlddataclient

import android.net.Uri
import com.google.android.gms.wearable.PutDataRequest
import com.samsung.android.watch.worldclock.model.CityListDataItem
import com.samsung.android.watch.worldclock.utils.Logger
import org.json.JSONArray
import org.json.JSONException

class DataClientParser {

    fun convertItemToJson(cityListDataItem: CityListDataItem): String {
        val jsonArray = JSONArray()
        jsonArray.put(cityListDataItem.mId)
        jsonArray.put(cityListDataItem.mCityUniqueId)
        jsonArray.put(cityListDataItem.mCityTimeStamp)
        Logger.i(TAG, "jsonArray $jsonArray")
        return jsonArray.toString()
    }

    /**
     * Returns null on any failure. Input that is not a JSON array, or an element whose runtime
     * type does not match its cast, is caught and only printed.
     */
    fun convertJsonToCityItem(jsonString: String?): CityListDataItem? {
        var cityListItem: CityListDataItem? = null
        try {
            val jsonArray = JSONArray(jsonString)
            val id = jsonArray[0] as Int
            val cityUniqueId = jsonArray[1] as Int
            val cityTimeStamp = jsonArray[2] as Long
            cityListItem = CityListDataItem(id, cityUniqueId, cityTimeStamp)
            Logger.i(TAG, "CityListItem: $cityListItem")
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cityListItem
    }
    companion object {
        private val TAG = "DataClientParser"
        /**
         * Appending the unique city id gives each city its own data item path, so deleting or
         * rewriting one city touches only that item.
         */
        fun createURI(cityUniqueId: String): Uri {
            return Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME)
                .path("/com.samsung.android.watch.worldclock/city_list_1/$cityUniqueId").build()
        }

        /**
         * This is the shared parent path of every per-city URI. A prefix query on it returns all
         * stored cities.
         */
        fun createURI(): Uri {
            return Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME)
                .path("/com.samsung.android.watch.worldclock/city_list_1").build()
        }

        /**
         * This is a literal path holding the whole city list as one item, separate from the
         * per-city items.
         */
        fun createGlobalURI(): Uri {
            return Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME)
                .path("/c_worldclock").build()
        }
    }
}
