/*
 * Creates CityDetailViewModel instances for ViewModelProvider and passes each one the application,
 * city name, time zone and place id given to the factory.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DetailViewModelFactory(val application: Application, cityName: String, cityTimeZone: String, cityPlaceId: String) :
    ViewModelProvider.Factory {
    private val cityName: String
    private val cityTimeZone: String
    private val cityPlaceId: String

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself; any unrelated class
        // gets an IllegalArgumentException.
        if (modelClass.isAssignableFrom(CityDetailViewModel::class.java)){
            return CityDetailViewModel(application, cityName, cityTimeZone, cityPlaceId) as T
        }
        throw IllegalArgumentException("Unkown ViewModel Class")
    }

    init {
        this.cityName = cityName
        this.cityTimeZone = cityTimeZone
        this.cityPlaceId = cityPlaceId
    }
}
