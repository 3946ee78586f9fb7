/*
 * Loads weather for one city, identified by its place id, and publishes it through LiveData for a
 * detail screen. Construction registers a local broadcast receiver and requests weather at once.
 * The weather setting, or the receiver's extra, decides whether showWeatherInfo starts a
 * WeatherHandler request or hideWeatherInfo marks the info as hidden. Handler callbacks replace
 * the stored info, set its state and post it along with a scroll-update flag. onCleared drops the
 * handler and the info and unregisters the receiver.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.watch.worldclock.callback.WeatherHandlerListener
import com.samsung.android.watch.worldclock.model.WorldclockCityWeatherInfo
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.utils.SyncUtil
import com.samsung.android.watch.worldclock.weather.WeatherHandler

class CityDetailViewModel(application: Application, cityName: String, cityTimeZone: String,
                          cityPlaceId: String) :
    AndroidViewModel(application) {
    private val mContext: Context
    private var mWeatherHandler: WeatherHandler? = null
    private val mCityPlaceId: String
    private val mMutableWeatherDetailLiveData: MutableLiveData<WorldclockCityWeatherInfo>
    /**
     * Starts as an empty WorldclockCityWeatherInfo so the hide and timeout paths have an object to
     * tag with a state. It is replaced by the handler's result and nulled in onCleared, after
     * which the ?. calls do nothing.
     */
    private var mWeatherInfo: WorldclockCityWeatherInfo? = null
    /**
     * Holds View.VISIBLE once a request is started and View.GONE when weather is hidden.
     */
    private val mWeatherProgressLiveData: MutableLiveData<Int>
    private val mScrollUpdateLiveData: MutableLiveData<Boolean>
    /**
     * Reacts to the weather_info_update local broadcast. A missing WeatherSwitch extra counts as
     * true, so a broadcast without it triggers a fresh request of type 1.
     */
    private val mWeatherSwitchUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.i(TAG, "onReceive " + (intent?.action))
            intent?.let {
                if (it.getBooleanExtra("WeatherSwitch", true)) {
                    showWeatherInfo(1)
                } else {
                    hideWeatherInfo()
                }
            }
        }
    }

    /**
     * The receiver registered here is only unregistered in onCleared, so each instance has to
     * reach onCleared to release it.
     */
    init {
        mContext = application.applicationContext
        mCityPlaceId = cityPlaceId
        mMutableWeatherDetailLiveData =
            MutableLiveData()
        mWeatherInfo = WorldclockCityWeatherInfo()
        mWeatherProgressLiveData = MutableLiveData()
        mScrollUpdateLiveData = MutableLiveData()
        registerWeatherSwitchUpdateReceiver()
        getWeatherDetail(1)
    }

    fun getMWeatherDetailObserver(): LiveData<WorldclockCityWeatherInfo> {
        return mMutableWeatherDetailLiveData
    }

    fun getMWeatherProgressLiveData(): MutableLiveData<Int> {
        return mWeatherProgressLiveData
    }

    fun getMScrollUpdateLiveData(): MutableLiveData<Boolean> {
        return mScrollUpdateLiveData
    }

    fun registerWeatherSwitchUpdateReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("weather_info_update")
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(mWeatherSwitchUpdateReceiver, intentFilter)
    }

    fun getWeatherInfo(): WorldclockCityWeatherInfo? {
        return mWeatherInfo
    }

    /**
     * Builds a fresh listener and handler on every call and replaces any earlier handler
     * reference. Both callbacks stop the handler's message, post the info and then set the scroll
     * update to true.
     */
    fun setWeatherHandler() {
        val weatherHandlerListener: WeatherHandlerListener = object : WeatherHandlerListener {
            override fun onTimeOut(requestType: Int, state: Int) {
                Logger.i(TAG, "onTimeOut: " + requestType + "  :  " + state)
                // The timeout state is copied into the current info unchanged, so observers see
                // whatever state code the handler reports.
                mWeatherInfo?.setCurrentState(state)
                mMutableWeatherDetailLiveData.value = mWeatherInfo

                getMScrollUpdateLiveData().value = true
                mWeatherHandler?.stopMessage()
            }
            override fun onSaveData(data: Any?, requestType: Int) {
                Logger.i(TAG, "onSaveData: $data  :  $requestType")
                // Expects a non-empty list of WorldclockCityWeatherInfo. Only index 0 is used,
                // which matches the single place id sent in showWeatherInfo.
                val weatherList: ArrayList<WorldclockCityWeatherInfo> = data as ArrayList<WorldclockCityWeatherInfo>
                mWeatherInfo = weatherList[0]
                mWeatherHandler?.stopMessage()
                // State 2 marks info received from the handler, as opposed to -2, which
                // hideWeatherInfo sets.
                mWeatherInfo?.setCurrentState(2)
                mMutableWeatherDetailLiveData.value = mWeatherInfo
                getMScrollUpdateLiveData().value = true
            }
        }
        mWeatherHandler = WeatherHandler(mContext, weatherHandlerListener)
    }

    /**
     * Weather is requested only when the stored weather switch is on and SyncUtil.isWpcModeUI is
     * false. Otherwise the hidden state is posted and the scroll update is set right away, because
     * no handler callback will set it.
     */
    fun getWeatherDetail(requestType: Int) {
        if (SharedPrefManager.getWeatherSwitchSetting(mContext) && !SyncUtil.isWpcModeUI(mContext)) {
            showWeatherInfo(requestType)
        } else {
            hideWeatherInfo()
            getMScrollUpdateLiveData().value = true
        }
    }

    /**
     * Posts the same info object with state -2 and hides the progress indicator. It does not touch
     * any handler request.
     */
    fun hideWeatherInfo() {
        mWeatherProgressLiveData.value = View.GONE
        mWeatherInfo?.setCurrentState(-2)
        mMutableWeatherDetailLiveData.value = mWeatherInfo
    }

    /**
     * The request list holds only this city's place id, and the numeric arguments are passed to
     * WeatherHandler as they stand.
     */
    fun showWeatherInfo(requestType: Int) {
        val cityList = ArrayList<String>()
        cityList.add(mCityPlaceId)
        mWeatherProgressLiveData.value = View.VISIBLE
        setWeatherHandler()
        mWeatherHandler?.sendMessage(800, requestType, 0, cityList)
    }

    override fun onCleared() {
        super.onCleared()
        Logger.i(TAG, "onCleared()")
        mWeatherHandler = null
        mWeatherInfo = null
        // Balances the registration made in init.
        unregisterWeatherSwitchUpdateReceiver()
    }

    fun unregisterWeatherSwitchUpdateReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mWeatherSwitchUpdateReceiver)
    }

    companion object {
        private const val TAG = "CityDetailViewModel"
    }

}
