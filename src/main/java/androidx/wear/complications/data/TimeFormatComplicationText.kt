package androidx.wear.complications.data

/**
 * Text for a complication that should be a formatted time.
 * Use [ComplicationText.timeFormatBuilder] to create.
 */
class TimeFormatComplicationText internal constructor(
    delegate: android.support.wearable.complications.ComplicationText
) : ComplicationText by DelegatingComplicationText(delegate) {

    /** Builder for [TimeFormatComplicationText] using the given [format] string. */
    class Builder(private var format: String) {
        /**
         * Optional parts. Null means not set, and each is handed to the wire builder as null.
         */
        private var text: CharSequence? = null
        private var timeZone: android.icu.util.TimeZone? = null
        private var style: TimeFormatStyle? = null

        /** Sets some text to render around the formatted time. */
        fun setText(text: CharSequence) = apply { this.text = text }

        /** Sets the time zone to use for expressing the time of day. */
        fun setTimeZone(timeZone: android.icu.util.TimeZone) = apply { this.timeZone = timeZone }

        /** Builds the [TimeFormatComplicationText] object. */
        fun build() =
            android.support.wearable.complications.ComplicationText.TimeFormatBuilder().run {
                setFormat(format)
                // With no style set, DEFAULT's wire value 1 is sent.
                setStyle((style ?: TimeFormatStyle.DEFAULT).wireStyle)
                setSurroundingText(text)
                // A null zone is passed through, leaving the wire text on the system default zone.
                setTimeZone(timeZone?.asJavaTimeZone())

                TimeFormatComplicationText(build())
            }
    }
}
