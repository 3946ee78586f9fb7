/*
 * Holds one city's name, country, time zone, offset, position and sort data, and identifies it by
 * its numeric id alone.
 */
package com.samsung.android.watch.worldclock.model

data class CityItem(
    val mCityId: Int,
    var mCityName: String,
    var mCountry: String,
    val mCityTimeZone: String,
    val mCityPlaceId: String,
    val mGmt: Float,
    val mLatitude: Double = 0.0,
    val mLongitude: Double = 0.0,
    var mTimeStamp: Long = 0,
    // Pinyin for the name's Chinese character.
    var mNamePinyin: String = "",
    var mCountryPinyin: String = ""
): Cloneable {

    /**
     * This is declared outside the constructor, so copy() resets it to false while clone() keeps
     * its value.
     */
    var mSelected = false

    // Two cities are the same when their ids match.
    override fun equals(other: Any?): Boolean {
        if( other !is CityItem)
            return false

        return mCityId == other.mCityId
    }

    override fun hashCode(): Int {
        // This stays consistent with equals, since the id alone decides the hash.
        return mCityId
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone makes a shallow field-by-field copy, so the new item shares its strings
        // with the source.
        return super.clone()
    }
}
