package com.samsung.android.watch.worldclock.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.samsung.android.watch.worldclock.model.AnalogClockResources
import com.samsung.android.watch.worldclock.utils.SunriseSunsetUtil
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.min

/**
 * Analog clock of a city's time. Index 0 of the hand arrays in AnalogClockResources holds the day
 * hands and index 1 the night hands; the dial is light by day and dark by night, as
 * SunriseSunsetUtil decides for the city when it is set.
 */
class CustomAnalogClockView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var mTimeZone: TimeZone = TimeZone.getDefault()
    private var mIsDayTime = true
    private var mHourHand: Drawable? = null
    private var mMinHand: Drawable? = null
    private val mDialPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTick = Runnable { invalidate() }

    fun setCityData(zone: String, latitude: Double, longitude: Double) {
        mTimeZone = TimeZone.getTimeZone(zone)
        val sunriseSunsetUtil = SunriseSunsetUtil()
        sunriseSunsetUtil.getSunRiseSetTime(zone, latitude, longitude)
        mIsDayTime = sunriseSunsetUtil.mIsDayTime
        val index = if (mIsDayTime) 0 else 1
        mHourHand = AnalogClockResources.mHourHandResources.getDrawable(index)
        mMinHand = AnalogClockResources.mMinHandResources.getDrawable(index)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = min(width, height) / 2f
        mDialPaint.color = if (mIsDayTime) DAY_DIAL_COLOR else NIGHT_DIAL_COLOR
        canvas.drawCircle(width / 2f, height / 2f, radius, mDialPaint)

        val calendar = Calendar.getInstance(mTimeZone)
        val minute = calendar[Calendar.MINUTE]
        drawHand(canvas, mHourHand, (calendar[Calendar.HOUR] + minute / 60f) * 30f, radius)
        drawHand(canvas, mMinHand, minute * 6f, radius)

        // Draws again when the next minute starts.
        removeCallbacks(mTick)
        postDelayed(mTick, 60000L - System.currentTimeMillis() % 60000L)
    }

    /**
     * A hand drawable covers the whole dial and points to 12; it is turned clockwise by degrees
     * around the centre.
     */
    private fun drawHand(canvas: Canvas, hand: Drawable?, degrees: Float, radius: Float) {
        if (hand == null) {
            return
        }
        val cx = width / 2f
        val cy = height / 2f
        canvas.save()
        canvas.rotate(degrees, cx, cy)
        hand.setBounds((cx - radius).toInt(), (cy - radius).toInt(), (cx + radius).toInt(), (cy + radius).toInt())
        hand.draw(canvas)
        canvas.restore()
    }

    companion object {
        private val DAY_DIAL_COLOR = Color.rgb(0xE6, 0xE6, 0xDC)
        private val NIGHT_DIAL_COLOR = Color.rgb(0x30, 0x34, 0x48)
    }
}
