/*
 * Wraps the data client, running each write in its own coroutine on the IO dispatcher. The write
 * methods return before that work ends, so callers see results only through the client's live city
 * list. clearCityList and getMainCityList run on the calling thread instead.
 */
package com.samsung.android.watch.worldclock.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.samsung.android.watch.worldclock.worlddataclient.WorldClockDataClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * WorldClockDataClient 를 감싸는 클래스.
 * */
class CityListRepository(context: Context) {
    /**
     * The !! throws during construction if the factory returns null.
     */
    private val mWorldClockDataClient: WorldClockDataClient = WorldClockDataClient.getWorldClockDataClient(context)!!

    /**
     * This is the client's own object, not a copy, so observers see every update the client posts.
     */
    val liveCityList: MutableLiveData<ArrayList<CityItem>> = mWorldClockDataClient.getLiveCityList() // 실제 데이터는 worldDataClient 가 보유한다.

    fun insertCity(cityItem: CityItem) {
        CoroutineScope(Dispatchers.IO).launch{
            mWorldClockDataClient.saveCity(cityItem)
        }
    }

    /**
     * Loading the hand resources first in the same coroutine means they are set before the client
     * builds its list.
     */
    fun initCityList(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            AnalogClockResources.loadHourMinResources(context)
            mWorldClockDataClient.initCityList()
        }
    }

    fun updateCityCountry() {
        CoroutineScope(Dispatchers.IO).launch{
            mWorldClockDataClient.updateCityListForLocale()
        }
    }

    fun deleteSelectedCityItems() {
        CoroutineScope(Dispatchers.IO).launch{
            mWorldClockDataClient.deleteSelectedCity()
        }
    }

    fun clearCityList() {
        mWorldClockDataClient.clearCityList()
    }

    fun getMainCityList(): ArrayList<CityItem> {
        return mWorldClockDataClient.getMainCityList()
    }


}
