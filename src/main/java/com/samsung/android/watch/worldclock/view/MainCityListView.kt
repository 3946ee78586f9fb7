/*
 * City-list row that extends the header view and, when its id is city_list_main_layout, also binds
 * a check icon and a transparent overlay. updateActionModeView and disableActionModeView switch
 * the row between its selected and normal look, and isViewSelected makes repeated calls in the
 * same direction do nothing.
 */
package com.samsung.android.watch.worldclock.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.samsung.android.watch.worldclock.R

class MainCityListView(context: Context, attrs: AttributeSet?): ListHeaderView(context, attrs) {
    var mListSelectIcon: ImageView? = null
    private var mTransparentBg: View? = null
    private var isViewSelected = false
    override fun onFinishInflate() {
        // The parent binds its header fields only for list_header_layout, so for a row with this
        // id those inherited lateinit fields stay unassigned.
        super.onFinishInflate()

        when(id) {
            R.id.city_list_main_layout -> {
                mListSelectIcon = findViewById(R.id.list_check_icon)
                mTransparentBg = findViewById(R.id.transparent_bg)
            }
        }
    }

    fun updateActionModeView()
    {
        if (isViewSelected) {
            return
        }
        isViewSelected = true
        mListSelectIcon?.setVisibility(View.VISIBLE)
        mTransparentBg?.setVisibility(View.VISIBLE)
        // With any other id both views stay null and the safe calls skip them, but the background
        // still switches to the selected drawable.
        setBackground(getResources().getDrawable(R.drawable.city_list_center_item_selected,null));
    }

    fun disableActionModeView()
    {
        if (!isViewSelected) {
            return;
        }
        isViewSelected = false
        mListSelectIcon?.setVisibility(View.GONE)
        mTransparentBg?.setVisibility(View.GONE)
        setBackground(getResources().getDrawable(R.drawable.city_list_center_item,null));
    }
}
