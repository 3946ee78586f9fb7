// Stand-in for the old Wear complications library's LongTextComplicationData (no registry serves it):
// a long text, sent as the wire long text.
package androidx.wear.complications.data

import android.app.PendingIntent

class LongTextComplicationData internal constructor(
    private val text: ComplicationText,
    tapAction: PendingIntent?
) : ComplicationData(ComplicationType.LONG_TEXT, tapAction, null) {
    /** Builder for [LongTextComplicationData] showing the given [text]. */
    class Builder(private val text: ComplicationText) {
        private var tapAction: PendingIntent? = null

        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }

        fun build() = LongTextComplicationData(text, tapAction)
    }

    override fun asWireComplicationData(): android.support.wearable.complications.ComplicationData =
        android.support.wearable.complications.ComplicationData.Builder(type.asWireComplicationType())
            .setLongText(text.asWireComplicationText())
            .setTapAction(tapAction)
            .build()
}
