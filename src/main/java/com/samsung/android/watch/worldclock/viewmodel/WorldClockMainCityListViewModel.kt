/*
 * Holds the city list screen's state in a lifecycle-aware view model. At construction it builds a
 * CityListRepository and starts loading through it. It then exposes the repository's live city
 * list and a loading flag, and tracks the action-mode flag, a selection count and a check-all
 * flag. Selection lives in two places: the mSelected flag on each CityItem in the repository's
 * main list, and mSelectedCityCnt, which the methods adjust by hand rather than recount, so
 * callers must keep the two in step.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityListRepository
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SharedPrefManager

import java.util.ArrayList
import java.util.Locale

class WorldClockMainCityListViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "WorldClockMainCityListViewModel"
    private lateinit var mCityListRepository: CityListRepository
    private lateinit var mLiveCityData: MutableLiveData<ArrayList<CityItem>>
    private lateinit var mLoadingState: MutableLiveData<Boolean>

    private var mApplication: Application = application
    private var mActionModeEnabled: Boolean = false
    /**
     * Add and remove change the count by one per call without reading the item's current flag.
     * Only the methods below can set it.
     */
    var mSelectedCityCnt = 0
        private set
    var mCheckAllStatus: Boolean = false
        private set

    /**
     * The loading flag is set to true before initCityList is called, so observers see loading
     * before any city data arrives.
     */
    init {
        val context = application.applicationContext
        mCityListRepository = CityListRepository(context)
        Logger.i(TAG, "init")
        mLiveCityData = mCityListRepository.liveCityList
        mLoadingState = MutableLiveData<Boolean>()
        mLoadingState.value = true
        mCityListRepository.initCityList(mApplication.applicationContext)
    }

    /**
     * The mutable object itself is returned, so code outside this class can change the loading
     * state.
     */
    fun getLoadingState(): MutableLiveData<Boolean> {
        return mLoadingState
    }

    fun getLiveCityList(): MutableLiveData<ArrayList<CityItem>> {
        return mLiveCityData
    }

    /**
     * The repository's city list is cleared when the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        mCityListRepository.clearCityList()
        Logger.i(TAG, "onCleared()")
    }

    /**
     * Country names are refreshed only when a stored locale exists and differs from the current
     * display name. A null stored locale skips the update.
     */
    fun updateRepositoryLocale() {
        val locale = Locale.getDefault().displayName
        val dbLocale = SharedPrefManager.getPrefDBLocale(mApplication.applicationContext)
        if ((locale == dbLocale) || (dbLocale == null)) {
            return
        }
        mCityListRepository.updateCityCountry()
    }

    fun enableCheckAllStatus() {
        mCheckAllStatus = true
    }

    fun selectAllCityItem() {
        val cityList = mCityListRepository.getMainCityList()
        for (city in cityList) {
            city.mSelected = true
        }
        // The count becomes the list size, for example 4 for four cities.
        mSelectedCityCnt = cityList.size
    }

    fun disableCheckAllStatus() {
        mCheckAllStatus = false
    }

    /**
     * Unlike clearSelectedCityList, this method also resets the check-all flag.
     */
    fun unselectAllCities() {
        mCheckAllStatus = false
        val cityList = mCityListRepository.getMainCityList()
        for (city in cityList) {
            city.mSelected = false
        }
        mSelectedCityCnt = 0
    }

    /**
     * The position is a city list index, not an adapter position. An out-of-range index throws
     * from ArrayList.get.
     */
    fun addSelectedCityListPosition(position: Int) {
        mCityListRepository.getMainCityList()[position].mSelected = true
        mSelectedCityCnt++
    }

    fun removeSelectedCityListPosition(position: Int) {
        mCityListRepository.getMainCityList()[position].mSelected = false
        mSelectedCityCnt--
    }

    /**
     * Each city's name and previous flag are logged before the flag is cleared. The action-mode
     * and check-all flags are left as they are.
     */
    fun clearSelectedCityList() {
        val cityList = mCityListRepository.getMainCityList()
        for (city in cityList) {
            Logger.i(TAG, "selected: ${city.mCityName} ${city.mSelected}")
            city.mSelected = false
        }
        mSelectedCityCnt = 0
    }

    fun getActionModeStatus(): Boolean {
        return mActionModeEnabled
    }

    fun enableActionMode() {
        mActionModeEnabled = true
    }

    /**
     * This method also clears check-all but leaves item flags and the count unchanged.
     */
    fun disableActionMode() {
        mActionModeEnabled = false
        mCheckAllStatus = false
    }

    fun getMainCityList(): ArrayList<CityItem> {
        return mCityListRepository.getMainCityList()
    }

    /**
     * The count is zeroed after the repository deletes the selected items. The check-all flag is
     * not changed here.
     */
    fun deleteSelectedCityList() {
        Logger.i(TAG, "mSelectedCityCnt: $mSelectedCityCnt")
        mCityListRepository.deleteSelectedCityItems()
        mSelectedCityCnt = 0
    }

    /**
     * The size is read from the repository on each call, so it reflects any deletions.
     */
    fun getCityListSize(): Int {
        return mCityListRepository.getMainCityList().size
    }


}
