/*
 * Keeps per-tile state in one private SharedPreferences file, keying each entry by a prefix
 * constant followed by the tile id, so key "WC_TILE" and tile 7 give "WC_TILE7". City ids read
 * back as -1 when absent, and the globe day flag reads back as true. checkCityIdForTile also
 * checks a stored id against WorldClockDataClient and resets the tile when that check fails.
 * resetTileId writes default values, while removeTilePreference deletes all three entries.
 * updateTiles asks the tile framework to refresh every tile of WorldClockTileService.
 */
package com.samsung.android.watch.worldclock.tile

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences

import com.google.android.clockwork.tiles.TileProviderUpdateRequester
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient

// A utility object that stores per-tile city ids and globe day state in SharedPreferences and returns the saved values
object WorldClockTileDataProvider {

    const val TAG = "WorldClockTileDataProvider"
    const val WORLD_CLOCK_TILE_SHARED_PREF = "com.samsung.android.watch.worldclock.tile"
    const val WORLD_CLOCK_TILE = "WC_TILE"
    const val WORLD_CLOCK_TILE_PREV = "WC_TILE_PREV"
    const val WORLD_CLOCK_TILE_GLOBE_DAY = "WC_TILE_GLOBE_DAY"
    const val WORLD_CLOCK_TILE_ID = "WC_TILE_ID"

    /**
     * The key is one of the WORLD_CLOCK_TILE prefixes; resetTileId stores -1 through this method
     * to mean no city.
     */
    fun addCityIdToTile(key: String, context: Context, tileId: Int, cityId: Int) {
        Logger.i(TAG, "addCityIdToTile() TileId: $tileId CityId: $cityId")
        val sharedPreferences = context.getSharedPreferences(WORLD_CLOCK_TILE_SHARED_PREF, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("$key$tileId", cityId)
        editor.apply()
    }

    fun isTileGlobeDay(context: Context, tileId: Int): Boolean {
        Logger.i(TAG, "isTileGlobeDay() TileId: $tileId")
        val sharedPreferences = context.getSharedPreferences(WORLD_CLOCK_TILE_SHARED_PREF,
            Context.MODE_PRIVATE
        )
        // With no stored flag a tile counts as day, matching the value resetTileId writes.
        return sharedPreferences.getBoolean("$WORLD_CLOCK_TILE_GLOBE_DAY$tileId", true)
    }

    fun setTileGlobeDay(context: Context, tileId: Int, isTileDay: Boolean) {
        Logger.i(TAG, "setTitleGlobeDay TileId: $tileId")
        val sharedPreferences = context.getSharedPreferences(WORLD_CLOCK_TILE_SHARED_PREF,
            Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.putBoolean("$WORLD_CLOCK_TILE_GLOBE_DAY$tileId", isTileDay)
        editor.apply()
    }

    fun checkCityIdForTile(key:String, context: Context, tileId: Int): Int{
        Logger.i(TAG, "checkCityIdForTile() TileId: $tileId")
        val sharedPreferences = context.getSharedPreferences(WORLD_CLOCK_TILE_SHARED_PREF, Context.MODE_PRIVATE)
        // -1 is both the absence default and the reset marker, so such ids skip the existence
        // check and are returned as they are.
        val cityId = sharedPreferences.getInt("$key$tileId", -1)
        Logger.i(TAG, "cityId: $cityId")
        if (cityId != -1) {
            val worldClockDataClient = WorldClockDataClient.getWorldClockDataClient(context)
            // A missing data client is handled like a deleted city, and the reset clears the
            // current and previous city and the day flag for this tile whichever key was passed.
            if (worldClockDataClient == null || !worldClockDataClient.checkCityExists(cityId)) {
                resetTileId(context, tileId)
                return -1
            }
            return cityId
        }
        return cityId
    }

    fun getCityIdForTile(key:String, context: Context, tileId: Int): Int{
        Logger.i(TAG, "getCityIdForTile() TileId: $tileId")
        val sharedPreferences = context.getSharedPreferences(WORLD_CLOCK_TILE_SHARED_PREF, Context.MODE_PRIVATE)
        return sharedPreferences.getInt("$key$tileId", -1)
    }

    /**
     * Unlike removeTilePreference, the keys stay in the file holding default values.
     */
    fun resetTileId(context: Context, tileId: Int) {
        Logger.i(TAG, "resetTileId() TileId: $tileId")
        addCityIdToTile(WORLD_CLOCK_TILE, context, tileId, -1)
        addCityIdToTile(WORLD_CLOCK_TILE_PREV, context, tileId, -1)
        setTileGlobeDay(context, tileId, true)
    }

    fun removeTilePreference(context: Context, tileId: Int) {
        Logger.i(TAG, "removeTilePreference() TileId: $tileId")
        val sharedPreferences = context.getSharedPreferences(WORLD_CLOCK_TILE_SHARED_PREF, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove("$WORLD_CLOCK_TILE$tileId")
        editor.remove("$WORLD_CLOCK_TILE_PREV$tileId")
        editor.remove("$WORLD_CLOCK_TILE_GLOBE_DAY$tileId")
        editor.apply()
    }


    /**
     * Every tile served by the named component is asked to refresh, not only the one that changed.
     */
    fun updateTiles(context: Context) {
        val tp = TileProviderUpdateRequester(
            context,
            ComponentName(context.packageName, "com.samsung.android.watch.worldclock.tile.WorldClockTileService")
        )
        tp.requestUpdateAll()
    }
}
