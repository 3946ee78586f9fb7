/*
 * Drives the detail screen's scroll effects by changing child views directly. On each scroll it
 * finds the views at adapter positions 0, 1 and 2 and measures their distance from the list centre
 * to get progress values. It then sets alpha, scale and translation on sub-views it looks up by
 * id. setProgress is the only writer of the three LiveData fields and derives both alphas from one
 * progress value. onScrolled reads topViProgress right after calling setProgress, so its
 * sticky-header choice depends on that call coming first.
 */
package com.samsung.android.watch.worldclock.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.utils.WCHepticFeedback

import kotlin.math.roundToInt

/**
 * Turns the position of item 1 relative to the list centre into a 0..1 progress, published through
 * LiveData. With changeButtonVisibility set, item 1's header also fades as item 2 approaches.
 */
class DetailInfoViOnScrollListener(context: Context, changeButtonVisibility: Boolean) :
    RecyclerView.OnScrollListener() {
    /**
     * Set once from the constructor. It only switches the item 1 fade block on or off.
     */
    private var mChangeButtonVisibility: Boolean = changeButtonVisibility
    /**
     * Always held in 0..1 by setProgress. It starts at 0, before item 1 has moved toward the
     * centre.
     */
    val topViProgress = MutableLiveData<Float>(0f)
    val firstAlpha = MutableLiveData<Float>(1f)
    val secondAlpha = MutableLiveData<Float>(1f)

    private var mContext: Context = context

    /**
     * Every state change rebinds all items through notifyDataSetChanged. The haptic plays only
     * when a fling starts settling.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        recyclerView.adapter?.notifyDataSetChanged()
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            WCHepticFeedback.playVib(mContext)
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Recycler View state
        val layoutManager = recyclerView.layoutManager?.let { it as LinearLayoutManager }
        layoutManager?.let { manager ->
            // FirstCompletelyVisibleItemPosition is not 0 means top vi has been removed.
            if (manager.findFirstCompletelyVisibleItemPosition() > 0) {
                //if removed, set header alpha to 0, show sticky header to 1
                manager.findViewByPosition(0)?.alpha = 0f
                // findViewByPosition returns null for positions that are not laid out, so these
                // alpha changes do nothing when the item is off screen.
                manager.findViewByPosition(1)?.alpha = 1f
            } else {
                //else is not removed, set top vi header to 1
                manager.findViewByPosition(0)?.alpha = 1f
            }
            // If first visible item is greater than 0
            if (manager.findFirstVisibleItemPosition() > 0) {
                // Pins progress at 1 once item 0 has scrolled out. If item 1 is laid out, the
                // calculation below overwrites this value in the same call.
                setProgress(1f)
                // Posted, so the translation reset runs after the current scroll callback and
                // layout pass.
                recyclerView.post {
                    manager.findViewByPosition(0)?.translationY = 0f
                }
            }

            val firstVisibleItem = manager.findViewByPosition(0)
            val secondVisibleItem = manager.findViewByPosition(1)
            if (secondVisibleItem != null) {
                // Item 0 may already be off screen, and its height then counts as 0.
                val firstItemHeight = firstVisibleItem?.measuredHeight ?: 0
                val secondItemHeight = secondVisibleItem.measuredHeight
                val firstItemHeightF = firstItemHeight.toFloat()
                val secondItemHeightF = secondItemHeight.toFloat()

                // get first top visible item height and second height
                // the view with ratio center
                val secondCenteredTop = (recyclerView.measuredHeight * 0.5f) - (secondItemHeightF * 0.5f)
                // count remaining distance to move
                val secondDistanceToCenter = secondVisibleItem.top - secondCenteredTop
                // count ratio
                val progress = 1f - secondDistanceToCenter / firstItemHeightF
                setProgress(progress.coerceIn(0f, 1f))

                if (mChangeButtonVisibility) {
                    val thirdVisibleItem = manager.findViewByPosition(2)
                    val thirdItemHalfHeight =
                        (thirdVisibleItem?.measuredHeight ?: 0).toFloat() * 0.5f
                    val thirdCenteredTop =
                        (recyclerView.measuredHeight * 0.5f) - (thirdItemHalfHeight)
                    val thirdDistanceToCenter =
                        (thirdVisibleItem?.top ?: secondItemHeight) - thirdCenteredTop
                    // count ratio
                    val thirdProgress = 1f - thirdDistanceToCenter / (secondItemHeightF - thirdCenteredTop)
                    // Rounds to two decimals and then clamps, so 0.2857 becomes 29/100 = 0.29.
                    val ratioCount: Float = ((thirdProgress * 100).roundToInt() / 100.0f)
                        .coerceIn(0f, 1f)

                    val datetimeSubSet = secondVisibleItem.findViewById<LinearLayout>(
                        R.id.detail_date_time_layout_subset
                    )
                    val headerDummy = secondVisibleItem.findViewById<LinearLayout>(
                        R.id.city_detail_header_dummy
                    )
                    // && binds tighter than ||. The fade applies when scrolling down with item 2
                    // or later shown, or when scrolling up with item 1 first visible. Otherwise
                    // both views are reset to opaque.
                    if (dy > 0 && manager.findLastVisibleItemPosition() > 1
                        || dy < 0 && manager.findFirstVisibleItemPosition() == 1
                    ) {
                        // Fully transparent from a ratio of 0.25 up. For example, 0.1 gives 0.6
                        // and 0.29 gives 0.
                        val alpha = (1.0f - ratioCount * 4).coerceIn(0f, 1f)
                        headerDummy.alpha = alpha
                        datetimeSubSet.alpha = alpha
                    } else {
                        headerDummy.alpha = 1f
                        datetimeSubSet.alpha = 1f
                    }
                }

                if (firstVisibleItem != null) {
                    val timeClock = firstVisibleItem.
											findViewById<LinearLayout>(R.id.detail_time_textClock)
                    val header = firstVisibleItem
											.findViewById<LinearLayout>(R.id.city_detail_header)
                    val datetimeSubSet = firstVisibleItem.
											findViewById<LinearLayout>(R.id.detail_date_time_layout_subset_dummy)
                    val temperatureText = firstVisibleItem
											.findViewById<TextView>(R.id.city_detail_temperature)
                    val temperatureUnit = firstVisibleItem
                        .findViewById<TextView>(R.id.city_detail_temp_unit)
                    val weatherIcon = firstVisibleItem
											.findViewById<ImageView>(R.id.city_detail_weather_icon)

                    val secondDatetimeSubSet = secondVisibleItem.
											findViewById<LinearLayout>(
                        R.id.detail_date_time_layout_subset
                    )
                    val secondHeadDummy = secondVisibleItem.findViewById<LinearLayout>(
                        R.id.city_detail_header_dummy
                    )

                    // Start business card fading
                    header.alpha = 1f
                    // Uses the unclamped local progress, not the clamped value stored in
                    // topViProgress.
                    datetimeSubSet.alpha = progress
                    val alpha = 1f - progress
                    timeClock.alpha = alpha
                    timeClock.scaleX = alpha
                    timeClock.scaleY = alpha
                    temperatureText.alpha = alpha
                    temperatureUnit.alpha = alpha
                    weatherIcon.alpha = alpha
                    // At progress 1 the clock has moved 100 px right and 100 px up, and has shrunk
                    // to scale 0 and alpha 0.
                    timeClock.translationX = progress * 100f
                    timeClock.translationY = (-progress) * 100f
                    // detach header from sticky header
                    if (topViProgress.value == 1f) {
                        secondHeadDummy.alpha = 1f
                        secondDatetimeSubSet.alpha = 1f
                    } else {
                        secondHeadDummy.alpha = 0f
                        secondDatetimeSubSet.alpha = 0f
                    }
                    // sticky header y refer to top of first rv top
                    // get top of first rv top
                    val scrollOffset = recyclerView.computeVerticalScrollOffset().toFloat()
                    // Shifting item 0 down by the scroll offset cancels its movement. After 120 px
                    // of scrolling, translationY 120 keeps it at the top.
                    firstVisibleItem.translationY = scrollOffset
                }
            } else {
                // Sticky header at the bottom of top vi
                setProgress(0f)
                // reset Y
                firstVisibleItem?.translationY = 0f
            }
        }

        // The superclass is called after all view changes.
        super.onScrolled(recyclerView, dx, dy)
    }

    /**
     * Returns early when the stored value already equals the argument, so observers are not
     * notified again.
     */
    fun setProgress(progress: Float) {
        if (topViProgress.value == progress) {
            return
        }

        topViProgress.value = progress.coerceIn(0f, 1f)

        // firstAlpha goes from 1 at progress 0.1 to 0 at 0.6, and secondAlpha goes from 0 at 0.4
        // to 1 at 0.9. At 0.5 both are 0.2, which gives a crossfade over 0.4 to 0.6.
        firstAlpha.value = (((1f - progress) - 0.4f) * 2f).coerceIn(0f, 1f)
        secondAlpha.value = ((0.6f - (1f - progress)) * 2f).coerceIn(0f, 1f)
    }
}
