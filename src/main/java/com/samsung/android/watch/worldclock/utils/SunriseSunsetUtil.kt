/*
 * Estimates today's sunrise and sunset for a latitude, longitude and time-zone ID, and whether it
 * is daytime there now. getSunRiseSetTime does the work: a day number from getJulDay gives the
 * sun's longitude and declination, getHourAngle gives the half-day length, and the zone offset and
 * longitude shift the result to local clock time. The results go into mSunriseTime, mSunsetTime
 * and mIsDayTime, so read them only after that call.
 */
package com.samsung.android.watch.worldclock.utils

import android.text.format.DateUtils
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class SunriseSunsetUtil {

    /**
     * Hour and minute are local to the requested zone. tmMillis is that hour and minute today on
     * the device's default calendar, keeping the current seconds and milliseconds.
     */
    val mSunriseTime = TimeFormat()
    val mSunsetTime = TimeFormat()

    var mIsDayTime = false
        private set

    /**
     * Integer divisions truncate toward zero. The hour then adds a fraction of a day, so hour 12
     * adds 0.5.
     */
    fun getJulDay(year: Int, month: Int, day: Int, hour: Int): Double {
        val p = (month + 9) / 12 + year
        val v = p * -7 / 4
        val w = month * 275 / 9
        var datedouble = (v + w + day).toLong() + year * 367 - 730531.5
        datedouble += hour / 24.0
        return datedouble
    }

    fun getEclipticLongitudeOfSun(julDay: Double): Double {
        val meanLongitude = getNormalizedAngle(0.017202792393721557 * julDay + 4.894967873435816) //Mean longitude
        val meanAnomaly = getNormalizedAngle(julDay * 0.017201970343643867 + 6.240040768070287) //Mean Anomaly
        return getNormalizedAngle(meanLongitude
                + sin(meanAnomaly) * 0.03342305517569141
                + sin(2 * meanAnomaly) * 0.00034906585039886593)
    }

    /**
     * Keeps the fractional part of the angle's turns. 7.0 rad gives turns ≈ 1.114 and a result of
     * ≈ 0.717. For -1.0 the fraction is negative, so the branch returns -1.0 + 2π ≈ 5.283.
     */
    fun getNormalizedAngle(angle: Double): Double {
        val twoPi = 2 * PI
        val turns = angle / twoPi
        val normalized = (turns - turns.toLong()) * twoPi
        return if (normalized < 0) {
            angle + twoPi
        } else normalized
    }

    /**
     * h is a latitude in degrees, and the correction takes its sign. At the equator tan(latitude)
     * is 0, so the result is π/2, which the caller turns into 6 hours.
     */
    fun getHourAngle(h: Double, solarDec: Double): Double {
        val latitude = PI / 180 * h
        val correction = if (h < 0.0) -0.014515321612419507 else 0.014515321612419507
        val vhr = tan(solarDec + correction) * tan(latitude)
        // Values beyond ±0.99999 are clamped so asin stays in its domain. The result lies in
        // [0, π]: π is 12 hours of daylight each side of noon, and 0 is none.
        return asin(if (vhr > 0.99999) 1.0 else if (vhr < -0.99999) -1.0 else vhr) + PI / 2
    }

    /**
     * Offset from UTC in hours at this instant, so any daylight saving in force now counts and
     * half-hour zones keep the fraction: 19,800,000 ms gives 5.5.
     */
    fun getTimezoneOffset(timezoneId: String): Double {
        val tz = TimeZone.getTimeZone(timezoneId)
        val currentMillis = System.currentTimeMillis()
        return tz.getOffset(currentMillis).toDouble() / DateUtils.HOUR_IN_MILLIS
    }

    fun getSunRiseSetTime(timezone: String, latitude: Double, longitude: Double) {
        // The date is taken in the device's default zone, not the target zone, and the sun is
        // placed at noon of that day.
        val calendarObj = Calendar.getInstance()
        val date = calendarObj[Calendar.DAY_OF_MONTH]
        val month = calendarObj[Calendar.MONTH] + 1
        val year = calendarObj[Calendar.YEAR]
        val time = 12 //Hour of the day for which the sun position is estimated

        val julDay = getJulDay(year, month, date, time)
        val eclipticLongitude = getEclipticLongitudeOfSun(julDay)
        val obliqEcl = 0.4090877233749509 - 6.981317007977318E-9 * julDay //obliquityOfTheEcliptic
        //Calculating Equatorial Coordinates
        val rightAscension = atan2(cos(obliqEcl) * sin(eclipticLongitude), cos(eclipticLongitude))
        val declination = asin(sin(obliqEcl) * sin(eclipticLongitude))

        //Difference between mean longitude and right ascension, converted to minutes
        var longitudeDifference = getNormalizedAngle(julDay * 0.017202792393721557 + 4.894967873435816) - rightAscension
        // Raising the difference to at least π keeps adjustedTime small: a difference of 2π + 0.01
        // gives (1 − 1.0016) × 1440 ≈ −2.3 minutes.
        if (longitudeDifference < PI) {
            longitudeDifference += 2 * PI
        }
        val adjustedTime = (1.0 - longitudeDifference / (2 * PI)) * 1440.0

        //Calculating Sunrise and sunset time

        val hourAngle = getHourAngle(latitude, declination)
        val timezoneOffset = getTimezoneOffset(timezone)

        // Converts radians to hours, so π/2 gives 6. Each event is 12 ∓ that value, plus the zone
        // offset, minus longitude/15, plus adjustedTime in hours.
        val float_hour = hourAngle * 12 / PI
        var sunrise_f_hour = 12 - float_hour + timezoneOffset - (longitude / 15) + (adjustedTime / 60)
        var sunset_f_hour = 12 + float_hour + timezoneOffset - (longitude / 15) + (adjustedTime / 60)
        if (sunrise_f_hour > 24) {
            sunrise_f_hour -= 24
        }
        if (sunset_f_hour > 24) {
            sunset_f_hour -= 24
        }

        // Truncates rather than rounds: 6.75 becomes 6:45, and 6.999 becomes 6:59.
        val sunrise_hour = sunrise_f_hour.toInt()

        val sunrise_min = ((sunrise_f_hour - sunrise_hour) * 60).toInt()

        mSunriseTime.tmHour = sunrise_hour
        mSunriseTime.tmMin = sunrise_min
        mSunriseTime.tmIsdst = -1

        var cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = mSunriseTime.tmHour
        cal[Calendar.MINUTE] = mSunriseTime.tmMin
        mSunriseTime.tmMillis = cal.timeInMillis

        Logger.i("SunriseSunsetUtil", "sunrise_hour " + mSunriseTime.tmHour + "  sunrise_min " + mSunriseTime.tmMin)

        val sunset_hour = sunset_f_hour.toInt()

        val sunset_min = ((sunset_f_hour - sunset_hour) * 60).toInt()

        mSunsetTime.tmHour = sunset_hour
        mSunsetTime.tmMin = sunset_min
        mSunsetTime.tmIsdst = -1

        cal[Calendar.HOUR_OF_DAY] = mSunsetTime.tmHour
        cal[Calendar.MINUTE] = mSunsetTime.tmMin
        mSunsetTime.tmMillis = cal.timeInMillis

        Logger.i("SunriseSunsetUtil", "sunset_hour " + mSunsetTime.tmHour + "  sunset_min " + mSunsetTime.tmMin)

        // The same hour and minute are now set on a calendar in the target zone, so sunrise,
        // sunset and the current instant are compared on that zone's day.
        val zoneCalendar = Calendar.getInstance()
        zoneCalendar.setTimeZone(TimeZone.getTimeZone(timezone))

        val currTime = zoneCalendar.timeInMillis

        zoneCalendar[Calendar.HOUR_OF_DAY] = mSunriseTime.tmHour
        zoneCalendar[Calendar.MINUTE] = mSunriseTime.tmMin
        val sTime = zoneCalendar.timeInMillis

        zoneCalendar[Calendar.HOUR_OF_DAY] = mSunsetTime.tmHour
        zoneCalendar[Calendar.MINUTE] = mSunsetTime.tmMin
        val eTime = zoneCalendar.timeInMillis

        if (sTime <= currTime && eTime > currTime) {
            mIsDayTime = true
        }
        Logger.i("SunriseSunsetUtil", "isDayTime: $mIsDayTime")
    }

    class TimeFormat {

        var tmHour = 0
        var tmMin = 0

        var tmIsdst = 0
        var tmMillis: Long = 0
    }
}
