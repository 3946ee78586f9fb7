// Stand-in for the old Wear complications library's ComplicationData (no registry serves it):
// the base of the typed data a provider builds, sent to the host in its wire form.
package androidx.wear.complications.data

import android.app.PendingIntent

abstract class ComplicationData(
    /** The type of this data. */
    val type: ComplicationType,
    /** The action run when the complication is tapped. */
    val tapAction: PendingIntent?,
    /** The time this data is valid for; null means always. */
    val validTimeRange: TimeRange?
) {
    /** Returns the [android.support.wearable.complications.ComplicationData] equivalent. */
    abstract fun asWireComplicationData(): android.support.wearable.complications.ComplicationData
}
