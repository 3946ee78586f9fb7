/*
 * Displays a search header row followed by the city search results, and gives a fast scroller
 * section indexing by each city's first letter. updateAllCityList replaces the list and the search
 * text, then asks for a full rebind. The layout resource id doubles as the view type, so
 * getItemViewType decides both which layout onCreateViewHolder inflates and which holder
 * onBindViewHolder casts to. Adapter position 0 is the header, so list indices are adapter
 * positions minus one. getSections fills the section arrays and map that getPositionForSection and
 * getSectionForPosition read, so it must run before either of them.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.wear.widget.SeslwWearableRecyclerViewItemInterface

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.callback.SearchCityListListener
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.utils.Logger

class SearchCityListAdapter(private val mContext: Context, val mSearchCityListListener: SearchCityListListener
) : RecyclerView.Adapter<ViewHolder>(), SeslwWearableRecyclerViewItemInterface, SectionIndexer {
    private var mSearchCityList: ArrayList<CityItem> = ArrayList()
    private var mSearchText: String = ""
    private var mSectionPos: ArrayList<Int> = ArrayList<Int>()
    private var mMapIndex: MutableMap<String, Int> = LinkedHashMap<String, Int>()
    private var mSections: ArrayList<String> = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is a layout resource id from getItemViewType, so it can be inflated as it is.
        val view = LayoutInflater.from(mContext).inflate(viewType, parent, false)
        val holder: ViewHolder
        if (viewType == R.layout.search_city_header_layout) {
            val headerHolder = HeaderHolder(view, mContext)
            holder = headerHolder
            // The header row reports position -1
            headerHolder.mView.setOnClickListener { mSearchCityListListener.onClick(it, -1) }
        } else {
            val listHolder = SearchCityListViewHolder(view, mContext)
            holder = listHolder
            // Item positions are shifted by one because of the header row
            listHolder.mItemView.setOnClickListener { mSearchCityListListener.onClick(it, listHolder.getAdapterPosition() - 1) }
        }
        return holder
    }

    override fun getSections(): Array<String> {
        Logger.i(TAG, "getSections")
        // Makes one pass over the list. Each new uppercase first letter opens a section, and its
        // first list index is stored in mMapIndex. Every item records its current section number
        // in mSectionPos. For example, Berlin, Bogota and Cairo give sections [B, C], mSectionPos
        // [0, 0, 1], and the map B→0, C→2. On an empty list nothing is rebuilt, and the arrays
        // from the previous call are returned.
        val sectionCount = mSearchCityList.size
        if (sectionCount != 0) {
            mSections = ArrayList<String>()
            mSectionPos = ArrayList<Int>()
            var index = -1
            var i = 0
            while (i < sectionCount) {
                val nextSection = mSearchCityList[i].mCityName[0].uppercaseChar().toString()
                if (!mSections.contains(nextSection)) {
                    mSections.add(nextSection)
                    // index counts sections, so it equals the position of the letter just added to
                    // mSections.
                    index++
                    mMapIndex.put(mSections[index], i)
                }
                // Runs for every item, new letter or not, so mSectionPos has exactly one entry per
                // list item.
                mSectionPos.add(index)
                i++
            }
        }
        return mSections.toTypedArray<String>()
    }

    /**
     * The same list instance is kept, not copied, so later changes to the caller's list show up on
     * the next bind.
     */
    fun updateAllCityList(searchCityList: ArrayList<CityItem>, searchText: String) {
        mSearchCityList = searchCityList
        mSearchText = searchText
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        if (getItemViewType(pos) == R.layout.search_city_header_layout) {
            val vh = holder as HeaderHolder
            vh.initData()
        } else {
            val vh = holder as SearchCityListViewHolder
            vh.initData(mSearchCityList, pos - 1, mSearchText)
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the header row at position 0.
        return mSearchCityList.size + 1
    }

    override fun seslwIsResizeEnabled(position: Int): Boolean {
        // Only city rows allow resizing. The header row returns false.
        when (getItemViewType(position)) {
            R.layout.search_city_list_item -> {
                return true
            }
        }
        return false
    }

    /**
     * The result is the list index stored by getSections, so it counts from the first city, not
     * from the header.
     */
    override fun getPositionForSection(section: Int): Int {
        Logger.i(TAG, "getPositionForSection " + section + " " + mMapIndex.get(mSections.get(section))!!)
        return mMapIndex.get(mSections.get(section))!!
    }

    override fun getSectionForPosition(position: Int): Int {
        Logger.i(TAG, "getSectionForPosition $position")
        // position indexes mSectionPos, which holds one section number per list item.
        return mSectionPos.get(position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.search_city_header_layout
        } else {
            R.layout.search_city_list_item
        }
    }

    /**
     * Caches the search icon view once. initData then sets its image and an accessibility
     * description made of the search and button strings joined together.
     */
    class HeaderHolder(val mView: View, private val mContext: Context) : ViewHolder(mView) {
        private val mHeaderIcon: ImageView

        init {
            this.mHeaderIcon = mView.findViewById(R.id.search_icon)
        }

        fun initData() {
            mHeaderIcon.setImageResource(R.drawable.search_list_icon_drawable)
            mHeaderIcon.contentDescription = mContext.getString(R.string.search) + mContext.getString(R.string.button)
        }
    }

    companion object {
        private const val TAG: String = "SearchCityListAdapter"
    }
}
