/*
 * Builds the RemoteViews for a world-clock tile and hands them, as full-update TileData, to
 * whichever RemoteViewUpdateCallback is registered. buildTileView reads the city stored for the
 * tile. With no city it shows an add-city button. Otherwise it compares the city with the one
 * shown last time and with a stored day/night globe flag, then picks a plain flipper layout, a
 * day/night transition animation or a static day or night frame. Each city layout fills in the
 * name, the TextClock time zones and a coloured day and time difference through setTextClockTime.
 * Tapping it opens DetailViewEditActivity for that tile id. While the callback is null, views are
 * built and thrown away, but the stored tile state is still written.
 */
package com.samsung.android.watch.worldclock.tile

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView

import com.google.android.clockwork.tiles.TileData
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.activity.DetailViewEditActivity
import com.samsung.android.watch.worldclock.callback.RemoteViewUpdateCallback
import com.samsung.android.watch.worldclock.model.CityItem
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.utils.SALogging
import com.samsung.android.watch.worldclock.utils.StateUtils
import com.samsung.android.watch.worldclock.utils.SunriseSunsetUtil
import com.samsung.android.watch.worldclock.utils.WorldClockUtil

import java.util.TimeZone

class WorldClockTileViewBuilder(@JvmField val mContext: Context) {
    /**
     * Receives every built TileData through a safe call. When it is null, a build sends nothing
     * and does not fail.
     */
    @JvmField
    var mRemoteViewUpdateCallback: RemoteViewUpdateCallback? = null

    fun buildTileView(tileId: Int) {
        // A result of -1 means no city is assigned, which leads to the add-city layout and its own
        // analytics event.
        val cityId = WorldClockTileDataProvider.checkCityIdForTile(
            "WC_TILE",
            mContext,
            tileId
        )
        Logger.i("WorldClockTileView", "TileID: $tileId CityId: $cityId")
        if (cityId != -1) {
            // Read before the write below, so it still holds the city shown on the previous build;
            // that is what tells a new city apart from a refresh.
            val prevCityId = WorldClockTileDataProvider.getCityIdForTile(
                "WC_TILE_PREV",
                mContext,
                tileId
            )

            // A city id that cannot be loaded throws here, before WC_TILE_PREV or any view is
            // touched.
            val cityItem = CityTileRepository.loadCityItem(mContext, cityId)
            if (cityItem == null) {
                throw IllegalStateException("cityItem is null")
            }

            // Stored before any view is sent, so the next build of the same city takes the refresh
            // branch even if this update is dropped.
            WorldClockTileDataProvider.addCityIdToTile(
                "WC_TILE_PREV",
                mContext,
                tileId,
                cityId
            )

            // Sets mIsDayTime for the city's own time zone and coordinates; every choice of layout
            // below depends on it.
            val sunRiseSetUtil = SunriseSunsetUtil()
            sunRiseSetUtil.getSunRiseSetTime(
                cityItem.mCityTimeZone, cityItem.mLatitude,
                cityItem.mLongitude
            )

            // A new city always gets the plain flipper layout first. At night, the day-to-night
            // animation replaces it 3000 ms later on the main thread. If the callback is removed
            // during that delay, the animation is dropped, but the night state is still saved.
            // By day, the day state is saved at once.
            if (prevCityId != cityId) {
                buildCityDetailViews(tileId)
                if (!sunRiseSetUtil.mIsDayTime) {
                    // This branch runs only at night, so the captured mIsDayTime is false, the
                    // day-to-night animation is chosen and the globe flag is stored as false.
                    Handler(Looper.getMainLooper()).postDelayed({
                        setCityDayNightLayoutVI(
                            cityItem,
                            tileId,
                            sunRiseSetUtil.mIsDayTime
                        )
                    }, 3000L)
                } else {
                    WorldClockTileDataProvider.setTileGlobeDay(mContext, tileId, true)
                }
            } else {
                // The stored globe state is written by setCityDayNightLayoutVI. The animation
                // therefore plays once per change between day and night, and later builds just
                // redraw the static frame.
                val isDay =
                    WorldClockTileDataProvider.isTileGlobeDay(mContext, tileId)
                // Example: the stored flag is true and the city is now at night, so true != false,
                // and the day-to-night animation plays and stores false. On the next build false
                // == false, so only the static night frame is drawn.
                if (isDay != sunRiseSetUtil.mIsDayTime) {
                    // update globe animation VI
                    setCityDayNightLayoutVI(cityItem, tileId, sunRiseSetUtil.mIsDayTime)
                } else {
                    setCityLayoutDayNightFrame(
                        cityItem,
                        tileId,
                        sunRiseSetUtil.mIsDayTime
                    )
                }
            }
            // Separate SALogging event ids distinguish builds with a city from the add-city path.
            SALogging.insertSaLog("005")
        } else {
            setInitLayout(tileId)
            SALogging.insertSaLog("004")
        }
    }

    /**
     * isDay names the state being entered: true loads the night-to-day animation and false loads
     * the day-to-night one. The globe flag is stored at the end even when no callback is set.
     */
    fun setCityDayNightLayoutVI(cityItem: CityItem, tileId: Int, isDay: Boolean) {
        val layoutId: Int = if (isDay) {
            R.layout.tile_city_detail_layout_night_to_day_anim
        } else {
            R.layout.tile_city_detail_layout_day_to_night_anim
        }
        val remoteViews = RemoteViews(
            mContext.packageName,
            layoutId
        )

        // add onClickListener to go to detail edit activity
        val editIntent =
            Intent(mContext, DetailViewEditActivity::class.java)
        editIntent.action = "Detail"
        editIntent.putExtra("WC_TILE_ID", tileId)
        // Using tileId as the request code gives each tile its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of one already registered for that tile.
        val pendingIntent = PendingIntent.getActivity(
            mContext,
            tileId,
            editIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(
            R.id.tile_city_detail_frame,
            pendingIntent
        )
        // The returned TextView is only a scratch holder for the text and content description; it
        // is never shown.
        val cityTimeInfo = getCityDayTimeDiffBuilder(cityItem)
        remoteViews.setTextViewText(
            R.id.tile_city_detail_name,
            cityItem.mCityName
        )
        setTextClockTime(
            remoteViews, cityItem.mCityTimeZone,
            cityTimeInfo.text.toString(),
            cityTimeInfo.contentDescription.toString()
        )


        val builder = TileData.Builder()
        builder.setRemoteViews(remoteViews)
        builder.setFullUpdate(true)
        mRemoteViewUpdateCallback?.updateRemoteView(tileId, builder.build())

        // Written after the update call, so the next buildTileView compares against the state this
        // animation ended in.
        WorldClockTileDataProvider.setTileGlobeDay(mContext, tileId, isDay)
    }

    /**
     * Builds the day-difference text, then a space, then the time-difference text in a throwaway
     * TextView created with mContext, so both the text and any content description the helpers set
     * can be read back from it.
     */
    fun getCityDayTimeDiffBuilder(cityItem: CityItem): TextView {
        val cityTimeInfo = TextView(mContext)
        WorldClockUtil.getCityDayDiffString(
            mContext, cityTimeInfo,
            TimeZone.getTimeZone(cityItem.mCityTimeZone)
        )
        cityTimeInfo.append(" ")
        WorldClockUtil.getCityTimeDiffString(
            mContext, false, cityTimeInfo,
            TimeZone.getTimeZone(cityItem.mCityTimeZone),
            true
        )
        return cityTimeInfo
    }

    /**
     * Shown when the tile has no city. The add button sends an explicit broadcast carrying the
     * tile id, with tileId again used as the request code so each tile keeps a separate
     * PendingIntent.
     */
    fun setInitLayout(tileId: Int) {
        val remoteViews =
            RemoteViews(
                mContext.packageName,
                R.layout.tile_city_add_layout
            )
        val intent = Intent()
        intent.setPackage("com.samsung.android.watch.worldclock")
        intent.action = "com.samsung.android.watch.worldclock.WIDGET_ADD_CITY"
        // The explicit component sends the broadcast only to WorldClockTileReceiver in this
        // package, not to any app that matches the action.
        intent.component =
            ComponentName(
                "com.samsung.android.watch.worldclock",
                WorldClockTileReceiver::class.java.name
            )
        intent.putExtra("WC_TILE_ID", tileId)
        val pendingIntent =
            PendingIntent.getBroadcast(mContext, tileId, intent, 0)
        remoteViews.setOnClickPendingIntent(
            R.id.tile_add_btn,
            pendingIntent
        )

        val builder = TileData.Builder()
        builder.setRemoteViews(remoteViews)
        builder.setFullUpdate(true) // full update, as initial
        mRemoteViewUpdateCallback?.updateRemoteView(tileId, builder.build())
    }

    /**
     * Set the time zone of the clock views, the day and time difference text
     * and the visibility of the AM/PM views
     *
     * @param tileViews  The tile's RemoteViews
     * @param timeZoneId  Time zone id for the TextClock views
     * @param timeDiffText   Day and time difference
     * @param contentDescription  Description for app such as accessibility
     */
    fun setTextClockTime(
        tileViews: RemoteViews,
        timeZoneId: String?, timeDiffText: String,
        contentDescription: String
    ) {
        // setString calls each clock view's setTimeZone method by name, so every clock in the
        // layout shows the city's time instead of the watch's own zone.
        tileViews.setString(R.id.ampm_text_left, "setTimeZone", timeZoneId)
        tileViews.setString(R.id.am_pm_right, "setTimeZone", timeZoneId)
        tileViews.setString(R.id.local_time, "setTimeZone", timeZoneId)

        // The colour starts after the first space. Example: for "AB CD", idx is 2 and the span
        // covers offsets 3 to 5, "CD". With no space idx is -1, so the span starts at 0 and
        // colours the whole text.
        val idx = timeDiffText.indexOf(' ')
        val timeDiffSpan: Spannable = SpannableString(timeDiffText)

        // The two resource texts for the same or local time zone stay uncoloured.
        if (timeDiffText != mContext.resources.getString(R.string.same_local_time)
            && timeDiffText != mContext.resources.getString(R.string.local_time_zone)
        ) {
            timeDiffSpan.setSpan(
                ForegroundColorSpan(
                    mContext.resources.getColor(R.color.search_string_color, null)
                ),
                idx + 1,
                timeDiffText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        tileViews.setTextViewText(R.id.city_detail_time_diff, timeDiffSpan)
        tileViews.setContentDescription(R.id.city_detail_time_diff, contentDescription)

        // Exactly one of the two AM/PM views is shown, on the side StateUtils.isLeftAmPm reports.
        if (StateUtils.isLeftAmPm()) {
            tileViews.setViewVisibility(R.id.ampm_text_left, View.VISIBLE)
            tileViews.setViewVisibility(R.id.am_pm_right, View.GONE)
        } else {
            tileViews.setViewVisibility(R.id.ampm_text_left, View.GONE)
            tileViews.setViewVisibility(R.id.am_pm_right, View.VISIBLE)
        }
    }

    /**
     * Loads the stored city again itself and throws if it is missing. It fills the plain detail
     * layout and then nests it inside a flipper layout, so the click is set on the flipper and not
     * on the inner frame.
     */
    fun buildCityDetailViews(tileId: Int) {
        val cityId = WorldClockTileDataProvider.getCityIdForTile(
            "WC_TILE", mContext, tileId
        )
        Logger.i("WorldClockTileView", "TileID: $tileId CityId: $cityId")

        val cityItem = CityTileRepository.loadCityItem(mContext, cityId)
            ?: throw IllegalStateException("cityItem is null")

        val remoteViews = RemoteViews(
            mContext.packageName, R.layout.tile_city_detail_layout
        )

        // add onClickListener to go to detail edit activity
        val editIntent = Intent(mContext, DetailViewEditActivity::class.java)
        editIntent.action = "Detail"
        editIntent.putExtra("WC_TILE_ID", tileId)
        val pendingIntent = PendingIntent.getActivity(
            mContext,
            tileId,
            editIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val cityTimeInfo = getCityDayTimeDiffBuilder(cityItem)

        remoteViews.setTextViewText(
            R.id.tile_city_detail_name,
            cityItem.mCityName
        )
        setTextClockTime(
            remoteViews, cityItem.mCityTimeZone,
            cityTimeInfo.text.toString(),
            cityTimeInfo.contentDescription.toString()
        )

        // wrapping in view flipper
        val remoteViewsFlip = RemoteViews(
            mContext.packageName, R.layout.tile_city_detail_layout_anim
        )
        remoteViewsFlip.setOnClickPendingIntent(R.id.city_detail_flipper, pendingIntent)
        // addView puts the filled detail layout inside the flipper container, and child 0 is that
        // single added view.
        remoteViewsFlip.addView(R.id.city_detail_flipper, remoteViews)
        remoteViewsFlip.setDisplayedChild(R.id.city_detail_flipper, 0)

        val builder = TileData.Builder()
        builder.setRemoteViews(remoteViewsFlip)
        builder.setFullUpdate(true)
        mRemoteViewUpdateCallback?.updateRemoteView(tileId, builder.build())
    }

    /**
     * updates the remoteViews for the tile, when it needs to update only the frame (day or night),
     * and not the VI.
     */
    fun setCityLayoutDayNightFrame(cityItem: CityItem, tileId: Int, isDay: Boolean) {
        // Draws only the still day or night frame and leaves the stored globe flag untouched, so
        // it never changes the next animation decision.
        val layoutId = if (isDay) {
            R.layout.tile_city_detail_layout_day_frame
        } else {
            R.layout.tile_city_detail_layout_night_frame
        }

        val remoteViews = RemoteViews(
            mContext.packageName,
            layoutId
        )

        // add onClickListener to go to detail edit activity
        val editIntent =
            Intent(mContext, DetailViewEditActivity::class.java)
        editIntent.action = "Detail"
        editIntent.putExtra("WC_TILE_ID", tileId)
        val pendingIntent = PendingIntent.getActivity(
            mContext,
            tileId,
            editIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(
            R.id.tile_city_detail_frame,
            pendingIntent
        )
        val cityTimeInfo = getCityDayTimeDiffBuilder(cityItem)
        remoteViews.setTextViewText(
            R.id.tile_city_detail_name,
            cityItem.mCityName
        )
        setTextClockTime(
            remoteViews, cityItem.mCityTimeZone,
            cityTimeInfo.text.toString(),
            cityTimeInfo.contentDescription.toString()
        )

        val builder = TileData.Builder()
        builder.setRemoteViews(remoteViews)
        builder.setFullUpdate(true)
        mRemoteViewUpdateCallback?.updateRemoteView(tileId, builder.build())
    }

    /**
     * Must be called before any build; otherwise every layout produced is discarded.
     */
    fun setCallback(remoteViewUpdateCallback: RemoteViewUpdateCallback) {
        mRemoteViewUpdateCallback = remoteViewUpdateCallback
    }

    /**
     * After this, builds still run and still write the stored city and globe state, but nothing
     * reaches the tile until a callback is set again.
     */
    fun removeCallback() {
        mRemoteViewUpdateCallback = null
    }
}
