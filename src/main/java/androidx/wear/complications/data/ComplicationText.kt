package androidx.wear.complications.data

/**
 * These represent the text to be used in the layout for complications.
 *
 * To create complication text use one of the following:
 *
 * * [ComplicationText.plain] for plain text.
 * * [ComplicationText.timeFormatBuilder] for complication text that should be a formatted
 * time. Note [TimeFormatComplicationText.Builder.setTimeZone] may be necessary if the watch
 * face should show times in a different time zone than the current system default.
 * * [DelegatingComplicationText] to wrap another implementation.
 */
interface ComplicationText {

    /** Returns the [android.support.wearable.complications.ComplicationText] equivalent. */
    fun asWireComplicationText(): android.support.wearable.complications.ComplicationText

    /**
     * Both factories build the wire text first and wrap it, so each result gives back that same
     * wire object from asWireComplicationText(). plain adds no formatting. timeFormatBuilder
     * returns a builder rather than text, so the format string is only used once build() is
     * called, together with any time zone and surrounding text set before then.
     */
    companion object {
        /**
         * Returns a [ComplicationText] displaying the given [text] without any decorative
         * elements.
         */
        public fun plain(text: CharSequence): androidx.wear.complications.data.ComplicationText =
            android.support.wearable.complications.ComplicationText.plainText(text).asApiComplicationText()

        /**
         * Returns a Builder to create a [ComplicationText] from the given [format] string, a
         * time pattern such as:
         *
         * * `"h:mm"` for Hours:Minutes in 12 hour format (i.e. 1:00)
         * * `"hh:mm"` for Hours:Minutes in 12 hour format (i.e. 01:00)
         * * `"HH:mm"` for Hours:Minutes in 24 hour format (i.e. 13:00)
         * * `"h:mm a"` for Hours:Minutes with AM/PM (i.e. 1:00 AM)
         * * `"hh:mm a"` for Hours:Minutes with AM/PM (i.e. 01:00 AM)
         * * `"hh:mm:ss"` for Hours:Minutes:Seconds in 12 hour format.
         *
         * See also [TimeFormatComplicationText.Builder.setTimeZone].
         */
        public fun timeFormatBuilder(format: String): TimeFormatComplicationText.Builder =
            TimeFormatComplicationText.Builder(format)
    }
}
