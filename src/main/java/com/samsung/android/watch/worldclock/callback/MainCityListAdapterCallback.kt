/*
 * Tap and long-press callbacks, each given a nullable view and position.
 */
package com.samsung.android.watch.worldclock.callback

import android.view.View

interface MainCityListAdapterCallback {
    fun onClickCityItem(view: View?, position: Int)

    fun onLongPressCityItem(view: View?, position: Int)
}
