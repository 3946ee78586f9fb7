package com.samsung.android.watch.worldclock.sync

/**
 * Holds a city id and its timestamp, used to sync
 * city information between watch & phone
 */
class CitySyncItem(val mId: Int, private var mTimeStamp: Long) {
    /**
     * Formats as "id#timestamp", e.g. id 5 and timestamp 1000 give "5#1000".
     */
    override fun toString(): String {
        return mId.toString() + "#" + mTimeStamp
    }

    /**
     * Only mId is compared and the timestamp is ignored. The item also counts as equal to an Int
     * with the same value as mId.
     */
    override fun equals(other: Any?): Boolean {
        val isOtherInt = other is Int
        val isOtherCitySyncItem = other is CitySyncItem
        if (isOtherInt) {
            return other == mId
        } else if (!isOtherCitySyncItem) {
            return false
        }
        val comparedItem = other as CitySyncItem
        return mId == comparedItem.mId
    }

    override fun hashCode(): Int {
        return mId.hashCode()
    }
}
