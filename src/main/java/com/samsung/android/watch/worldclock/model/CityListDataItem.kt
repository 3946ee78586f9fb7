package com.samsung.android.watch.worldclock.model

/**
 * citylist에서 쓰이는 id와 city unique id, timeStamp만 있는 모델
 * */
data class CityListDataItem (
    val mId: Int,

    // CityItem의 id
    val mCityUniqueId: Int,

    val mCityTimeStamp: Long
)
