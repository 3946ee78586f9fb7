/*
 * A list view that adds no behaviour of its own and passes its context and attributes straight to
 * ListHeaderView.
 */
package com.samsung.android.watch.worldclock.view

import android.content.Context
import android.util.AttributeSet

class SearchCityListView(context: Context, attrs: AttributeSet?) :
    ListHeaderView(context, attrs)
