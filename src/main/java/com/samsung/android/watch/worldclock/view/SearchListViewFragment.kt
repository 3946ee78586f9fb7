package com.samsung.android.watch.worldclock.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.widget.WearableRecyclerView
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.callback.SearchCityListListener
import com.samsung.android.watch.worldclock.model.SettingsModel
import com.samsung.android.watch.worldclock.viewmodel.SearchCityListAdapter
import com.samsung.android.watch.worldclock.viewmodel.SearchViewModel

class SearchListViewFragment : BaseFragment() {

    /*
     *   Declaration of the variables
     */
    private lateinit var mRecyclerView: WearableRecyclerView
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    private lateinit var mSearchCityListAdapter: SearchCityListAdapter
    private lateinit var mActivity: Activity
    private lateinit var mSearchViewModel: SearchViewModel

    /*
     *  SearchCityListListener instance used to receive callback when the clicked on the City from list.
     */
    private val mSearchCityListListener: SearchCityListListener = object : SearchCityListListener {
        // An index of -1 switches the shared view model to "InputSelectorView". Any other index
        // adds that city and closes the hosting activity.
        override fun onClick(view: View?, cityIndex: Int) {
            if (cityIndex == -1) {
                mSearchViewModel.setFragmentTag("InputSelectorView")
            } else {
                mSearchViewModel.addCityItemFromSearchList(cityIndex, mContext)
                mActivity.finish()
            }
        }
    }

    /*
     * keep the context and the hosting activity
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host context must be an Activity; any other context throws ClassCastException here.
        mActivity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.search_list_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.timezone_city_list_recyclerview)
        mLayoutManager = LinearLayoutManager(mContext)
        mRecyclerView.setLayoutManager(mLayoutManager)

        /*
         * enable the Go to the top feature
         */
        mRecyclerView.seslwSetGoToTopEnabled(true)

        /*
         * Initialize the search view model
         */
        mSearchViewModel = ViewModelProvider(requireActivity()).get(
            SearchViewModel::class.java
        )

        // request focus for the list
        mRecyclerView.requestFocus()

        /*
         * Getting the searchList from view model
         */
        mSearchViewModel.setSearchList()

        mSearchCityListAdapter = SearchCityListAdapter(mContext, mSearchCityListListener)
        mRecyclerView.setAdapter(mSearchCityListAdapter)
        mRecyclerView.seslwSetFishEyeViewItemInterface(mSearchCityListAdapter)


        // Observed with viewLifecycleOwner, so updates stop when this view is destroyed. Each
        // emission replaces the whole list and reapplies the scroll settings.
        mSearchViewModel.liveSearchCityData
            .observe(viewLifecycleOwner, Observer { searchCityListItem ->

                /*
                 * Call the set data method to populate the list for viewing the City
                 */
                mSearchCityListAdapter.updateAllCityList(
                    searchCityListItem!!.searchCityList,
                    searchCityListItem.searchText
                )

                /*
                 *   handle the indexing and show scroller for the watch.
                 */
                mRecyclerView.seslwSetIndexScrollEnabled(true)
                // Hardware bezel: scroll bar only. Touch bezel enabled: scroll bar with the fast
                // scroller off. Neither: the fast scroller replaces the scroll bar.
                if (SettingsModel.isHWBezelSupported()) {
                    mRecyclerView.setVerticalScrollBarEnabled(true)
                } else {
                    if (SettingsModel.isTouchBezelEnabled(mContext)) {
                        mRecyclerView.setVerticalScrollBarEnabled(true)
                        mRecyclerView.seslwSetFastScrollerEnabled(false);
                    } else {
                        /*
                         *  enable the fast scroller when no bezel is available
                         */
                        mRecyclerView.seslwSetFastScrollerEnabled(true)
                        mRecyclerView.setVerticalScrollBarEnabled(false)
                    }
                }
            })
    }

    /*
     * Clear the scroll listeners and the search text
     */
    override fun onDestroy() {
        super.onDestroy()
        // The search view model is scoped to the activity, so the search text outlives this
        // fragment unless it is cleared here.
        mRecyclerView.clearOnScrollListeners()

        // clearing the search text
        mSearchViewModel.clearSearchText()
    }
}
