package com.samsung.android.watch.worldclock.callback

import com.google.android.clockwork.tiles.TileData

/**
 * Pushes tile data to the remote view of the given tile.
 */
interface RemoteViewUpdateCallback {
    fun updateRemoteView(tileId: Int, tileData: TileData)
}
