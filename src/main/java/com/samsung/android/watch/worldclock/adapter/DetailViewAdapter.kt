/*
 * Shows one city's detail screen as a RecyclerView of two or three fixed rows. Row 0 is a header
 * with live clocks and weather, row 1 shows local time, date and sunrise/sunset, and an optional
 * row 2 holds a change button that opens the city picker. Each row's layout resource id is also
 * its view type, so onCreateViewHolder inflates the id it receives and picks the holder class from
 * it. The context must be a DetailViewActivity, because it is cast to one for the shared view
 * model, as the lifecycle owner of weather observers and to be finished after the picker opens.
 * init must run before binding, because its flag decides whether row 2 exists and row 2's bind
 * dereferences the launch mode with !!.
 */
package com.samsung.android.watch.worldclock.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.activity.DetailViewActivity
import com.samsung.android.watch.worldclock.activity.WorldClockPickerActivity
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.utils.StateUtils
import com.samsung.android.watch.worldclock.utils.SunriseSunsetUtil
import com.samsung.android.watch.worldclock.view.DetailViewLocalTimeView
import com.samsung.android.watch.worldclock.viewmodel.CityDetailViewModel
import com.samsung.android.watch.worldclock.weather.WeatherUtils
import java.util.Date

/**
 * The constructor arguments are copied into fields in the init block. The other fields keep
 * defaults until init is called: a null launch mode, empty package and receiver names, and
 * complication id -1.
 */
class DetailViewAdapter(context: Context, cityItem: CityItem,
        cityDetailListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true, getItemCount returns 3 and position 2 becomes the change-button row; when false
     * only positions 0 and 1 exist, so a CollapsedViewHolder is never created.
     */
    private var mChangeButtonVisibility = false
    private var mContext: Context
    private var mCityItem: CityItem
    private var mCityDetailListener: View.OnClickListener
    /**
     * Null until the adapter is first attached; later attaches keep the same instance.
     */
    private var viewModel: CityDetailViewModel? = null
    /**
     * Read only when row 2 is bound, where it is dereferenced with !!, and passed on as the action
     * of the picker intent.
     */
    private var mLaunchMode:String?= null
    private var mWatchFaceComplPkg = ""
    private var mWatchFaceComplReceiver = ""
    /**
     * Stays -1 until init supplies an id; it reaches the picker only as an intent extra.
     */
    private var mComplicationId = -1

    init {
        mContext = context
        mCityItem = cityItem
        mCityDetailListener = cityDetailListener
    }

    /**
     * The parameters for visibility and complication id share the names of the fields, so those
     * two assignments must go through this; without it the parameter would be assigned to itself
     * and the field would keep its default.
     */
    fun init(mChangeButtonVisibility: Boolean, launchMode:String,mComplicationId:Int,watchFaceComplPkg: String, watchFaceComplReceiver: String) {
        this.mChangeButtonVisibility = mChangeButtonVisibility
        mLaunchMode = launchMode
        mWatchFaceComplPkg = watchFaceComplPkg
        mWatchFaceComplReceiver = watchFaceComplReceiver
        this.mComplicationId = mComplicationId
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (this.viewModel == null) {
            // Scoped to the activity under the city's place id, so every holder and the activity
            // share the city's view model. This runs when the adapter is attached, before any
            // holder is created. onCreateViewHolder depends on that order, since it dereferences
            // viewModel with !!.
            this.viewModel = ViewModelProvider(mContext as DetailViewActivity).get(mCityItem.mCityPlaceId, CityDetailViewModel::class.java)
        }
    }

    /**
     * The inflated layout is the viewType itself, because getItemViewType returns layout ids. Any
     * id other than the expand and intermediate layouts gets a CollapsedViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.detail_view_expand -> ExpandViewHolder(view, mContext, mCityItem,
                    mCityDetailListener, viewModel!!)
            R.layout.detail_view_intermediate -> IntermediateViewHolder(view, mContext,
                    mCityItem, mCityDetailListener)
            else -> CollapsedViewHolder(view, mContext)
        }
    }

    /**
     * Dispatches on the same view type that chose the holder in onCreateViewHolder, so each cast
     * matches the holder created for that type. Every bind reapplies texts, time zones and
     * listeners, because a holder can be bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == R.layout.detail_view_expand) {
            (holder as ExpandViewHolder).initData()
        } else if (getItemViewType(position) == R.layout.detail_view_intermediate) {
            (holder as IntermediateViewHolder).initData()
        } else if (getItemViewType(position) == R.layout.detail_view_collapsed) {
            (holder as CollapsedViewHolder).initData(mLaunchMode!!, mWatchFaceComplPkg, mWatchFaceComplReceiver, mComplicationId)
        }
    }

    /**
     * Example: with the flag true the positions are 0, 1 and 2; with it false they are 0 and 1.
     */
    override fun getItemCount(): Int {
        return if (mChangeButtonVisibility)
               3
           else
               2
    }

    /**
     * Maps a position to a layout id. Every position from 2 up maps to the collapsed layout, but
     * getItemCount never goes past 3, so only position 2 reaches that branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> R.layout.detail_view_expand
            1 -> R.layout.detail_view_intermediate
            else -> R.layout.detail_view_collapsed
        }
    }

    /**
     * Holder for position 0: city name, a local time view, TextClocks in the city's time zone, and
     * a weather icon and temperature driven by the shared view model's live data.
     */
    class ExpandViewHolder(mView: View, mContext: Context, mCityItem: CityItem,
            mCityDetailListener: View.OnClickListener, mCityDetailViewModel: CityDetailViewModel) : RecyclerView.ViewHolder(mView) {
        /**
         * Log tag, used only by the weather observer's log line.
         */
        private val DETAIL_VIEW_ACTIVITY_TAG = "DetailViewEditActivity"
        private var mView: View = mView
        val mContext: Context = mContext
        private var mCityItem: CityItem = mCityItem
        private var mCityDetailListener: View.OnClickListener = mCityDetailListener
        private var cityDetailName: TextView
        private var cityDetailHeader: LinearLayout
        private var detailTimeTextClock: DetailViewLocalTimeView
        val mCityDetailViewModel: CityDetailViewModel = mCityDetailViewModel;
        private var mProgressBar: ProgressBar
        private var mCityDetailWeatherIcon: ImageView
        private var mCityDetailTemperature: TextView
        private var mCityDetailUnitIndicator:TextView
        private var cityDetailTimeSubset: TextClock
        private var  cityDetailAmPmSubsetRight: TextClock
        private var  cityDetailAmPmSubsetLeft: TextClock
        private var  cityDetailDate: TextClock

        /**
         * Taken once from the city item when the holder is built. Every holder gets the adapter's
         * single city, so rebinding shows the same city.
         */
        private val cityName: String = mCityItem.mCityName
        private val cityTimeZone: String = mCityItem.mCityTimeZone

        init {
            cityDetailName = mView.findViewById(R.id.city_detail_name)
            cityDetailHeader = mView.findViewById(R.id.city_detail_header)
            detailTimeTextClock = mView.findViewById(R.id.detail_time_textClock)
            mProgressBar = mView.findViewById(R.id.progress_bar_weather)
            mCityDetailWeatherIcon = mView.findViewById(R.id.city_detail_weather_icon)
            mCityDetailTemperature = mView.findViewById<TextView>(R.id.city_detail_temperature)
            mCityDetailUnitIndicator = mView.findViewById(R.id.city_detail_temp_unit)
            cityDetailTimeSubset = mView.findViewById(R.id.city_detail_time_subset_dummy)
            cityDetailAmPmSubsetRight = mView.findViewById(R.id.city_detail_am_pm_subset_dummy)
            cityDetailAmPmSubsetLeft = mView.findViewById(R.id.ampm_text_left_subset_dummy)
            cityDetailDate = mView.findViewById(R.id.city_detail_date_dummy)
        }

        /**
         * Sets the texts and clocks, wires the header to the adapter's listener, and then
         * re-registers both weather observers. Observers fire only while the activity is at least
         * started, so a value that is already held is delivered once they become active.
         */
        fun initData() {
            cityDetailName.setText(cityName);
            cityDetailName.setContentDescription(cityName + " " + mContext.resources.getString(R.string.button));
            // The time view gets the zone through its own setter. Each TextClock below is given
            // the city's zone, so it shows the city's time instead of the device's.
            detailTimeTextClock.setTimeZoneData(cityTimeZone)
            cityDetailHeader.setOnClickListener(mCityDetailListener)
            cityDetailTimeSubset.setTimeZone(cityTimeZone)
            cityDetailAmPmSubsetRight.setTimeZone(cityTimeZone)
            cityDetailAmPmSubsetLeft.setTimeZone(cityTimeZone)
            cityDetailDate.setTimeZone(cityTimeZone)
            // The activity is the lifecycle owner, so updates stop when the activity is destroyed.
            // Each call to initData replaces the observers of the call before.
            mCityDetailViewModel.getMWeatherProgressLiveData().removeObservers(mContext as DetailViewActivity)
            mCityDetailViewModel.getMWeatherDetailObserver().removeObservers(mContext as DetailViewActivity)
            // The progress live data carries a View visibility constant, which is passed straight
            // to setVisibility.
            mCityDetailViewModel.getMWeatherProgressLiveData().observe(mContext as DetailViewActivity, Observer{ integer ->
                mProgressBar.setVisibility(integer)
            })
            // Weather states: -2 hides the weather, -1 means the update failed, 1 offers a reload
            mCityDetailViewModel.getMWeatherDetailObserver().observe(mContext as DetailViewActivity, Observer { info ->
                Logger.i(DETAIL_VIEW_ACTIVITY_TAG,"weather state.. "+info.currentState);
                // Every weather update first hides the progress bar and shows the icon; the
                // branches below then adjust icon, temperature and unit.
                mProgressBar.setVisibility(View.GONE);
                mCityDetailWeatherIcon.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the icon's space in the layout while the temperature and unit
                // collapse with GONE.
                if (info.currentState == -2) {
                    mCityDetailWeatherIcon.setVisibility(View.INVISIBLE);
                    mCityDetailTemperature.setVisibility(View.GONE);
                    mCityDetailUnitIndicator.setVisibility(View.GONE);
                } else if (info.currentState == -1) {
                    // Failure case: a clickable refresh drawable and a short toast. Temperature
                    // and unit visibility are left as they were.
                    val refreshImage = ContextCompat.getDrawable(mContext,
                        R.drawable.weather_icon_refresh)
                    mCityDetailWeatherIcon.setClickable(true)
                    mCityDetailWeatherIcon.setImageDrawable(refreshImage)
                    Toast.makeText(mContext, mContext.getString(R.string.could_not_update_weather), Toast.LENGTH_SHORT).show()
                } else if (info.currentState == 1) {
                    // Reload case: the same refresh drawable and clickability as the failure case,
                    // but with a reload content description and no toast.
                    mCityDetailWeatherIcon.setClickable(true)
                    val refreshImage = ContextCompat.getDrawable(mContext,
                            R.drawable.weather_icon_refresh)
                    mCityDetailWeatherIcon.setImageDrawable(refreshImage)
                    mCityDetailWeatherIcon.setContentDescription(mContext.resources.getString(R.string.worldclock_weather_reload));
                } else {
                    // Any other state counts as valid data: the icon stops being clickable, and
                    // the temperature and unit are shown.
                    mCityDetailWeatherIcon.setClickable(false);
                    mCityDetailTemperature.setVisibility(View.VISIBLE);
                    mCityDetailUnitIndicator.setVisibility(View.VISIBLE);
                    // WeatherUtils.isChina chooses the icon set. Both lookups take the icon number
                    // and the day/night value and return a resource that is set as the icon's
                    // background.
                    if (WeatherUtils.isChina) {
                        mCityDetailWeatherIcon.setBackgroundResource(
                                WeatherUtils.getHwcWeatherIcon(info.weatherIconNum , info.dayOrNight));
                    } else {
                        mCityDetailWeatherIcon.setBackgroundResource(
                                WeatherUtils.getWeatherIcon(info.weatherIconNum , info.dayOrNight));
                    }
                    mCityDetailWeatherIcon.setContentDescription(info.weatherDescription);
                    // Only the number is set here; the unit is a separate view.
                    mCityDetailTemperature.setText(info.currentTemperature.toString())

                }
            })
            // A click acts only in states 1 and -1. If getWeatherInfo returns null, both
            // comparisons with null are true, so the click returns early as well.
            mCityDetailWeatherIcon.setOnClickListener(View.OnClickListener { v ->
                if (mCityDetailViewModel.getWeatherInfo()?.currentState != 1 &&
                        mCityDetailViewModel.getWeatherInfo()?.currentState != -1) {
                    return@OnClickListener
                }
                // Clears the refresh image and shows progress before the request. The progress bar
                // is hidden again when the weather observer receives the next update.
                mCityDetailWeatherIcon.setImageDrawable(null)
                mProgressBar.setVisibility(View.VISIBLE)
                mCityDetailViewModel.getWeatherDetail(-1)
            })
        }


    }

    /**
     * Holder for position 1: city name, time and date TextClocks, and sunrise and sunset times
     * with am/pm views on either side. Its header area uses the same click listener as row 0.
     */
    class IntermediateViewHolder(mView: View, mContext: Context, mCityItem: CityItem,
            mCityDetailListener: View.OnClickListener): RecyclerView.ViewHolder(mView) {
        private var mView: View = mView
        private var mContext: Context = mContext
        private var mCityItem: CityItem =mCityItem
        private var mCityDetailListener: View.OnClickListener = mCityDetailListener
        private var cityDetailHeaderDummy: LinearLayout
        private var cityDetailName: TextView
        private val cityName: String = mCityItem.mCityName
        private val cityTimeZone: String = mCityItem.mCityTimeZone
        /**
         * Latitude and longitude go to the sunrise/sunset calculation in initData together with
         * the time zone.
         */
        private val cityLatitude: Double = mCityItem.mLatitude
        private val cityLongitude: Double = mCityItem.mLongitude
        private var cityDetailTimeSubset: TextClock
        private var cityDetailAmPmSubsetRight: TextClock
        private var cityDetailAmPmSubsetLeft: TextClock
        private var cityDetailDate: TextClock
        private var mCityDetailSunriseAmPmLeft: TextView
        private var mCityDetailSunriseTime: TextView
        private var mCityDetailSunriseAmPmRight: TextView
        private var mCityDetailSunsetAmPmLeft: TextView
        private var mCityDetailSunsetTime: TextView
        private var mCityDetailSunsetAmPmRight: TextView
        /**
         * One instance per holder. getSunRiseSetTime fills the mSunriseTime and mSunsetTime that
         * setSunsetSunriseText reads.
         */
        private val mSunriseSunsetUtil: SunriseSunsetUtil

        init {
            cityDetailHeaderDummy = mView.findViewById(R.id.city_detail_header_dummy);
            cityDetailName = mView.findViewById(R.id.city_detail_name_dummy)
            cityDetailTimeSubset = mView.findViewById(R.id.city_detail_time_subset)
            cityDetailAmPmSubsetRight = mView.findViewById(R.id.city_detail_am_pm_subset)
            cityDetailAmPmSubsetLeft = mView.findViewById(R.id.ampm_text_left_subset)
            cityDetailDate = mView.findViewById(R.id.city_detail_date)
            mCityDetailSunriseAmPmLeft = mView.findViewById(R.id.city_detail_sunrise_am_pm_left)
            mCityDetailSunriseTime = mView.findViewById(R.id.city_detail_sunrise_time)
            mCityDetailSunriseAmPmRight = mView.findViewById(R.id.city_detail_sunrise_am_pm_right)
            mCityDetailSunsetAmPmLeft = mView.findViewById(R.id.city_detail_sunset_am_pm_left)
            mCityDetailSunsetTime = mView.findViewById(R.id.city_detail_sunset_time)
            mCityDetailSunsetAmPmRight = mView.findViewById(R.id.city_detail_sunset_am_pm_right)
            mSunriseSunsetUtil = SunriseSunsetUtil()
        }


        /**
         * Order matters: getSunRiseSetTime must run before setSunsetSunriseText, which reads the
         * times it stores. Both run on every bind, so the times are computed afresh each time.
         */
        fun initData() {
            setCityDetailSubsetTimeDateVisibility();
            mSunriseSunsetUtil.getSunRiseSetTime(cityTimeZone, cityLatitude, cityLongitude);
            setSunsetSunriseText();
            cityDetailName.setText(cityName);
            cityDetailName.setContentDescription(cityName + " " + mContext.getResources().getString(R.string.button));
            cityDetailTimeSubset.setTimeZone(cityTimeZone);
            cityDetailAmPmSubsetRight.setTimeZone(cityTimeZone);
            cityDetailAmPmSubsetLeft.setTimeZone(cityTimeZone);
            cityDetailDate.setTimeZone(cityTimeZone);
            cityDetailHeaderDummy.setOnClickListener(mCityDetailListener);
        }


        /**
         * Three cases: 24-hour format hides both am/pm clocks, 12-hour with a leading am/pm shows
         * only the left one, and otherwise only the right one shows. It is checked on each bind,
         * so a change of format shows on the next bind.
         */
        fun setCityDetailSubsetTimeDateVisibility() {
            if (DateFormat.is24HourFormat(mContext)) {
                cityDetailAmPmSubsetLeft.setVisibility(View.GONE);
                cityDetailAmPmSubsetRight.setVisibility(View.GONE);
            } else if (StateUtils.isLeftAmPm()) {
                cityDetailAmPmSubsetRight.setVisibility(View.GONE);
                cityDetailAmPmSubsetLeft.setVisibility(View.VISIBLE);
            } else {
                cityDetailAmPmSubsetLeft.setVisibility(View.GONE);
                cityDetailAmPmSubsetRight.setVisibility(View.VISIBLE);
            }
        }



        /**
         * Builds Dates from the stored milliseconds. In 12-hour mode the digits use
         * common_12_hour_format and the am/pm marker its own format. In 24-hour mode the digit
         * format is replaced by clock_24_hours_format and all four am/pm views are hidden.
         */
        fun setSunsetSunriseText() {
            var sunriseDate = Date(mSunriseSunsetUtil.mSunriseTime.tmMillis);
            var sunsetDate = Date(mSunriseSunsetUtil.mSunsetTime.tmMillis);
            var sunriseSunsetFormat = SimpleDateFormat(mContext.getString(R.string.common_12_hour_format));
            var amPmFormat = SimpleDateFormat(mContext.getString(R.string.common_12_hour_am_pm_format));
            if (DateFormat.is24HourFormat(mContext)) {
                mCityDetailSunriseAmPmLeft.setVisibility(View.GONE);
                mCityDetailSunriseAmPmRight.setVisibility(View.GONE);
                mCityDetailSunsetAmPmLeft.setVisibility(View.GONE);
                mCityDetailSunsetAmPmRight.setVisibility(View.GONE);
                sunriseSunsetFormat = SimpleDateFormat(mContext.getString(R.string.clock_24_hours_format));
            } else {
                if (StateUtils.isLeftAmPm()) {
                    mCityDetailSunriseAmPmLeft.setVisibility(View.VISIBLE);
                    mCityDetailSunriseAmPmRight.setVisibility(View.GONE);
                    mCityDetailSunsetAmPmLeft.setVisibility(View.VISIBLE);
                    mCityDetailSunsetAmPmRight.setVisibility(View.GONE);
                } else {
                    mCityDetailSunriseAmPmLeft.setVisibility(View.GONE);
                    mCityDetailSunriseAmPmRight.setVisibility(View.VISIBLE);
                    mCityDetailSunsetAmPmLeft.setVisibility(View.GONE);
                    mCityDetailSunsetAmPmRight.setVisibility(View.VISIBLE);
                }
                // Both left and right am/pm views get their text whichever side is visible, so
                // moving the marker to the other side needs only a visibility change.
                mCityDetailSunriseAmPmRight.setText(amPmFormat.format(sunriseDate));
                mCityDetailSunriseAmPmLeft.setText(amPmFormat.format(sunriseDate));
                mCityDetailSunsetAmPmRight.setText(amPmFormat.format(sunsetDate));
                mCityDetailSunsetAmPmLeft.setText(amPmFormat.format(sunsetDate));
            }
            // Runs in both modes with whichever digit format is still set.
            mCityDetailSunriseTime.setText(sunriseSunsetFormat.format(sunriseDate));
            mCityDetailSunsetTime.setText(sunriseSunsetFormat.format(sunsetDate));
        }
    }

    /**
     * Holder for position 2, created only when the change-button flag is true.
     */
    class CollapsedViewHolder(mView: View, mContext: Context) : RecyclerView.ViewHolder(mView) {
        private val DETAIL_VIEW_EDIT_ACTIVITY_TAG = "DetailViewEditActivity"
        private var mView: View =mView
        private var mContext: Context =mContext
        private val changeButton: Button
        init {
            changeButton = mView.findViewById(R.id.change_button);
        }

        /**
         * The listener captures the values passed at bind time; a later bind replaces it with one
         * holding the new values.
         */
        fun initData(mLaunchMode: String, mWatchFaceComplPkg:String, mWatchFaceComplReceiver:String, mComplicationId:Int) {
            changeButton.setOnClickListener(View.OnClickListener {
                Logger.i(DETAIL_VIEW_EDIT_ACTIVITY_TAG,"Change Button Clicked");
                // The analytics event is logged before the picker opens.
                SALogging.insertSaLog("003", "event0014");
                openWorldClockPickerActivity(mLaunchMode,mWatchFaceComplPkg, mWatchFaceComplReceiver, mComplicationId);
            })
        }

        /**
         * Passes the launch mode as the picker intent's action, with the complication id and the
         * watch-face package and receiver as extras, and then finishes the hosting activity so
         * that going back does not return to this screen.
         */
        fun openWorldClockPickerActivity(mLaunchMode:String, mWatchFaceComplPkg: String, mWatchFaceComplReceiver: String, mComplicationId: Int) {
            val intent = Intent(mContext, WorldClockPickerActivity::class.java)
            intent.setAction(mLaunchMode)
            // NEW_TASK starts the picker in a new task, CLEAR_TOP closes activities above an
            // instance of the picker already in the task, and EXCLUDE_FROM_RECENTS keeps the task
            // out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.putExtra("com.samsung.android.watch.worldclock.complication", mComplicationId)
            intent.putExtra("watch_face_comp_pkg",mWatchFaceComplPkg)
            intent.putExtra("watch_face_comp_receiver",mWatchFaceComplReceiver)

            // The activity is started before it is finished; the cast requires the context to be
            // an Activity, or it throws ClassCastException.
            mContext.startActivity(intent)
            (mContext as Activity).finish()
        }


    }
}
