package com.samsung.android.watch.worldclock.callback

import com.google.android.clockwork.tiles.TileData

/**
 * Pushes tile data to the remote view identified by num.
 */
interface RemoteViewUpdateCallback {
    fun updateRemoteView(num: Int, data: TileData)
}
