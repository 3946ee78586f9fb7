/*
 * Keeps the watch's chosen world-clock cities in memory as a single shared instance and
 * republishes them through LiveData for the UI. The list is filled from one of two sources, chosen
 * by SyncUtil.isWpcModeUI. One source is per-city data items under the city_list_1 prefix. The
 * other is a single list item at the global path, which is decoded by SyncUtil.getList. Adds and
 * deletes write to the Wearable data layer through blocking Tasks.await calls, so those methods
 * must run off the main thread. The CityItem objects in the list are the same instances held in
 * CityManager.sFullCities, so setting their timestamps or names also changes that catalog.
 */
package com.samsung.android.watch.worldclock.worlddataclient

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataItemBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.CityListDataItem
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.sync.CitySyncItem
import com.samsung.android.watch.worldclock.tile.WorldClockTileDataProvider
import com.samsung.android.watch.worldclock.utils.CityListUtil
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.utils.SyncUtil
import java.util.concurrent.TimeUnit

/**
 * The constructor is private; callers get the single instance from getWorldClockDataClient.
 */
class WorldClockDataClient private constructor(mContext: Context) {

    private val mDataClient: DataClient
    private val mDataClientParser: DataClientParser
    private lateinit var mCityList: ArrayList<CityItem>
    private var mContext: Context
    /**
     * Every post sends the same mCityList instance. Observers therefore see the live, mutable list
     * rather than a snapshot.
     */
    private val mLiveCityList by lazy {
        MutableLiveData<ArrayList<CityItem>>()
    }

    fun getLiveCityList() : MutableLiveData<ArrayList<CityItem>> {
        return mLiveCityList
    }

    /**
     * Only the LiveData is cleared; mCityList and the stored data items stay as they are.
     */
    fun clearCityList() {
        mLiveCityList.value = null
    }

    /**
     * When the list already holds 20 cities, only a toast appears and nothing is stored. A city
     * that equals an existing entry is ignored. A new city goes to the front of the list, and the
     * count preference is updated before the data item write.
     */
    fun saveCity(cityItem: CityItem) {
        Logger.i(TAG, "saveCity")
        if (mCityList.size >= 20) {
            CityListUtil.showMaxCountToast(mContext)
            return
        }
        if (!mCityList.contains(cityItem)) {
            cityItem.mTimeStamp = System.currentTimeMillis()
            mCityList.add(0,cityItem)
            SharedPrefManager.setPrefDBCityCnt(mContext, mCityList.size)
            mLiveCityList.postValue(mCityList)
            addCityListToDataClient(cityItem.mCityId)
        }
    }

    /**
     * The index comes from a preference counter that advances on every call. The path depends only
     * on uniqueId, so writing the same city again replaces its item instead of adding another. The
     * call blocks until the put task finishes, and a failed put surfaces as an exception from
     * Tasks.await.
     */
    fun addCityListToDataClient(uniqueId: Int, timeStamp: Long = System.currentTimeMillis()) : DataItem {
        val index = SharedPrefManager.getandUpdatePrefDBIndex(mContext)
        val dataClientItem = CityListDataItem(index,uniqueId,timeStamp)
        val cityJson = mDataClientParser.convertItemToJson(dataClientItem)
        val path = DataClientParser.createURI(uniqueId.toString()).path
        checkNotNull(path) { "Empty Path" }
        val putDataMapReq = PutDataMapRequest.create(path)
        putDataMapReq.dataMap.putString(WORLDCLOCK_CITY_NAME, cityJson)
        val putDataReq = putDataMapReq.asPutDataRequest()
        putDataReq.setUrgent()
        val result = Tasks.await(mDataClient.putDataItem(putDataReq))
        Logger.i(TAG, "result = $result")
        return result
    }

    /**
     * This must run before saveCity or deleteSelectedCity can see stored cities, because init
     * leaves mCityList empty.
     */
    fun initCityList() {
        if (SyncUtil.isWpcModeUI(mContext)) {
            postCityListFromWatch()
        } else {
            postCityListFromPhone()
        }
    }

    fun postCityListFromWatch() {
        mCityList = initCityListFromWatch()
        mLiveCityList.postValue(mCityList)
    }
    /**
     * The full catalog is reloaded first, because each stored unique id is resolved through
     * sFullCitiesId and then sFullCities. An id missing from either map throws
     * IllegalStateException, which aborts the whole load.
     */
    fun initCityListFromWatch() : ArrayList<CityItem> {
        Logger.i(TAG, "initCityListFromWatch")
        CityManager.loadFullCitiesforGlobe(
            mContext
        )
        val cityList =  getCityListFromLocalDataClient()
        val cityViewList = ArrayList<CityItem>()
        for (dataClientItem in cityList){
            val key = CityManager.sFullCitiesId[dataClientItem.mCityUniqueId]

            checkNotNull(key) { "City Not found in xml list" }
            val cityItem = CityManager.sFullCities[key]
            checkNotNull(cityItem) { "City Not found in xml list" }
            cityItem.mTimeStamp =  dataClientItem.mCityTimeStamp
            cityViewList.add(cityItem)
        }
        return cityViewList
    }

    fun getCityListFromLocalDataClient() : ArrayList<CityListDataItem> {
        val cityListItems = ArrayList<CityListDataItem>()
        var list: DataItemBuffer? = null
        try {
            // The prefix filter matches every per-city item. Waiting stops after 30 seconds, and a
            // timeout lands in the catch below.
            list = Tasks.await(mDataClient.getDataItems(DataClientParser.createURI(), DataClient.FILTER_PREFIX), 30, TimeUnit.SECONDS)
            if (list != null) {
                for (dataItem in list) {
                    Logger.i(TAG, "URI: " + dataItem.uri.path)
                    val item = DataMapItem.fromDataItem(dataItem)
                    val jsonString = item.dataMap.getString(WORLDCLOCK_CITY_NAME)
                    val cityListItem = mDataClientParser.convertJsonToCityItem(jsonString)
                    // If one item fails to parse, the exception leaves the loop. The method then
                    // returns only the items read before that one.
                    checkNotNull(cityListItem) { "Empty City Item" }
                    cityListItems.add(cityListItem)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Watch Alarm fetch Exception $e")
        } finally {
            // The buffer is released in every case, including after an exception or a timeout.
            list?.release()
        }
        // Newest timestamp first
        cityListItems.sortWith { o1, o2 -> if (o2.mCityTimeStamp - o1.mCityTimeStamp >= 0) 1 else -1 }
        // The list is sorted newest first. For example, with o1 at 100 and o2 at 200 the
        // comparator returns 1, so the item stamped 200 comes first.
        return cityListItems
    }

    fun postCityListFromPhone() {
        addAllSyncCity(initCityListFromPhone())
    }

    /**
     * The loop replaces cityList on each item, so when several items match, the last one decides
     * the result. A failure or a timeout returns an empty list.
     */
    fun initCityListFromPhone() : ArrayList<CitySyncItem> {
        Logger.i(TAG, "initCityListFromPhone")
        val getDataItemsTask: Task<DataItemBuffer> = mDataClient.getDataItems(DataClientParser.createGlobalURI(), DataClient.FILTER_LITERAL)
        var resultDataItems: DataItemBuffer? = null
        var cityList = ArrayList<CitySyncItem>()
        try {
            resultDataItems = Tasks.await(getDataItemsTask, 30, TimeUnit.SECONDS)
            if (resultDataItems != null) {
                for (dataItem in resultDataItems) {
                    Logger.i(TAG, "URI: " + dataItem.uri.path)
                    val dataMapItem = DataMapItem.fromDataItem(dataItem)
                    val latestList = dataMapItem.dataMap.getString(CITY_ADD_LIST)
                    Logger.i(TAG, "latestList = $latestList")
                    cityList = SyncUtil.getList(latestList)
                }
            }
        } catch (e: Exception) {
            Logger.i(TAG, "City List from Phone Sync $e")
        } finally {
            resultDataItems?.release()
        }
        return  cityList
    }

    /**
     * This returns the internal list itself, so changes made by the caller affect this client
     * directly.
     */
    fun getMainCityList() : ArrayList<CityItem> {
        return mCityList
    }

    /**
     * Names and countries are rewritten in place from the freshly loaded catalog. Nothing is
     * posted when the list is empty.
     */
    fun updateCityListForLocale() {
        Logger.i(TAG, "update locale")
        CityManager.loadFullCitiesforGlobe(
            mContext
        )
        val iterator = mCityList.listIterator()
        while (iterator.hasNext()) {
            val listItem = iterator.next()
            val key: String? = CityManager.sFullCitiesId[listItem.mCityId]
            checkNotNull(key) { "City Not found in xml list" }
            val cityItem = CityManager.sFullCities[key]
            checkNotNull(cityItem) { "City Not found in xml list" }
            listItem.mCityName = cityItem.mCityName
            listItem.mCountry = cityItem.mCountry
        }
        if (mCityList.isNotEmpty()) {
            mLiveCityList.postValue(mCityList)
        }
    }

    /**
     * Removal goes through the iterator so the list can shrink during the loop. Each removed city
     * waits for its data item delete before the loop moves on.
     */
    fun deleteSelectedCity() {
        val iterator: MutableIterator<CityItem> = mCityList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.mSelected) {
                iterator.remove()
                deleteCityFromDataItem(item.mCityId)
            }
        }
        SharedPrefManager.setPrefDBCityCnt(mContext, mCityList.size)
        WorldClockTileDataProvider.updateTiles(mContext)
        mLiveCityList.postValue(mCityList)
    }

    /**
     * This replaces mCityList with a new list. The count preference is set to the input size, even
     * when unknown ids are skipped. Each city is inserted at index 0, so the order is reversed: an
     * input of A, B becomes B, A, and every entry is stamped with the current time.
     */
    @Synchronized
    fun addAllSyncCity(citySyncList: List<CitySyncItem>) {
        Logger.i(TAG, "addSyncCity" + citySyncList)
        CityManager.loadFullCitiesforGlobe(mContext)
        Logger.i(TAG, "all cities loaded")
        val cityList = ArrayList<CityItem>()
        val size = citySyncList.size
        if (size > 0) {
            SharedPrefManager.setPresetState(mContext, false)
        }
        SharedPrefManager.setPrefDBCityCnt(mContext, size)
        for (city in citySyncList) {
            Logger.i(TAG, "addSyncCity :: " + city.mId)
            if (CityManager.sFullCitiesId.containsKey(city.mId)) {
                Logger.i(TAG, "addSyncCity sCitiesId " + city.mId)
                var cityItem: CityItem? = null
                val key = CityManager.sFullCitiesId[city.mId]
                if (key != null) {
                    if (CityManager.sFullCities.containsKey(key)) {
                        cityItem = CityManager.sFullCities[key]
                    }
                    if (cityItem != null) {
                        cityItem.mTimeStamp = System.currentTimeMillis()
                        cityList.add(0,cityItem)
                    }
                }
            }
        }
        mCityList = cityList
        WorldClockTileDataProvider.updateTiles(mContext)
        mLiveCityList.postValue(mCityList)
    }

    /**
     * Blocks until the delete finishes and returns the number of data items removed at that city's
     * path.
     */
    fun deleteCityFromDataItem(cityId: Int): Int {
        return Tasks.await(mDataClient.deleteDataItems(DataClientParser.createURI(cityId.toString())))
    }

    init {
        mDataClient = Wearable.getDataClient(mContext)
        mDataClientParser = DataClientParser()
        this.mContext = mContext
        mCityList = ArrayList()
    }

    /**
     * Reads the current source again rather than checking mCityList, so the answer reflects stored
     * data even if memory is stale.
     */
    fun checkCityExists(cityId : Int) : Boolean {
        return if (SyncUtil.isWpcModeUI(mContext)) {
            checkCityExistsFromWatch(cityId)
        } else {
            checkCityExistsFromPhone(cityId)
        }
    }

    fun checkCityExistsFromWatch(cityId: Int) : Boolean {
        return initCityListFromWatch().any {cityItem->
            cityItem.mCityId == cityId
        }
    }

    fun checkCityExistsFromPhone(cityId: Int) : Boolean {
        return initCityListFromPhone().any {syncItem->
            syncItem.mId == cityId

        }
    }


    companion object {
        private const val TAG = "WorldClockDataClient"
        private const val WORLDCLOCK_CITY_NAME = "WORLDCLOCK_CITY_NAME"
        private const val CITY_ADD_LIST = "add_list"
        /**
         * Only the context passed on the first call is kept; later contexts are ignored.
         */
        private var mWorldClockDataClient: WorldClockDataClient? = null

        /**
         * Synchronizing prevents two threads from both seeing null and each building an instance.
         */
        @Synchronized
        fun getWorldClockDataClient(context: Context): WorldClockDataClient {
            if (mWorldClockDataClient == null) {
                mWorldClockDataClient = WorldClockDataClient(context)
            }
            return mWorldClockDataClient!!
        }
    }
}
