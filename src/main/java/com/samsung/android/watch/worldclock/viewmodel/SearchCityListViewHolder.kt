/*
 * Fills one search result row from the result list at a position: the city and country joined by a
 * comma, with the first case-insensitive match of the search text tinted, and the city's offset
 * from GMT as signed hours and zero-padded minutes.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.model.CityItem

/**
 * Binds one search result row: "city, country" with the searched text coloured, and the city's GMT offset.
 */
class SearchCityListViewHolder(var mItemView: View, private var mContext: Context) :
    RecyclerView.ViewHolder(mItemView) {

    private val mCityNameView = itemView.findViewById<TextView>(R.id.city_country_name_textView)
    private val mCityGmtView = itemView.findViewById<TextView>(R.id.city_gmt_textView)

    fun initData(searchCityList: ArrayList<CityItem>, pos: Int, searchText: String) {
        val item = searchCityList[pos]
        val name = SpannableString(item.mCityName + ", " + item.mCountry)
        // An empty search text would match at index 0 and tint nothing, so it is skipped; a text
        // not found leaves idx at -1 and the name untinted.
        val idx = if (searchText.isEmpty()) -1 else name.indexOf(searchText, ignoreCase = true)
        if (idx >= 0) {
            name.setSpan(ForegroundColorSpan(mContext.getColor(R.color.search_string_color)),
                idx, idx + searchText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mCityNameView.text = name
        // The absolute offset becomes whole minutes and the sign is written apart, e.g. -5.75
        // gives 345 minutes and "GMT-5:45".
        val minutes = Math.round(Math.abs(item.mGmt) * 60)
        mCityGmtView.text = String.format("GMT%s%d:%02d", if (item.mGmt < 0) "-" else "+", minutes / 60, minutes % 60)
    }
}
