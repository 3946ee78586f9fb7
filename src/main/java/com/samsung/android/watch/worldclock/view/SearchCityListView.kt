package com.samsung.android.watch.worldclock.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.samsung.android.watch.worldclock.R

class SearchCityListView(context: Context, attrs: AttributeSet?) :
    ListHeaderView(context, attrs) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only a view inflated with the id search_city_list_layout looks up the city name and GMT
        // text views.
        if (id == R.id.search_city_list_layout) {
            val mCityNameTextView : TextView = findViewById<TextView>(R.id.city_country_name_textView)
            val mCityGmtTextView : TextView = findViewById<TextView>(R.id.city_gmt_textView)
        }
    }
}
