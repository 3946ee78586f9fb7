/*
 * Reacts to the add-city broadcast. When no city is saved and SyncUtil.isWpcModeUI is false, it
 * calls SyncUtil.startGlobeOnPhone. Otherwise it opens WorldClockPickerActivity with action "Add"
 * and forwards the tile id.
 */
package com.samsung.android.watch.worldclock.tile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.samsung.android.watch.worldclock.activity.WorldClockPickerActivity
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.utils.SyncUtil

class WorldClockTileReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent)
    {
        // Any other action is ignored.
        when (intent.action) {
            "com.samsung.android.watch.worldclock.WIDGET_ADD_CITY" -> {
                SALogging.insertSaLog("004", "event0008")
                if (SharedPrefManager.getCityCount(context) == 0 && !SyncUtil.isWpcModeUI(context)) {
                    SyncUtil.startGlobeOnPhone(
                        context, isFromHome = true, isCityExists = false
                    )
                } else {
                    val activityIntent = Intent(context, WorldClockPickerActivity::class.java)
                    activityIntent.action = "Add"
                    // NEW_TASK is needed to start an activity from a receiver context, and
                    // CLEAR_TASK clears any task the picker already has.
                    activityIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // A broadcast with no tile id forwards -1.
                    activityIntent.putExtra(
                        WorldClockTileDataProvider.WORLD_CLOCK_TILE_ID, intent.getIntExtra(
                        WorldClockTileDataProvider.WORLD_CLOCK_TILE_ID, -1))
                    context.startActivity(activityIntent)
                }
            }
        }
    }
}
