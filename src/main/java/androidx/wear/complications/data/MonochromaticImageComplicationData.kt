package androidx.wear.complications.data

import android.app.PendingIntent

/**
 * Type to represent the data for a monochromatic image complication.
 */
class MonochromaticImageComplicationData internal constructor(
    /** The monochromatic image. */
    val image: MonochromaticImage,
    /** The content description of the complication for screen-readers. */
    val contentDescription: ComplicationText?,
    tapAction: PendingIntent?,
    validTimeRange: TimeRange?
) : ComplicationData(
    type = TYPE,
    tapAction = tapAction,
    validTimeRange = validTimeRange
) {
    /** Builder for [MonochromaticImageComplicationData]. */
    class Builder(private val image: MonochromaticImage) {
        /**
         * These stay null unless set, and build() passes them on as they are, so data built from
         * only an image has no description, tap action or time range.
         */
        private var contentDescription: ComplicationText? = null
        private var tapAction: PendingIntent? = null
        private var validTimeRange: TimeRange? = null

        /** Builds the [MonochromaticImageComplicationData] object. */
        fun build() = MonochromaticImageComplicationData(
            image = image,
            contentDescription = contentDescription,
            tapAction = tapAction,
            validTimeRange = validTimeRange
        )
    }

    override fun asWireComplicationData(): android.support.wearable.complications.ComplicationData =
        android.support.wearable.complications.ComplicationData.Builder(TYPE.asWireComplicationType())
            .run {
                // The image writes its own fields into the wire builder, so this class does not
                // handle the image's wire form itself.
                image.addToWireComplicationData(this)
                // A null description is passed on as null rather than as empty text.
                setContentDescription(contentDescription?.asWireComplicationText())
                setTapAction(tapAction)
                // A set time range goes on the wire, so the data shows only within it.
                validTimeRange?.let { setStartDateTimeMillis(it.startDateTimeMillis); setEndDateTimeMillis(it.endDateTimeMillis) }
                build()
            }

    companion object {
        /** The [ComplicationType] of this data. */
        @JvmStatic
        val TYPE = ComplicationType.MONOCHROMATIC_IMAGE
    }
}
