/*
 * Single click callback given a nullable view and the clicked position.
 */
package com.samsung.android.watch.worldclock.callback

import android.view.View

interface SearchCityListListener {
    fun onClick(view: View?, position: Int)
}
