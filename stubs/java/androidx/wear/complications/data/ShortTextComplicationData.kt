// Stand-in for the old Wear complications library's ShortTextComplicationData (no registry serves it):
// a short text with an optional title, sent as the wire short text and short title.
package androidx.wear.complications.data

import android.app.PendingIntent

class ShortTextComplicationData internal constructor(
    private val text: ComplicationText,
    private val title: ComplicationText?,
    tapAction: PendingIntent?
) : ComplicationData(ComplicationType.SHORT_TEXT, tapAction, null) {
    /** Builder for [ShortTextComplicationData] showing the given [text]. */
    class Builder(private val text: ComplicationText) {
        private var title: ComplicationText? = null
        private var tapAction: PendingIntent? = null

        fun setTitle(title: ComplicationText?) = apply { this.title = title }

        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }

        fun build() = ShortTextComplicationData(text, title, tapAction)
    }

    override fun asWireComplicationData(): android.support.wearable.complications.ComplicationData =
        android.support.wearable.complications.ComplicationData.Builder(type.asWireComplicationType())
            .setShortText(text.asWireComplicationText())
            .setShortTitle(title?.asWireComplicationText())
            .setTapAction(tapAction)
            .build()
}
