/*
 * Two no-argument callbacks: one to check all items, one to delete.
 */
package com.samsung.android.watch.worldclock.callback

interface MainCityListActionModeViewListener {
    fun onCheckAllClick()
    fun onDeleteClick()
}
