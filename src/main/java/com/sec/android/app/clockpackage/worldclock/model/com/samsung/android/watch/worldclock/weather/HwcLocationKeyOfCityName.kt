/*
 * Holds one location-key lookup result; HwcWeatherJsonParser fills only key, localizedName and
 * englishName, so version, type, rank and primaryPostalCode keep their defaults.
 */
package com.sec.android.app.clockpackage.worldclock.model.com.samsung.android.watch.worldclock.weather

class HwcLocationKeyOfCityName {
    var version = 0
    var key: String? = null
    var type: String? = null
    var rank = 0
    var localizedName: String? = null
    var englishName: String? = null
    var primaryPostalCode: String? = null
    /**
     * Renders every field for logging; a null field prints as the text null inside the quotes.
     */
    override fun toString(): String {
        return "JsonRootBean{" +
                "Version=" + version +
                ", Key='" + key + '\'' +
                ", Type='" + type + '\'' +
                ", Rank=" + rank +
                ", LocalizedName='" + localizedName + '\'' +
                ", EnglishName='" + englishName + '\'' +
                ", PrimaryPostalCode='" + primaryPostalCode + '\'' +
                '}'
    }
}
