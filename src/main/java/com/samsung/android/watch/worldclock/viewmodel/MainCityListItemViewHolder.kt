/*
 * Fills one city row from a CityItem so that its name, digital time, time difference, AM/PM marker
 * and analog clock all follow the item's time zone. initData ends by applying the item's selection
 * through setSelectedState, which can also be called alone to change the look.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.content.Context
import android.view.View
import android.widget.TextClock
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.utils.StateUtils
import com.samsung.android.watch.worldclock.utils.WorldClockUtil
import com.samsung.android.watch.worldclock.view.CustomAnalogClockView
import com.samsung.android.watch.worldclock.view.MainCityListView

import java.util.TimeZone

class MainCityListItemViewHolder(var mItemView: View, private var mContext: Context) :
    RecyclerView.ViewHolder(mItemView) {

    private val mCityNameView = itemView.findViewById<TextView>(R.id.list_city_name)
    private var mCityTimeView = itemView.findViewById<TextClock>(R.id.list_city_time)
    private var mCityTimeDiff = itemView.findViewById<TextView>(R.id.list_city_time_diff)

    private var mLeftAmPm = itemView.findViewById<TextClock>(R.id.ampm_text_left)
    private var mRightAmPm = itemView.findViewById<TextClock>(R.id.ampm_text)
    private var mAnalogClockView = itemView.findViewById<CustomAnalogClockView>(R.id.analog_clock)

    fun initData(item: CityItem) {
        mCityNameView.text = item.mCityName
        mCityTimeView.timeZone = item.mCityTimeZone
        // Cleared first so a reused holder starts blank before WorldClockUtil writes into the
        // view.
        mCityTimeDiff.text = ""
        val timezone = TimeZone.getTimeZone(item.mCityTimeZone)

        WorldClockUtil.getCityTimeDiffString(
            mContext, false,
            mCityTimeDiff, timezone, false
        )

        mRightAmPm.timeZone = item.mCityTimeZone
        mLeftAmPm.timeZone = item.mCityTimeZone
        // Both AM/PM clocks get the zone, but StateUtils.isLeftAmPm picks which single one is
        // visible.
        if (StateUtils.isLeftAmPm()) {
            mRightAmPm.isVisible = false
            mLeftAmPm.isVisible = true
        } else {
            mRightAmPm.isVisible = true
            mLeftAmPm.isVisible = false
        }
        mAnalogClockView.setCityData(item.mCityTimeZone, item.mLatitude, item.mLongitude)
        setSelectedState(item.mSelected)
    }

    /**
     * Casts itemView, so the row layout root must be a MainCityListView or a ClassCastException is
     * thrown.
     */
    fun setSelectedState(selected: Boolean) {
        if (selected) {
            (itemView as MainCityListView).updateActionModeView()
        } else {
            (itemView as MainCityListView).disableActionModeView()
        }
    }
}
