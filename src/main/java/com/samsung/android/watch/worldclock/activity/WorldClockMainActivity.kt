package com.samsung.android.watch.worldclock.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.wear.widget.SwipeDismissFrameLayout
import androidx.wear.widget.WearableRecyclerView

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.callback.MainCityListAdapterCallback
import com.samsung.android.watch.worldclock.model.Constants.ListState
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.utils.SyncUtil
import com.samsung.android.watch.worldclock.view.MainCityListActionModeView
import com.samsung.android.watch.worldclock.viewmodel.MainCityListAdapter
import com.samsung.android.watch.worldclock.viewmodel.WorldClockListViewActionMode
import com.samsung.android.watch.worldclock.viewmodel.WorldClockMainCityListViewModel

/**
 * Launcher showing the saved cities. A tap opens the city's detail; in WPC mode a long press
 * starts action mode to delete cities. Subclasses supply their own adapter and callback.
 */
open class WorldClockMainActivity : FragmentActivity() {

    open val TAG: String = "WorldClockMainActivity"

    lateinit var mContext: Context
    lateinit var mWorldClockMainListViewModel: WorldClockMainCityListViewModel
    lateinit var mMainCityListAdapter: MainCityListAdapter
    private lateinit var mRecyclerView: WearableRecyclerView
    private lateinit var mSwipeDismissFrameLayout: SwipeDismissFrameLayout
    private lateinit var mMainCityListActionModeView: MainCityListActionModeView
    private lateinit var mWorldClockListViewActionMode: WorldClockListViewActionMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        Logger.i(TAG, "onCreate()")
        setContentView(R.layout.activity_main)
        mSwipeDismissFrameLayout = findViewById(R.id.main_swipe_dismiss_layout)
        mRecyclerView = findViewById(R.id.main_city_list_recyclerview)
        mMainCityListActionModeView = findViewById(R.id.main_action_mode_view)

        // Creating the view model starts loading the saved cities: from the watch's data layer in
        // WPC mode, otherwise the list the phone keeps under /c_worldclock.
        mWorldClockMainListViewModel = ViewModelProvider(this).get(WorldClockMainCityListViewModel::class.java)
        initAdapter(intent)
        mMainCityListAdapter.init(this)
        mRecyclerView.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView.setAdapter(mMainCityListAdapter)
        mRecyclerView.seslwSetFishEyeViewItemInterface(mMainCityListAdapter)
        mRecyclerView.seslwSetGoToTopEnabled(true)
        mRecyclerView.requestFocus()

        mWorldClockListViewActionMode = WorldClockListViewActionMode(
            mWorldClockMainListViewModel,
            mMainCityListAdapter,
            mMainCityListActionModeView,
            mSwipeDismissFrameLayout
        )
        // Outside action mode the swipe is left to the window, as onDestroyActionMode leaves it.
        mSwipeDismissFrameLayout.setSwipeable(false)
        mSwipeDismissFrameLayout.addCallback(object : SwipeDismissFrameLayout.Callback() {
            override fun onDismissed(layout: SwipeDismissFrameLayout) {
                if (mWorldClockMainListViewModel.getActionModeStatus()) {
                    mWorldClockListViewActionMode.onDestroyActionMode()
                } else {
                    finish()
                }
            }
        })
        // The view model outlives a recreated activity, so an action mode still on is shown again.
        if (mWorldClockMainListViewModel.getActionModeStatus()) {
            mMainCityListAdapter.updateActionMode(true)
            mWorldClockListViewActionMode.initActionMode()
        }

        mWorldClockMainListViewModel.getLoadingState().observe(this, Observer { loading ->
            if (loading) {
                mMainCityListAdapter.updateCityList(ArrayList(), ListState.CITY_LOADING)
                mMainCityListAdapter.notifyDataSetChanged()
            }
        })
        // The whole list is posted after each load, add, delete, sync or locale update. Null means
        // it was cleared and is ignored.
        mWorldClockMainListViewModel.getLiveCityList().observe(this, Observer { cityList ->
            if (cityList != null) {
                mWorldClockMainListViewModel.getLoadingState().value = false
                mMainCityListAdapter.updateCityList(cityList, ListState.CITY_LOADED)
                mMainCityListAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Logger.i(TAG, "onResume()")
        // Re-reads the names and countries when the locale changed since the cities were loaded.
        mWorldClockMainListViewModel.updateRepositoryLocale()
        SALogging.insertSaLog(if (SyncUtil.isWpcModeUI(mContext)) "001" else "002")
    }

    override fun onBackPressed() {
        // In action mode back only leaves it.
        if (mWorldClockMainListViewModel.getActionModeStatus()) {
            mWorldClockListViewActionMode.onDestroyActionMode()
        } else {
            super.onBackPressed()
        }
    }

    open fun initAdapter(intent: Intent) {
        // Not from home: a tap opens the detail, and in WPC mode a long press starts action mode.
        mMainCityListAdapter = MainCityListAdapter(mMainCityListAdapterCallback, false)
    }

    /**
     * Positions count the header row, so the city index is one less.
     */
    open val mMainCityListAdapterCallback: MainCityListAdapterCallback = object : MainCityListAdapterCallback {
        override fun onClickCityItem(view: View?, position: Int) {
            if (mWorldClockMainListViewModel.getActionModeStatus()) {
                mWorldClockListViewActionMode.selectCityItem(view!!, position)
            } else {
                val intent = Intent(mContext, DetailViewActivity::class.java)
                intent.putExtra("city_id", mWorldClockMainListViewModel.getMainCityList()[position - 1].mCityId)
                startActivity(intent)
            }
        }

        override fun onLongPressCityItem(view: View?, position: Int) {
            mWorldClockListViewActionMode.onCreateActionMode(view!!, position)
        }
    }
}
