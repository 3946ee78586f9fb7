/*
 * Shows one city's details in a snapping wearable list, picking the city from the "city_id" extra
 * of the launching intent or of any later one. setDetailViewContent maps that extra through
 * CityManager to a city item, gets a CityDetailViewModel stored under the city's place id, and
 * puts a fresh adapter and scroll listener on the list built once in onCreate. A receiver
 * registered in onCreate and unregistered in onDestroy refreshes the adapter when the system time
 * changes.
 */
package com.samsung.android.watch.worldclock.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SeslwSnapScrollHelper
import androidx.wear.widget.WearableRecyclerView

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.adapter.DetailInfoViOnScrollListener
import com.samsung.android.watch.worldclock.adapter.DetailLinearLayoutManager
import com.samsung.android.watch.worldclock.adapter.DetailViewAdapter
import com.samsung.android.watch.worldclock.model.CityManager
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.viewmodel.CityDetailViewModel
import com.samsung.android.watch.worldclock.viewmodel.DetailViewModelFactory

open class DetailViewActivity : FragmentActivity() {

    open val TAG = "DetailViewAcitivity"

    /**
     * Holds the intent's action, or empty if there is none; autoScrollToBottom scrolls only when
     * it is "Detail".
     */
    var mLaunchMode: String = ""
    /**
     * Nothing here assigns these three; they reach the adapter's init as they stand, so -1 and
     * empty strings unless a subclass or caller sets them.
     */
    var mComplicationId: Int = -1
    var watchFaceComplPkg: String = ""
    var watchFaceComplReceiver: String = ""
    lateinit private var mContext: Context
    lateinit private var mdetailviewAdapter: DetailViewAdapter
    lateinit var recycler_view: WearableRecyclerView
    /**
     * Created once in onCreate and set on the list again for each new intent.
     */
    lateinit private var mLayoutManager: RecyclerView.LayoutManager
    /**
     * Reset by setChangeButtonVisibility before the scroll listener and adapter read it.
     */
    var mChangeButtonVisibility = false
    lateinit private var mCityDetailViewModel: CityDetailViewModel
    lateinit private var mCityDetailViewModelFactory: DetailViewModelFactory
    /**
     * Null until the first setDetailViewContent call; each later call removes the old listener
     * before adding a new one, so only one stays attached.
     */
    private var mScrollListener: DetailInfoViOnScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        Logger.i(TAG, "onCreate()")
        setContentView(R.layout.detail_recyclerview)
        mLayoutManager = DetailLinearLayoutManager(this)
        recycler_view = findViewById(R.id.detail_view_recyclerview)
        SeslwSnapScrollHelper().attachToRecyclerView(recycler_view)
        // Content is set up before the receiver is registered.
        setDetailViewContent(intent)
        initReceiver()
    }

    override fun onResume() {
        super.onResume()
        Logger.i(TAG, "onResume()")
        SALogging.insertSaLog("003")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.i(TAG, "onNewIntent()")
        // A null intent is ignored and the current city stays shown.
        if(intent != null) {
            setDetailViewContent(intent)
        }
    }

    open fun initReceiver() {
        Logger.i(TAG, "initReceiver()")
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        // With no permission and no handler, onReceive runs on the main thread.
        registerReceiver(mTimeUpdateReceiver, filter, null, null)
    }
    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "onDestroy()")
        // Matches the registration made in onCreate.
        unregisterReceiver(mTimeUpdateReceiver)
    }

    open fun setDetailViewContent(intent: Intent) {
        val index = getCityId(intent)
        mLaunchMode = intent.action ?: ""
        // -1 is getCityId's default when the extra is missing; the activity closes instead of
        // showing anything.
        if(index == -1) {
            Logger.i(TAG, "Not Valid City Id")
            finish()
            return
        }
        Logger.i(TAG, "CityId: " + index)
        // The index picks an id from sFullCitiesId, and that id picks the city from sFullCities;
        // an id with no city also closes the activity.
        CityManager.loadFullCitiesforGlobe(this)
        val id = CityManager.sFullCitiesId.get(index)
        val cityitem = CityManager.sFullCities.get(id)
        if(cityitem == null) {
            Logger.i(TAG, "Not Valid City Item")
            finish()
            return
        }
        val cityPlaceId = cityitem.mCityPlaceId
        mCityDetailViewModelFactory = DetailViewModelFactory(application, cityitem.mCityName, cityitem.mCityTimeZone, cityPlaceId)
        // ViewModelProvider.get returns the view model already stored for this activity under the
        // city's place id, if there is one. The factory is only used to create the first.
        mCityDetailViewModel = ViewModelProvider(this, mCityDetailViewModelFactory).get(cityPlaceId, CityDetailViewModel::class.java)
        // Must run before the scroll listener and adapter are built, as both take
        // mChangeButtonVisibility.
        setChangeButtonVisibility()
        // Any change triggers autoScrollToBottom, whatever its value. Observation stops when this
        // activity is destroyed, or is replaced when the same city comes again.
        mCityDetailViewModel.getMScrollUpdateLiveData().removeObservers(this)
        mCityDetailViewModel.getMScrollUpdateLiveData().observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                autoScrollToBottom()
            }
        })
        SALogging.insertSaLog("003", "event0012")
        mdetailviewAdapter = DetailViewAdapter(mContext, cityitem, cityDetailListener)
        mScrollListener?.let { recycler_view.removeOnScrollListener(it) }
        mScrollListener = DetailInfoViOnScrollListener(this, mChangeButtonVisibility)
        recycler_view.addOnScrollListener(mScrollListener!!)
        // Set up before the adapter is attached, so the list binds with the launch mode and
        // complication values already in place.
        mdetailviewAdapter.init(mChangeButtonVisibility, mLaunchMode, mComplicationId, watchFaceComplPkg, watchFaceComplReceiver)
        recycler_view.setAdapter(mdetailviewAdapter)
        recycler_view.setLayoutManager(mLayoutManager)
        recycler_view.requestFocus()
    }

    /**
     * Open so a subclass can read the city from elsewhere; -1 means no valid city.
     */
    open fun getCityId(intent:Intent): Int {
        return intent.getIntExtra("city_id", -1)
    }

    /**
     * Given to the adapter; a click logs the event and acts as the back key.
     */
    open val cityDetailListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            SALogging.insertSaLog("003", "event0005")
            onBackPressed()
        }
    }

    /**
     * Finishes this activity so the main screen replaces it rather than stacking on top.
     */
    open fun openWorldClockActivity() {
        startActivity(Intent(this, WorldClockMainActivity::class.java))
        finish()
    }

    open fun autoScrollToBottom() {
        if (mLaunchMode.equals("Detail")) {
            // Waits 1000 ms on the main looper, then scrolls to position 1, the second item.
            Handler(Looper.getMainLooper()).postDelayed({
                recycler_view.smoothScrollToPosition(1)
            }, 1000L)
        }
    }

    open fun setChangeButtonVisibility() {
        // Always false here; a subclass overrides this to show the change button.
        mChangeButtonVisibility = false
    }
    open val mTimeUpdateReceiver:BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.i(TAG, "Intent action : " + action)
            when (action) {
                // Rebinds every row so the shown times follow the new clock; the filter lets only
                // this action through.
                Intent.ACTION_TIME_CHANGED -> mdetailviewAdapter.notifyDataSetChanged()
                else -> Logger.i(TAG, "Action Not handled")
            }
        }
    }
}
