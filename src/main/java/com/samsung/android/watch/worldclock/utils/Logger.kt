package com.samsung.android.watch.worldclock.utils

import android.util.Log

/**
 * The app's log lines, written through android.util.Log under the caller's tag.
 */
object Logger {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
