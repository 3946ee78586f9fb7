/*
 * Runs the city list's multi-select delete mode by keeping the view model's selection state, the
 * adapter's action-mode flag, the action-mode header view and the swipe-to-dismiss container in
 * step. onCreateActionMode enters the mode from a click and selects that row. initActionMode
 * rebuilds the header from state the view model already holds. selectCityItem toggles one row, and
 * onDestroyActionMode or a delete click leaves the mode. Each handler changes selections first and
 * then reads the count back from the view model for the header, so the view model alone owns the
 * count and check-all status.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.view.View

import androidx.wear.widget.SwipeDismissFrameLayout

import com.samsung.android.watch.worldclock.callback.MainCityListActionModeViewListener
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.view.MainCityListActionModeView
import com.samsung.android.watch.worldclock.view.MainCityListView

/**
 * All four collaborators are shared by every handler and by the click listener below, so their
 * states change together.
 */
class WorldClockListViewActionMode(
    private val mWorldClockMainListViewModel: WorldClockMainCityListViewModel,
    private val mMainCityListAdapter: MainCityListAdapter,
    private val mMainCityListActionModeView: MainCityListActionModeView,
    private val mSwipeDismissFrameLayout: SwipeDismissFrameLayout
) {

    private val TAG = "WorldClockListViewActionMode"

    /**
     * Acts only when action mode is off, so a repeated call is a no-op. clickPosition is one above
     * the city index: position 3 selects the city at index 2.
     */
    fun onCreateActionMode(view: View, clickPosition: Int) {
        if (!mWorldClockMainListViewModel.getActionModeStatus()) {
            mSwipeDismissFrameLayout.setSwipeable(true)
            mSwipeDismissFrameLayout.seslwSetProgressAnimationEnabled(false)
            // Selections are cleared before the clicked city is added, so the count goes from 0 to
            // exactly 1.
            mWorldClockMainListViewModel.clearSelectedCityList()
            mWorldClockMainListViewModel.enableActionMode()
            mWorldClockMainListViewModel.addSelectedCityListPosition(clickPosition - 1)
            mMainCityListAdapter.updateActionMode(true)
            (view as MainCityListView).updateActionModeView()

            // Refresh the first list item.
            mMainCityListAdapter.notifyItemRangeChanged(0, 1)

            // Update Action Mode View.
            mMainCityListActionModeView.showActionModeLayout()
            mMainCityListActionModeView.enableDeleteButton()
            mMainCityListActionModeView.updateSelectedViewCnt(
                mWorldClockMainListViewModel.mSelectedCityCnt
            )
            // Check if all items are selected
            if (mWorldClockMainListViewModel.mSelectedCityCnt == mWorldClockMainListViewModel.getCityListSize()) {
                // With a count of 1 at this point, this branch is reached only when the list holds
                // a single city.
                mWorldClockMainListViewModel.enableCheckAllStatus()
                mMainCityListActionModeView.enableCheckAllView()
            }

            // Hooks delete and check-all clicks on the header to the listener defined at the end
            // of this class.
            mMainCityListActionModeView.addDeleteClickListener(mMainCityListActionModeViewListener)
        }
    }

    /**
     * Restores the header from the view model's current count and check-all flag without touching
     * selections or checking the action-mode flag.
     */
    fun initActionMode() {
        mSwipeDismissFrameLayout.setSwipeable(true)
        mSwipeDismissFrameLayout.seslwSetProgressAnimationEnabled(false)
        // Update Action Mode View.
        mMainCityListActionModeView.showActionModeLayout()
        mMainCityListActionModeView.updateSelectedViewCnt(
            mWorldClockMainListViewModel.mSelectedCityCnt
        )
        if (mWorldClockMainListViewModel.mCheckAllStatus) {
            mMainCityListActionModeView.enableCheckAllView()
        }
        mMainCityListActionModeView.addDeleteClickListener(mMainCityListActionModeViewListener)
    }


    /**
     * The city's current mSelected flag decides the branch, so the same click both selects and
     * unselects.
     */
    fun selectCityItem(view: View, clickPosition: Int) {
        val cityList = mWorldClockMainListViewModel.getMainCityList()
        if (!cityList[clickPosition - 1].mSelected) {
            mWorldClockMainListViewModel.addSelectedCityListPosition(clickPosition - 1)
            mMainCityListActionModeView.enableDeleteButton()
            Logger.i(TAG, "cnt: ${mWorldClockMainListViewModel.mSelectedCityCnt}")
            mMainCityListActionModeView.updateSelectedViewCnt(
                mWorldClockMainListViewModel.mSelectedCityCnt
            )
            (view as MainCityListView).updateActionModeView()
            // Selecting the last unselected city, for example the third of three, turns check-all
            // on.
            if (mWorldClockMainListViewModel.mSelectedCityCnt == mWorldClockMainListViewModel.getCityListSize()) {
                mWorldClockMainListViewModel.enableCheckAllStatus()
                mMainCityListActionModeView.enableCheckAllView()
            }
        } else {
            mWorldClockMainListViewModel.removeSelectedCityListPosition(clickPosition - 1)
            (view as MainCityListView).disableActionModeView()
            mMainCityListActionModeView.updateSelectedViewCnt(
                mWorldClockMainListViewModel.mSelectedCityCnt
            )
            // The delete button stays enabled until the last selection is removed.
            if (mWorldClockMainListViewModel.mSelectedCityCnt == 0) {
                mMainCityListActionModeView.disableDeleteButton()
            }
            // The count equals size minus one after a removal only when every city was selected
            // before, for example 3 going to 2 of 3. That is the moment check-all must be switched
            // off.
            if (mWorldClockMainListViewModel.mSelectedCityCnt == mWorldClockMainListViewModel.getCityListSize() - 1) {
                mWorldClockMainListViewModel.disableCheckAllStatus()
                mMainCityListActionModeView.disableCheckAllView()
            }
        }
    }

    /**
     * Leaving the mode turns swiping off and restores the progress animation. It clears the
     * action-mode and check-all flags and all selections, then redraws every row because any
     * checkmark may have changed.
     */
    fun onDestroyActionMode() {
        mSwipeDismissFrameLayout.setSwipeable(false)
        mSwipeDismissFrameLayout.seslwSetProgressAnimationEnabled(true)
        mWorldClockMainListViewModel.disableActionMode()
        mWorldClockMainListViewModel.clearSelectedCityList()
        mMainCityListActionModeView.hideActionModeLayout()
        mMainCityListActionModeView.disableCheckAllView()
        mMainCityListAdapter.updateActionMode(false)
        // Refresh all list view.
        mMainCityListAdapter.notifyDataSetChanged()
    }

    /**
     * A single listener instance is created with this object and registered by both
     * onCreateActionMode and initActionMode.
     */
    private val mMainCityListActionModeViewListener: MainCityListActionModeViewListener =
        object : MainCityListActionModeViewListener {
            override fun onDeleteClick() {
                Logger.i(TAG, "onDeleteClick()")
                mSwipeDismissFrameLayout.setSwipeable(false)
                mSwipeDismissFrameLayout.seslwSetProgressAnimationEnabled(true)
                mMainCityListAdapter.updateActionMode(false)
                // Deletion relies on the mSelected flags set earlier. The count is reset to zero
                // inside the view model afterwards.
                mWorldClockMainListViewModel.deleteSelectedCityList()
                mWorldClockMainListViewModel.disableActionMode()
                // Update view
                mMainCityListActionModeView.hideActionModeLayout()
                mMainCityListActionModeView.disableCheckAllView()
            }

            // Toggles on the current check-all flag. When it is on, every city is unselected and
            // delete is disabled. When it is off, every city is selected and the count becomes the
            // list size. Every row changes either way, so the whole list is refreshed.
            override fun onCheckAllClick() {
                if (mWorldClockMainListViewModel.mCheckAllStatus) {
                    mWorldClockMainListViewModel.disableCheckAllStatus()
                    mWorldClockMainListViewModel.unselectAllCities()
                    mMainCityListActionModeView.disableCheckAllView()
                    mMainCityListActionModeView.disableDeleteButton()
                    mMainCityListActionModeView.updateSelectedViewCnt(
                        mWorldClockMainListViewModel.mSelectedCityCnt
                    )
                    mMainCityListAdapter.notifyDataSetChanged()
                } else {
                    mWorldClockMainListViewModel.enableCheckAllStatus()
                    mWorldClockMainListViewModel.selectAllCityItem()
                    mMainCityListActionModeView.enableCheckAllView()
                    mMainCityListActionModeView.enableDeleteButton()
                    mMainCityListActionModeView.updateSelectedViewCnt(
                        mWorldClockMainListViewModel.mSelectedCityCnt
                    )
                    mMainCityListAdapter.notifyDataSetChanged()
                }
            }
        }
}
