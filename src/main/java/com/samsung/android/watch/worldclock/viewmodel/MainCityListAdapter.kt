/*
 * Feeds a Wear RecyclerView with the world clock city list and its header rows, using each row's
 * layout resource id as its view type. After init sets the context, updateCityList and
 * updateActionMode change the state that getItemCount, getItemViewType and onBindViewHolder read.
 * Neither method notifies the RecyclerView itself. The row layout depends on SyncUtil.isWpcModeUI:
 * in that mode an add header sits above the cities, otherwise a title row comes first and a
 * manage-on-phone row comes last. Clicks on the add rows go to addCity, while city row clicks go
 * to MainCityListAdapterCallback with the row's current position.
 */
package com.samsung.android.watch.worldclock.viewmodel

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.wear.widget.SeslwWearableRecyclerViewItemInterface

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.activity.WorldClockSearchActivity
import com.samsung.android.watch.worldclock.callback.MainCityListAdapterCallback
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.model.Constants.ListState
import com.samsung.android.watch.worldclock.utils.CityListUtil
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.utils.SharedPrefManager
import com.samsung.android.watch.worldclock.utils.SyncUtil

/**
 * When isFromHome is set, city rows get only a click listener, the title reads select_city, and in
 * WPC mode with cities the add header shows its secondary text instead of the add icon.
 */
class MainCityListAdapter(private val mCityListAdapterCallback: MainCityListAdapterCallback,
                          private val isFromHome: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SeslwWearableRecyclerViewItemInterface {
    private lateinit var mContext: Context
    /**
     * Tells the add header whether to use its with-cities look. It is the loaded list size once
     * CITY_LOADED, and otherwise the count kept by SharedPrefManager, so the header can look right
     * before loading finishes.
     */
    var mCityCnt: Int = 0
    lateinit var mCityList: ArrayList<CityItem>
    private var mActionMode = false
    /**
     * Starts as CITY_LOADING, so with an empty list getItemCount is 1 until a loaded state
     * arrives.
     */
    private var mCityState: ListState = ListState.CITY_LOADING

    /**
     * Must run before anything else uses the adapter: mContext and mCityList are lateinit, and
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    fun init(context: Context) {
        mCityList = ArrayList()
        mContext = context
        mCityCnt = SharedPrefManager.getCityCount(context)
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * here.
     */
    fun updateCityList(cityList: ArrayList<CityItem>, state: ListState) {
        mCityList = cityList
        mCityState = state
        mCityCnt = if (state == ListState.CITY_LOADED) {
            cityList.size
        } else {
            SharedPrefManager.getCityCount(mContext)
        }
        // Reports the resulting count to SALogging as a Long on every update.
        SALogging.insertSaLog("003", "event0015", mCityCnt.toLong())
    }

    fun updateActionMode(actionMode: Boolean) {
        this.mActionMode = actionMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated as
        // is.
        val view: View = layoutInflater.inflate(viewType, parent, false)
        val holder = when (viewType) {
            R.layout.worldclock_add_header_layout -> {
                HeaderHolder(view, mContext).apply {
                    mView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            SALogging.insertSaLog("001", "event0001")
                            addCity()
                        }
                    })
                }
            }

            R.layout.worldclock_header_text_item -> {
                WorldHeaderText(view, mContext)
            }

            R.layout.manage_on_phone_item -> {
                AddOnPhoneItemHolder(view).apply {
                    this.itemView.contentDescription = mContext.getString(R.string.manage_on_phone) + mContext.getString(R.string.button)
                    this.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            SALogging.insertSaLog("002", "event0003")
                            addCity()
                        }
                    })
                }
            }
            else -> {
                // Listeners read adapterPosition when the click happens rather than when the
                // holder is created, so a recycled or moved holder reports its present slot. That
                // position includes the leading header row, as onBindViewHolder shows by using
                // position - 1.
                MainCityListItemViewHolder(view, mContext).apply {
                    if (isFromHome) {
                        mItemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                mCityListAdapterCallback.onClickCityItem(view, this@apply.adapterPosition)
                            }
                        })
                    } else {
                        // A long press is wired only outside home mode and only in WPC mode;
                        // elsewhere a long press does nothing here.
                        if (SyncUtil.isWpcModeUI(mContext)) {
                            mItemView.setOnLongClickListener(object : View.OnLongClickListener {
                                override fun onLongClick(view: View): Boolean {
                                    mCityListAdapterCallback.onLongPressCityItem(view, this@apply.adapterPosition)
                                    return true
                                }
                            })
                        }
                        mItemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                mCityListAdapterCallback.onClickCityItem(view, this@apply.adapterPosition)
                            }
                        })
                    }
                }
            }
        }
        return holder
    }

    /**
     * City rows use index position - 1 because a header or title row always takes position 0
     * whenever cities exist. Example: with three cities in non-WPC mode, positions 1 to 3 bind
     * cities 0 to 2 and position 4 is the manage row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            R.layout.worldclock_add_header_layout ->
                (holder as HeaderHolder).initData(mCityCnt > 0, mActionMode, isFromHome)
            R.layout.main_city_list_item -> {
                val item = holder as MainCityListItemViewHolder
                item.initData(mCityList[position - 1])
            }
            R.layout.manage_on_phone_item -> {
                (holder as AddOnPhoneItemHolder).initData(mActionMode)
            }
            R.layout.worldclock_header_text_item -> {
                (holder as WorldHeaderText).initData(isFromHome)
            }
        }
    }

    /**
     * The limit is checked against the loaded list: with 20 cities only a toast appears. With 19
     * or fewer, WPC mode opens the search screen, and otherwise SyncUtil.startGlobeOnPhone is
     * called with whether any cities exist.
     */
    fun addCity() {
        if (mCityList.size == 20) {
            CityListUtil.showMaxCountToast(mContext)
        } else {
            if (SyncUtil.isWpcModeUI(mContext)) {
                val addCityIntent = Intent(mContext, WorldClockSearchActivity::class.java)
                mContext.startActivity(addCityIntent)
            } else {
                SyncUtil.startGlobeOnPhone(mContext, false, mCityList.size > 0)
            }
        }
    }

    /**
     * Only city rows may be resized by the wearable list; headers, the title and the manage row
     * return false.
     */
    override fun seslwIsResizeEnabled(position: Int): Boolean {
        val type = getItemViewType(position)
        var resizeEnabled = false

        when (type) {
            R.layout.main_city_list_item -> {
                resizeEnabled = true
            }
        }

        return resizeEnabled
    }

    /**
     * Examples: 3 cities give 4 rows in WPC mode (add header plus cities) and 5 rows otherwise
     * (title, cities, manage row). An empty list gives 2 rows once CITY_LOADED (title, add header)
     * and 1 row while still loading.
     */
    override fun getItemCount(): Int {
        return if (mCityList.size > 0) {
            if (SyncUtil.isWpcModeUI(mContext))
                mCityList.size + 1
            else
                mCityList.size + 2
        } else {
            if (mCityState == ListState.CITY_LOADED) {
                2
            } else {
                1
            }
        }

    }

    /**
     * Must agree with getItemCount for every position, since onCreateViewHolder and
     * onBindViewHolder both branch on the value returned here.
     */
    override fun getItemViewType(position: Int): Int {
        // Example: an empty list while loading, in WPC mode with a stored count of 2, yields its
        // single row as the add header, which HeaderHolder then draws in its with-cities form
        // because mCityCnt > 0.
        return if (mCityList.size == 0) {
            // The add header is shown at position 1, or at position 0 when cities exist in WPC mode
            if (position == 1 ||
                (mCityCnt > 0 && SyncUtil.isWpcModeUI(mContext))
            ) {
                R.layout.worldclock_add_header_layout
            } else {
                R.layout.worldclock_header_text_item
            }
        } else {
            if (SyncUtil.isWpcModeUI(mContext)) {
                if (position == 0) {
                    R.layout.worldclock_add_header_layout
                } else {
                    R.layout.main_city_list_item
                }
            } else {
                if (position == 0) {
                    R.layout.worldclock_header_text_item
                } else if (position == mCityList.size + 1) {
                    R.layout.manage_on_phone_item
                } else {
                    R.layout.main_city_list_item
                }
            }
        }
    }

    class HeaderHolder(var mView: View, var mContext: Context) :
        RecyclerView.ViewHolder(mView) {
        private val mHeaderText: TextView = mView.findViewById(R.id.add_city)
        private val mHeaderIcon: ImageView = mView.findViewById(R.id.add_icon)
        private val mSecondaryHeaderText: TextView = mView.findViewById(R.id.select_city_textview)

        /**
         * Picks one of two looks. In action mode, or for a home picker in WPC mode that already
         * has cities, only the secondary text shows and the row is not clickable. Otherwise the
         * icon shows, the add_city label shows only when there are no cities, and the row is
         * clickable.
         */
        fun initData(hasCities: Boolean, actionMode: Boolean, isFromHome: Boolean) {
            if (actionMode || (isFromHome && SyncUtil.isWpcModeUI(mContext) && hasCities)) {
                mHeaderIcon.visibility = View.GONE
                mHeaderText.visibility = View.GONE
                mSecondaryHeaderText.visibility = View.VISIBLE
                mView.isClickable = false
            } else {
                mSecondaryHeaderText.visibility = View.GONE
                mHeaderText.visibility = if (hasCities) View.GONE else View.VISIBLE
                mHeaderIcon.visibility = View.VISIBLE
                mHeaderIcon.contentDescription = mContext.getString(R.string.add_city) + mContext.getString(R.string.button)
                mView.isClickable = true
            }
            // Icon size and drawable follow hasCities. Only the no-city case sets the label and
            // the row description, using add_city in WPC mode and add_on_phone otherwise.
            if (hasCities) {
                mHeaderIcon.layoutParams.width = mContext.resources.getDimensionPixelOffset(R.dimen.header_icon_dimen)
                mHeaderIcon.layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.header_icon_dimen)
                mHeaderIcon.setImageResource(R.drawable.list_clock_add_icon_drawable)
            } else {
                mHeaderIcon.layoutParams.width = mContext.resources.getDimensionPixelOffset(R.dimen.header_icon_center_dimen)
                mHeaderIcon.layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.header_icon_center_dimen)
                mHeaderIcon.setImageResource(R.drawable.list_clock_add_icon_drawable_nocity)
                if (SyncUtil.isWpcModeUI(mContext)) {
                    mHeaderText.text = mContext.resources.getString(R.string.add_city)
                    mView.contentDescription = mContext.getString(R.string.add_city) + mContext.getString(R.string.button)
                } else {
                    mHeaderText.text = mContext.resources.getString(R.string.add_on_phone)
                    mView.contentDescription = mContext.getString(R.string.add_on_phone) + mContext.getString(R.string.button)
                }
            }
        }
    }

    class WorldHeaderText(var mView: View, var mContext: Context) :
        RecyclerView.ViewHolder(mView) {
        private val mHeaderText: TextView = mView.findViewById(R.id.worldclock_title)

        /**
         * Home mode shows the select_city prompt as the title; otherwise the World_Clock title is
         * used.
         */
        fun initData(isFromHome: Boolean) {
            if (isFromHome) {
                mHeaderText.text = mContext.resources.getString(R.string.select_city)
            } else {
                mHeaderText.text = mContext.resources.getString(R.string.World_Clock)
            }
        }

    }

    class AddOnPhoneItemHolder(var mView: View) : RecyclerView.ViewHolder(mView) {

        /**
         * Uses GONE so the hidden manage row takes no space during action mode.
         */
        fun initData(actionMode: Boolean) {
            if (actionMode) {
                mView.visibility = View.GONE
            } else {
                mView.visibility = View.VISIBLE
            }
        }
    }
}
