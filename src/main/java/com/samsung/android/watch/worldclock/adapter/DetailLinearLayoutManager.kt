/*
 * Makes smooth scrolls four times slower than LinearSmoothScroller's default and stops with the
 * target item's top aligned to the list's top.
 */
package com.samsung.android.watch.worldclock.adapter

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class DetailLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Multiplies the time taken per pixel, so the same distance takes four times as long.
     */
    private val scrollSlowFactor: Float = 4F;

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        // Without a RecyclerView no scroller can be built, so the request is dropped.
        if (recyclerView == null) return

        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    return super.calculateSpeedPerPixel(displayMetrics) * scrollSlowFactor
                }

                override fun getVerticalSnapPreference(): Int {
                    // Aligns the target's top with the list's top instead of scrolling the minimum
                    // distance.
                    return SNAP_TO_START
                }

            }

        smoothScroller.targetPosition = position
        // Replaces any smooth scroll that is already running.
        startSmoothScroll(smoothScroller)
    }
}
