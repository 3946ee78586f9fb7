/*
 * Holds the state of the city search screen. This covers the current search text, the result list
 * published through LiveData, and a fragment tag and stack used for navigation. initSearchCityList
 * shows every city from CityManager.sCities with empty text. setSearchText followed by
 * setSearchList filters, ranks and publishes the matches, or falls back to the full list with a
 * toast when nothing matches. addCityItemFromSearchList maps a position in the published list back
 * to a CityItem and inserts it through the repository unless its id is already in the main list.
 * One mSearchCityList instance is cleared and refilled in place and is passed inside each
 * published SearchCityListItem.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityListRepository
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.model.SearchCityListItem
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.ToastUtil
import com.samsung.android.watch.worldclock.utils.WorldClockUtil

import java.util.Locale
import java.util.Stack

open class SearchViewModel(application: Application) : AndroidViewModel(application) {
    private val mMutableSelectedItem = MutableLiveData<String>()
    private val mContext: Context
    private var mCityListRepository: CityListRepository
    /**
     * popFragmentStack pops from this java.util.Stack, which throws EmptyStackException when the
     * stack is empty.
     */
    val mFragmentStack: Stack<String>
    /**
     * A read-only view of the selected fragment tag, for observers.
     */
    val mSelectedItem: LiveData<String>
        get() = mMutableSelectedItem
    private val mSearchCityListLiveData: MutableLiveData<SearchCityListItem?>
    private val mSearchCityList: ArrayList<CityItem>
    private var mSearchText: String
    private var mFragmentTag: String

    init {
        mSearchText = ""
        mFragmentTag = "SearchListView"
        mContext = application.getApplicationContext()
        mCityListRepository = CityListRepository(application.getApplicationContext())
        // Observers start with the tag "SearchListView" before any call to setFragmentTag.
        this.mMutableSelectedItem.setValue(mFragmentTag)
        mFragmentStack = Stack<String>()
        mSearchCityListLiveData = MutableLiveData<SearchCityListItem?>()
        mSearchCityList = ArrayList<CityItem>()
    }

    /**
     * Callers must push before popping, since an empty stack throws.
     */
    fun popFragmentStack(): String {
        return mFragmentStack.pop()
    }

    fun setFragmentTag(tag: String) {
        mFragmentTag = tag
        this.mMutableSelectedItem.setValue(mFragmentTag)
    }

    public override fun onCleared() {
        super.onCleared()
        Logger.i(TAG, "onCleared()")
        mFragmentStack.clear()
        mSearchCityList.clear()
    }

    /**
     * pos indexes the current mSearchCityList, so it must be a list index, not an adapter position
     * that counts a header row.
     */
    fun addCityItemFromSearchList(pos: Int, context: Context) {
        // The id set is rebuilt from the repository on every call, so it reflects the cities
        // already added.
        val cityIdSet: HashSet<Int> = createHashSet(mCityListRepository.getMainCityList())
        val item = mSearchCityList.get(pos)
        // Duplicates are detected by mCityId only. A matching id shows a toast and inserts
        // nothing.
        if (cityIdSet.contains(item.mCityId)) {
            WorldClockUtil.showDuplicationToast(context, item.mCityName)
            Logger.i(TAG, "City Already Added")
        } else {
            mCityListRepository.insertCity(mSearchCityList.get(pos))
        }
    }

    fun setSearchText(text: String) {
        Logger.i(TAG, "Search Text: $text")
        mSearchText = text
    }

    fun clearSearchText() {
        mSearchText = ""
    }

    fun initSearchCityList() {
        mSearchText = ""
        mSearchCityList.clear()
        for (value in CityManager.sCities.values) {
            // The order follows the iteration order of CityManager.sCities.
            mSearchCityList.add(value)
        }
        mSearchCityListLiveData.setValue(SearchCityListItem(mSearchCityList, mSearchText))
    }

    /**
     * Collects city ids for constant-time lookup. Repeated ids collapse into one entry.
     */
    fun createHashSet(list: ArrayList<CityItem>): HashSet<Int> {
        val set = HashSet<Int>()
        for (item in list) {
            val key = item.mCityId
            Logger.i(TAG, "key: $key")
            set.add(key)
        }
        return set
    }

    val liveSearchCityData: MutableLiveData<SearchCityListItem?>
        get() = mSearchCityListLiveData


    // Results are ordered: city name prefix, country prefix, city name substring, country substring
    fun setSearchList() {
        val cityStarts = ArrayList<CityItem>()
        val countryStarts = ArrayList<CityItem>()
        val cityContains = ArrayList<CityItem>()
        val countryContains = ArrayList<CityItem>()
        // Normalizes text with lowercase under Locale.ROOT and with spaces and dots removed, so
        // "St. Louis" and "stlouis" match. The same rule is applied to city and country names
        // below. With an empty search text, indexOf returns 0 for every city, so every city lands
        // in cityStarts.
        val searchText = mSearchText.lowercase(Locale.ROOT).replace(" ", "").replace(".", "")
        for (obj in CityManager.sCities.values) {
            val cityText = obj.mCityName.lowercase(Locale.ROOT).replace(" ", "").replace(".", "")
            val cityIdx = cityText.indexOf(searchText)
            val countryText = obj.mCountry.lowercase(Locale.ROOT).replace(" ", "").replace(".", "")
            val countryIdx = countryText.indexOf(searchText)
            // Each city goes into at most one bucket, and the earlier test wins. For example, with
            // search "fr", city "Paris" (cityIdx -1) and country "France" (countryIdx 0), the city
            // goes into countryStarts.
            if (cityIdx == 0) {
                cityStarts.add(obj)
            } else if (countryIdx == 0) {
                countryStarts.add(obj)
            } else if (cityIdx != -1) {
                cityContains.add(obj)
            } else if (countryIdx != -1) {
                countryContains.add(obj)
            }
        }
        // cityStarts becomes the combined result by appending the other buckets in rank order.
        cityStarts.addAll(countryStarts)
        cityStarts.addAll(cityContains)
        cityStarts.addAll(countryContains)
        if (cityStarts.isEmpty()) {
            // When nothing matches, this resets to the full list and also clears mSearchText
            // before showing the failure toast.
            initSearchCityList()
            val str = mContext.resources.getString(R.string.no_cities_found)
            ToastUtil.showFullToastWithFailureIcon(mContext, str)
        } else {
            // Refills the shared list in place, then publishes it together with the raw,
            // unnormalized search text.
            mSearchCityList.clear()
            mSearchCityList.addAll(cityStarts)
            mSearchCityListLiveData.setValue(SearchCityListItem(mSearchCityList, mSearchText))
        }
    }

    companion object {
        private const val TAG: String = "WCSearchViewModel"
    }
}
