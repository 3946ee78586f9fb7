/*
 * Names the two loading states of the city list.
 */
package com.samsung.android.watch.worldclock.model

object Constants {
    enum class ListState {
        CITY_LOADING,
        CITY_LOADED
    }
}
