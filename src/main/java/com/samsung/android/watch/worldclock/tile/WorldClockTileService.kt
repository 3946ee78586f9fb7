/*
 * Serves world-clock tiles: focus and update events launch buildTileView in a coroutine on the IO
 * dispatcher. The view builder hands each finished TileData to mRemoteViewUpdateCallback, which
 * pushes it to the tile with sendData. The callback is attached in onCreate, and onDestroy
 * detaches it and cancels the scope together with any build still running. Removing a tile deletes
 * its stored preferences, and losing focus asks for a refresh of all tiles.
 */
package com.samsung.android.watch.worldclock.tile

import com.google.android.clockwork.tiles.TileData
import com.google.android.clockwork.tiles.TileProviderService
import com.samsung.android.watch.worldclock.callback.RemoteViewUpdateCallback
import com.samsung.android.watch.worldclock.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WorldClockTileService : TileProviderService() {

    /**
     * Created lazily on first use, which is the setCallback call in onCreate, after super.onCreate
     * has run.
     */
    val mWorldClockTileViewBuilder: WorldClockTileViewBuilder by lazy { WorldClockTileViewBuilder(this) }

    val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun onCreate() {
        Logger.i("WorldClockTileService", "onCreate")
        super.onCreate()
        mWorldClockTileViewBuilder.setCallback(mRemoteViewUpdateCallback)
    }

    override fun onTileFocus(tileId: Int) {
        super.onTileFocus(tileId)
        Logger.i("WorldClockTileService", "onTileFocus(): tileId: $tileId")
        // Runs on an IO thread, so it does not block the service's main thread.
        coroutineScope.launch {
            mWorldClockTileViewBuilder.buildTileView(tileId)
        }

    }

    override fun onTileUpdate(tileId: Int) {
        Logger.i("WorldClockTileService", "onTileUpdate(): tileId: $tileId")
        coroutineScope.launch {
            mWorldClockTileViewBuilder.buildTileView(tileId)
        }
    }

    override fun onTileAdd(tileId: Int) {
        Logger.i("WorldClockTileService", "onTileAdd(): tileId: $tileId")
        super.onTileAdd(tileId)
    }

    override fun onTileRemove(tileId: Int) {
        Logger.i("WorldClockTileService", "onTileRemove(): tileId: $tileId")
        // The tile's stored preferences are removed before the framework completes the removal.
        WorldClockTileDataProvider.removeTilePreference(this, tileId)
        super.onTileRemove(tileId)
    }

    override fun onTileBlur(tileId: Int) {
        super.onTileBlur(tileId)
        Logger.i("WorldClockTileService", "onTileBlur(): tileId: $tileId")
        // Losing focus triggers a refresh request for every tile.
        WorldClockTileDataProvider.updateTiles(this)
    }

    override fun onDestroy() {
        Logger.i("WorldClockTileService", "onDestroy")
        super.onDestroy()
        mWorldClockTileViewBuilder.removeCallback()
        coroutineScope.cancel()
    }

    /**
     * Property initializers run at construction, so this callback already exists when onCreate
     * passes it to the builder, even though it is declared below onCreate.
     */
    val mRemoteViewUpdateCallback = object : RemoteViewUpdateCallback {
        override fun updateRemoteView(tileId: Int, tileData: TileData) {
            sendData(tileId, tileData)
            Logger.i("WorldClockTileService", "sendUpdate $tileId $tileData")
        }
    }

}
