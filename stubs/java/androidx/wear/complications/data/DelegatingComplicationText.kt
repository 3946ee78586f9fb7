// Stand-in for the old Wear complications library's DelegatingComplicationText (no registry serves it):
// a ComplicationText that is the given wire text.
package androidx.wear.complications.data

class DelegatingComplicationText(
    private val delegate: android.support.wearable.complications.ComplicationText
) : ComplicationText {
    override fun asWireComplicationText() = delegate
}
