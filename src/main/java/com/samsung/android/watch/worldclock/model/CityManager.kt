/*
 * Builds in-memory city catalogs from parallel resource arrays and holds them in companion-object
 * maps and lists that all callers share. Each loader reads names, countries, a city-to-country
 * index table, zone IDs, place ids, coordinates and GMT offsets. It joins them by index into
 * CityItem objects, keyed as "city/country". initCityForWorldGlobe clears the shared state, then
 * fills the available-city map, GMT groupings and an English-named list. Lookups such as
 * findCityObjectByName and getCityOfDefaultTime find nothing until a load has run. The default
 * city comes from matching the device zone ID, after aliasing, against each city's zone ID.
 */
package com.samsung.android.watch.worldclock.model

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.utils.CityListUtil
import com.samsung.android.watch.worldclock.utils.LanguageUtil
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.WorldClockUtil
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

class CityManager {
    companion object {
        val WC_CITY_COUNTRY_DIVIDER = "/"

        /**
         * TreeMap, so values iterate in key-string order; only loadCitiesforGlobe fills it, and
         * only with cities marked available.
         */
        var sCities: MutableMap<String, CityItem> = TreeMap<String, CityItem>()
            private set
        /**
         * Maps a resource index to the same "city/country" key used in sCities.
         */
        val sCitiesId: MutableMap<Int, String> = HashMap<Int, String>()
        /**
         * Every city with English names, appended in resource order; nothing here sorts it by
         * offset.
         */
        private var sCitiesByRawOffsetEn = ArrayList<CityItem>()
        /**
         * Available cities in resource order; findDefaultCityByCapital scans it to collect cities
         * sharing a zone ID.
         */
        private var sCitiesByRawOffset = ArrayList<CityItem>()
        /**
         * Groups available cities by their GMT value; each list follows the key order of sCities.
         */
        var sGMTCitiesMap: MutableMap<Float, ArrayList<CityItem>> = HashMap()
            private set
        /**
         * Maps the whole-hour part of an offset to the distinct offsets that truncate to it. For
         * example, 5.5 and 5.75 both go under 5, and -3.5 goes under -3, because toInt truncates
         * toward zero.
         */
        var sGMTLineMap: MutableMap<Int, ArrayList<Float>> = HashMap()
            private set
        /**
         * All cities regardless of availability, rebuilt only by loadFullCitiesforGlobe and
         * cleared only by removeFullCity.
         */
        var sFullCities: MutableMap<String, CityItem> = TreeMap<String, CityItem>()
            private set
        val sFullCitiesId: MutableMap<Int, String> = HashMap<Int, String>()

        /**
         * The clear must come first: both loaders only append, so reloading without it would
         * duplicate list entries. The full-city maps are not touched here.
         */
        fun initCityForWorldGlobe(context: Context) {
            removeCity()
            loadCitiesforGlobe(context)
            loadCitiesEn(context)
        }

        @Synchronized
        fun removeFullCity() {
            if (!sFullCities.isEmpty()) {
                sFullCities.clear()
            }

            if (!sFullCitiesId.isEmpty()) {
                sFullCitiesId.clear()
            }
        }

        /**
         * Empties every structure fed by loadCitiesforGlobe and loadCitiesEn, but not the
         * full-city maps.
         */
        @Synchronized
        fun removeCity() {
            if (!sCities.isEmpty()) {
                sCities.clear()
            }

            if (!sGMTCitiesMap.isEmpty()) {
                sGMTCitiesMap.clear()
            }

            if (!sCitiesByRawOffset.isEmpty()) {
                sCitiesByRawOffset.clear()
            }

            if (!sCitiesId.isEmpty()) {
                sCitiesId.clear()
            }

            if (!sGMTLineMap.isEmpty()) {
                sGMTLineMap.clear()
            }

            if (!sCitiesByRawOffsetEn.isEmpty()) {
                sCitiesByRawOffsetEn.clear()
            }
        }

        @Synchronized
        fun loadFullCitiesforGlobe(context: Context) {
            // The rebuild is skipped only when the locale is unchanged and both maps already hold
            // data, because the stored names are localized.
            if (!CityListUtil.checkIfLocaleChanged(context) && !sFullCities.isEmpty() && !sFullCitiesId.isEmpty()) {
                Logger.i("CityManager", "Cities update not required")
                return
            }

            removeFullCity()
            val cities: Array<String> = context.resources.getStringArray(R.array.Cities)
            val countryList: Array<String> = context.resources.getStringArray(R.array.Countries)
            // Gives each city's index into Countries. Every array is read at the same index i, so
            // they must all be at least as long as Cities or the loop throws.
            val cityCountryMap: IntArray = context.resources.getIntArray(R.array.city_country_mapping_table)
            val timeZone: Array<String> = context.resources.getStringArray(R.array.time_zone_list)
            val placeIdList: Array<String> = context.resources.getStringArray(R.array.city_place_ids)
            val yCoordinateList: Array<String> = context.resources.getStringArray(R.array.y_coordinate_billboard)
            val xCoordinateList: Array<String> = context.resources.getStringArray(R.array.x_coordinate_billboard)
            val gmtList: TypedArray = context.resources.obtainTypedArray(R.array.GMT)

            val cityCount: Int = cities.size
            for (i: Int in 0..cityCount - 1) {
                val country: String = countryList[cityCountryMap[i]]
                // TypedArray.getFloat returns the 12.0f default when entry i is missing or not a
                // float.
                val gmt: Float = gmtList.getFloat(i, 12.0f)
                val city: CityItem = CityItem(i, cities[i], country, timeZone[i], placeIdList[i], gmt, yCoordinateList[i].toDouble(), xCoordinateList[i].toDouble())
                // The key is "city/country", or just the city when the country is empty. If two
                // indexes build the same key, the later city replaces the earlier one in the map,
                // while both ids still map to that key.
                sFullCities.put(cities[i] + (if (country.length > 0) WC_CITY_COUNTRY_DIVIDER + country else ""), city)
                sFullCitiesId.put(i, cities[i] + (if (country.length > 0) WC_CITY_COUNTRY_DIVIDER + country else ""))
            }

            // Releases the TypedArray only after the loop's last read.
            gmtList.recycle()
        }

        @Synchronized
        fun loadCitiesforGlobe(context: Context) {
            val cities: Array<String> = context.resources.getStringArray(R.array.Cities)
            val countryList: Array<String> = context.resources.getStringArray(R.array.Countries)
            val cityCountryMap: IntArray = context.resources.getIntArray(R.array.city_country_mapping_table)
            val timeZone: Array<String> = context.resources.getStringArray(R.array.time_zone_list)
            val placeIdList: Array<String> = context.resources.getStringArray(R.array.city_place_ids)
            val yCoordinateList: Array<String> = context.resources.getStringArray(R.array.y_coordinate_billboard)
            val xCoordinateList: Array<String> = context.resources.getStringArray(R.array.x_coordinate_billboard)
            // A value of 1 marks a city for inclusion; any other value skips it.
            val availableArray: IntArray = context.resources.getIntArray(R.array.city_available)
            val citiesPinyin: Array<String>?
            val countriesPinyin: Array<String>?
            val gmtList: TypedArray = context.resources.obtainTypedArray(R.array.GMT)

            // The pinyin arrays are read only for Chinese; otherwise they stay null and no
            // CityItem gets pinyin fields.
            if (WorldClockUtil.isChineseLanguage()) {
                citiesPinyin = context.resources.getStringArray(R.array.CitiesPinyin)
                countriesPinyin = context.resources.getStringArray(R.array.CountriesPinyin)
            } else {
                citiesPinyin = null;
                countriesPinyin = null;
            }

            val cityCount: Int = cities.size
            for (i: Int in 0..cityCount - 1) {
                if (availableArray[i] == 1) {
                    val country: String = countryList[cityCountryMap[i]]
                    val gmt: Float = gmtList.getFloat(i, 12.0f)
                    val city: CityItem = CityItem(i, cities[i], country, timeZone[i], placeIdList[i], gmt, yCoordinateList[i].toDouble(), xCoordinateList[i].toDouble())
                    if (WorldClockUtil.isChineseLanguage() && citiesPinyin != null && countriesPinyin != null) {
                        city.mNamePinyin = citiesPinyin[i]
                        city.mCountryPinyin = countriesPinyin[cityCountryMap[i]]
                    }
                    sCities.put(cities[i] + (if (country.length > 0) WC_CITY_COUNTRY_DIVIDER + country else ""), city)
                    sCitiesId.put(i, cities[i] + (if (country.length > 0) WC_CITY_COUNTRY_DIVIDER + country else ""))
                    // The list keeps every available city, even one whose key was overwritten in
                    // sCities.
                    sCitiesByRawOffset.add(city)
                }
            }

            // Grouping reads from sCities rather than the list, so a city replaced under a
            // duplicate key does not appear in any GMT group.
            for (value in sCities.values) {
                if (sGMTCitiesMap.get(value.mGmt) == null) {
                    sGMTCitiesMap.put(value.mGmt, ArrayList<CityItem>())
                }
                sGMTCitiesMap.get(value.mGmt)?.add(value)
            }

            // Walking the offsets in sorted order keeps each hour's list ascending. For example,
            // keys -3.5, 5.5, 5.75 and 9.0 give {-3:[-3.5], 5:[5.5, 5.75], 9:[9.0]}.
            for (gmt: Float in sGMTCitiesMap.keys.toSortedSet()) {
                if (sGMTLineMap.get(gmt.toInt()) == null) {
                    sGMTLineMap.put(gmt.toInt(), ArrayList())
                }
                if (sGMTLineMap.get(gmt.toInt())?.contains(gmt) == false) {
                    sGMTLineMap.get(gmt.toInt())?.add(gmt)
                }
            }

            gmtList.recycle()
        }

        @Synchronized
        fun loadCitiesEn(context: Context) {
            val cityCountryMap: IntArray
            val countryList: Array<String>
            val cities: Array<String>
            val localeConfiguration: Configuration = context.resources.configuration
            val defaultLocale: Locale = Locale.getDefault()
            // The saved default locale is set back two lines later, so later reads through this
            // configuration object use the original locale again.
            localeConfiguration.setLocale(Locale.ENGLISH)
            cities = context.createConfigurationContext(localeConfiguration).resources.getStringArray(R.array.Cities)
            countryList = context.createConfigurationContext(localeConfiguration).resources.getStringArray(R.array.Countries)
            localeConfiguration.setLocale(defaultLocale)

            cityCountryMap = context.resources.getIntArray(R.array.city_country_mapping_table)
            val timeZone: Array<String> = context.resources.getStringArray(R.array.time_zone_list)
            val placeIdList: Array<String> = context.resources.getStringArray(R.array.city_place_ids)
            val yCoordinateList: Array<String> = context.resources.getStringArray(R.array.y_coordinate_billboard)
            val xCoordinateList: Array<String> = context.resources.getStringArray(R.array.x_coordinate_billboard)
            val gmtList: TypedArray = context.resources.obtainTypedArray(R.array.GMT)
            val cityCount: Int = cities.size

            for (i: Int in 0 until cityCount) {
                val country: String = countryList[cityCountryMap[i]]
                val gmt: Float = gmtList.getFloat(i, 12.0f)
                val city: CityItem = CityItem(i, cities[i], country, timeZone[i], placeIdList[i], gmt, yCoordinateList[i].toDouble(), xCoordinateList[i].toDouble())
                sCitiesByRawOffsetEn.add(city)
            }

            gmtList.recycle()
        }

        /**
         * The name must be the full "city/country" key built by the loaders. A null name gives
         * null.
         */
        fun findCityObjectByName(cityName: String?): CityItem? {
            return if (cityName != null) sCities.get(cityName) else null
        }

        /**
         * Scans the English list for an exact, case-sensitive name match and returns the first
         * match's id. It returns -1 when the list is empty, meaning loadCitiesEn has not run, or
         * when no city matches.
         */
        fun findUniqueIdByEngCityName(cityName: String): Int {
            Logger.i("CityManager", "findUniqueIdByEngCityName() => cityName : " + cityName)

            if (sCitiesByRawOffsetEn.isEmpty()) {
                Logger.i("CityManager", "findUniqueIdByEngCityName() => sCitiesByRawOffsetEn is null")
                return -1
            }

            for (city in sCitiesByRawOffsetEn) {
                if (city.mCityName.equals(cityName)) {
                    return city.mCityId
                }
            }
            return -1
        }

        fun getCityOfDefaultTime(context: Context): CityItem? {
            val timezone: TimeZone = TimeZone.getDefault()
            // && binds tighter than ||, so this reads as (ID "GMT" with offset 0) or a display
            // name of "GMT+00:00". Either case switches the zone to Europe/London before matching.
            if ("GMT".equals(timezone.id) && timezone.rawOffset == 0 || timezone.displayName.equals("GMT+00:00")) {
                Logger.i("CityManager", "getCityOfDefaultTime() default to Europe/London cause ID:GMT, offset:0")
                timezone.id = "Europe/London"
            }
            var defaultCityFromTimeZone: String = findDefaultCityByCapital(timezone)

            // An empty result means no available city shares the zone ID.
            if (defaultCityFromTimeZone.length == 0) {
                // Fall back to a fixed city and country by their array indexes
                defaultCityFromTimeZone = getCityCountry(context, 44, 69)
            }

            Logger.i("CityManager", "getCityOfDefaultTime() => default city : " + defaultCityFromTimeZone + ", timezone : " + timezone.id)
            return findCityObjectByName(defaultCityFromTimeZone)
        }

        /**
         * Aliases the zone ID, collects the available cities using that exact ID, and picks one by
         * checkCapitalIndex. It returns "" when loadCitiesforGlobe has not run or nothing matches.
         */
        fun findDefaultCityByCapital(timezone: TimeZone): String {
            val cities: ArrayList<CityItem> = ArrayList<CityItem>()

            Logger.i("CityManager", "findDefaultCityByCapital() timezone.getID() : " + timezone.getID())

            // Each pair maps the ID on the left to the ID used for matching on the right. The
            // lookup rewrites the id of the TimeZone passed in, so the caller sees the new ID
            // afterwards.
            val specialTimeMap: Array<Array<String?>?> = arrayOfNulls(14)
            specialTimeMap[0] = arrayOf("Asia/Saigon", "Asia/Ho_Chi_Minh")
            specialTimeMap[1] = arrayOf("Asia/Vientiane", "Asia/Bangkok")
            specialTimeMap[2] = arrayOf("Asia/Calcutta", "Asia/Kolkata")
            specialTimeMap[3] = arrayOf("America/Chihuahua", "America/Mazatlan")
            specialTimeMap[4] = arrayOf("America/Manaus", "America/Sao_Paulo")
            specialTimeMap[5] = arrayOf("Atlantic/Cape_Verde", "Atlantic/Azores")
            specialTimeMap[6] = arrayOf("Europe/Sarajevo", "Europe/Belgrade")
            specialTimeMap[7] = arrayOf("Africa/Brazzaville", "Africa/Kinshasa")
            specialTimeMap[8] = arrayOf("Africa/Windhoek", "Africa/Luanda")
            specialTimeMap[9] = arrayOf("Asia/Oral", "Asia/Yekaterinburg")
            specialTimeMap[10] = arrayOf("Pacific/Majuro", "Pacific/Tarawa")
            specialTimeMap[11] = arrayOf("Australia/Lord_Howe", "Australia/Sydney")
            specialTimeMap[12] = arrayOf("America/Buenos_Aires", "America/Argentina/Buenos_Aires")
            specialTimeMap[13] = arrayOf("Europe/Istanbul", "Asia/Istanbul")

            // Only the first matching alias is applied, so the table maps one step and is not
            // followed in chains.
            for (i in specialTimeMap.indices) {
                // The alias lookup ignores case, but the city match below compares zone IDs
                // case-sensitively.
                if (specialTimeMap[i]!![0].equals(timezone.id, true)) {
                    timezone.id = specialTimeMap[i]!![1]
                    break
                }
            }

            if (!sCitiesByRawOffset.isEmpty()) {
                for (city: CityItem in sCitiesByRawOffset) {
                    if (city.mCityTimeZone.equals(timezone.id)) {
                        cities.add(city)
                    }
                }
            }

            if (!cities.isEmpty()) {
                // For example, Asia/Calcutta becomes Asia/Kolkata and gets index 3. The fourth
                // Kolkata city in resource order is chosen when at least four exist; otherwise the
                // first is.
                val indexOfCapitalCity = checkCapitalIndex(timezone, cities)
                Logger.i("CityManager", "capital city----" + cities.get(indexOfCapitalCity).mCityName)
                Logger.i("CityManager", "Time zone id- " + timezone.getID())
                // Rebuilds the "city/country" key format so findCityObjectByName can resolve the
                // result.
                return (if (cities.get(indexOfCapitalCity).mCityName.length > 0) cities.get(indexOfCapitalCity).mCityName else "") + ((if (cities.get(indexOfCapitalCity).mCountry.length > 0) WC_CITY_COUNTRY_DIVIDER + cities.get(indexOfCapitalCity).mCountry else ""))
            }

            return ""
        }

        /**
         * Chooses which of the zone's matching cities to use. The index falls back to 0 when the
         * list is too short; for example, Asia/Riyadh with two cities gives 2, which is not below
         * 2, so the result is 0. A null timezone throws at the !! dereference.
         */
        fun checkCapitalIndex(timezone: TimeZone?, cities: ArrayList<*>): Int {
            var indexOfCapitalCity: Int = 0

            if (timezone!!.id.equals("Africa/Douala", true) || timezone.id.equals("Africa/Abidjan", true)) {
                indexOfCapitalCity = 1
            } else if (timezone.id.equals("Pacific/Auckland", true)) {
                indexOfCapitalCity = 1
            } else if (timezone.id.equals("Asia/Kolkata", true)) {
                indexOfCapitalCity = 3
            } else if (timezone.id.equals("Asia/Riyadh", true)) {
                indexOfCapitalCity = 2
            } else if (timezone.id.equals("Europe/Moscow", true) || timezone.id.equals("Asia/Karachi", true) || timezone.id.equals("Europe/Kiev", true) || timezone.id.equals("Africa/Casablanca", true) || timezone.id.equals("America/Sao_Paulo", true) || timezone.id.equals("America/Los_Angeles", true) || timezone.id.equals("Asia/Yekaterinburg", true)) {
                indexOfCapitalCity = 1
            }

            return if (indexOfCapitalCity < cities.size) indexOfCapitalCity else 0
        }

        /**
         * Gives "" when a resource is missing or an index is out of range. The divider is always
         * added, unlike in the loaders, so a city with an empty country yields "name/", which
         * matches no loader key.
         */
        fun getCityCountry(context: Context, cityListId: Int, countryListId: Int): String {
            try {
                val localCities: Array<String> = context.resources.getStringArray(R.array.Cities)
                val localCountries: Array<String> = context.resources.getStringArray(R.array.Countries)
                return localCities[cityListId] + WC_CITY_COUNTRY_DIVIDER + localCountries[countryListId]
            } catch (ex: Resources.NotFoundException) {
                Logger.e("CityManager", "Exception : " + ex)
            } catch (ex: ArrayIndexOutOfBoundsException) {
                Logger.e("CityManager", "Exception : " + ex)
            }
            return ""
        }

        /**
         * Finds the first place id equal to placeId and returns the English city name at that
         * index, or null when none matches.
         */
        fun findEngCityNameByPlaceId(context: Context, placeId: String): String? {
            var cityName: String? = null
            val placeIdArray: Array<String> = context.resources.getStringArray(R.array.city_place_ids)
            // The !! below throws only if this returns null and a place id actually matches.
            val localCities: Array<String>? = LanguageUtil.getStringArrayToEnglish(context, R.array.Cities)
            val len: Int = placeIdArray.size

            for (i in 0 until len) {
                if (placeIdArray[i] == placeId) {
                    cityName = localCities!![i]
                    break
                }
            }

            // These two names are replaced so the returned value differs from the resource text.
            if ("Canary Islands" == cityName) {
                cityName = "Las Palmas"
            }
            if ("St. Pierre and Miquelon" == cityName) {
                cityName = "Miquelon"
            }
            Logger.i("CityManager", cityName.toString())
            return cityName
        }
    }
}
