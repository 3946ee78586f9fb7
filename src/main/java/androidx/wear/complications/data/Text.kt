/*
 * Bridges wire and API types: wire text is wrapped in DelegatingComplicationText, and ICU time
 * zones become java.util ones.
 */
package androidx.wear.complications.data

/**
 * Given a [android.support.wearable.complications.ComplicationText] returns the [ComplicationText]
 * equivalent.
 */
fun android.support.wearable.complications.ComplicationText.asApiComplicationText(): ComplicationText =
    DelegatingComplicationText(this)

/**
 * Looks the zone up by its ID; java.util falls back to GMT for an ID it does not know.
 */
fun android.icu.util.TimeZone.asJavaTimeZone(): java.util.TimeZone =
    java.util.TimeZone.getTimeZone(id)
