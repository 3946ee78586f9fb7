// Stand-in for the old Wear complications library's MonochromaticImage (no registry serves it):
// an icon that the watch face may tint, written into the wire data as its icon.
package androidx.wear.complications.data

import android.graphics.drawable.Icon

class MonochromaticImage internal constructor(private val image: Icon) {
    /** Builder for [MonochromaticImage] of the given [image]. */
    class Builder(private val image: Icon) {
        fun build() = MonochromaticImage(image)
    }

    internal fun addToWireComplicationData(
        builder: android.support.wearable.complications.ComplicationData.Builder
    ) {
        builder.setIcon(image)
    }
}
