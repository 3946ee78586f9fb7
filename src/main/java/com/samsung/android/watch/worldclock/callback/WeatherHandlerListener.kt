/*
 * Callbacks for saved data of a given type, or a timeout.
 */
package com.samsung.android.watch.worldclock.callback

interface WeatherHandlerListener {
    fun onSaveData(data: Any?, type: Int)
    fun onTimeOut(type: Int, subType: Int)
}
