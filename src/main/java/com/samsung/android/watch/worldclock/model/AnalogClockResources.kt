/*
 * Loads the hour- and minute-hand resource arrays into fields shared across the process for analog
 * clock drawing.
 */
package com.samsung.android.watch.worldclock.model

import android.content.Context
import android.content.res.TypedArray
import com.samsung.android.watch.worldclock.R

object AnalogClockResources {

    lateinit var mHourHandResources: TypedArray
    lateinit var mMinHandResources: TypedArray

    /**
     * Call this before reading either field, because reading an unset lateinit property throws.
     */
    fun loadHourMinResources(context: Context) {
        mHourHandResources = context.resources.obtainTypedArray(R.array.clock_hour_hand)
        mMinHandResources = context.resources.obtainTypedArray(R.array.clock_min_hand)
    }
}
