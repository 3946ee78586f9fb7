/*
 * A horizontal row showing the current time in one time zone, with an AM/PM marker on the side
 * that settings call for, plus a label giving that zone's day and hour gap from the device.
 * Passing a zone ID to setTimeZoneData reapplies it to every clock and rebuilds the label.
 */
package com.samsung.android.watch.worldclock.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextClock
import android.widget.TextView
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.utils.StateUtils
import com.samsung.android.watch.worldclock.utils.WorldClockUtil
import java.util.TimeZone

class DetailViewLocalTimeView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    lateinit var mAmPmLeft: TextClock
    lateinit var mAmPmRight: TextClock
    var mContext: Context
    lateinit var mLocalTime: TextClock
    /**
     * Declared before the init block, so it is already set when initView first calls
     * setTextClockTime; the view shows this zone until setTimeZoneData is called.
     */
    var mTimeZone = "Asia/Kolkata"
    lateinit var mCityDetailTimeBehind: TextView


    init {
        mContext = context
        initView()
    }

    fun initView() {
        inflate(mContext, R.layout.detail_view_local_time_layout, this)
        orientation = LinearLayout.HORIZONTAL
        mAmPmLeft = findViewById(R.id.ampm_text_left)
        mAmPmRight = findViewById(R.id.am_pm_right)
        mLocalTime = findViewById(R.id.local_time)
        mCityDetailTimeBehind = findViewById(R.id.city_detail_time_diff)
        setTextClockTime()
    }

    fun setTimeZoneData(timeZone: String) {
        mTimeZone = timeZone
        setTextClockTime()
    }

    fun setTextClockTime() {
        mAmPmLeft.timeZone = mTimeZone
        mAmPmRight.timeZone = mTimeZone
        mLocalTime.timeZone = mTimeZone
        // 24-hour format hides both markers; otherwise StateUtils decides which side shows.
        if (DateFormat.is24HourFormat(mContext)) {
            mAmPmRight.visibility = GONE
            mAmPmLeft.visibility = GONE
        } else if (StateUtils.isLeftAmPm()) {
            mAmPmRight.visibility = GONE
            mAmPmLeft.visibility = VISIBLE
        } else {
            mAmPmRight.visibility = VISIBLE
            mAmPmLeft.visibility = GONE
        }

        val timeZone = TimeZone.getTimeZone(mTimeZone)
        // Order matters: the day call replaces the text, a space is appended, then the short
        // offset is appended after it. A zero offset instead replaces everything with the
        // same-local-time text.
        WorldClockUtil.getCityDayDiffString(mContext, mCityDetailTimeBehind, timeZone)
        mCityDetailTimeBehind.append(" ")
        WorldClockUtil.getCityTimeDiffString(
            mContext,
            false,
            mCityDetailTimeBehind,
            timeZone,
            true
        )
    }
}
