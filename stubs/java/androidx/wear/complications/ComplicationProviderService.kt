// Stand-in for the old Wear complications library's ComplicationProviderService (no registry serves it).
// A complication host binds it and calls the returned ProviderBinder; the data comes back in wire form.
package androidx.wear.complications

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.wear.complications.data.ComplicationData
import androidx.wear.complications.data.ComplicationType

abstract class ComplicationProviderService : Service() {
    /** Takes the data a provider built for one update. */
    interface ComplicationUpdateCallback {
        fun onUpdateComplication(complicationData: ComplicationData?)
    }

    /** The host's side: receives the wire data of a complication. */
    fun interface ComplicationManager {
        fun updateComplicationData(
            complicationId: Int,
            data: android.support.wearable.complications.ComplicationData?
        )
    }

    /** What onBind returns: the calls a complication host makes, in this process. */
    inner class ProviderBinder : Binder() {
        /** Asks for data of [type] for [complicationId]; what the provider sends goes to [manager]. */
        fun onUpdate(complicationId: Int, type: ComplicationType, manager: ComplicationManager) {
            onComplicationUpdate(complicationId, type, object : ComplicationUpdateCallback {
                override fun onUpdateComplication(complicationData: ComplicationData?) {
                    manager.updateComplicationData(
                        complicationId, complicationData?.asWireComplicationData()
                    )
                }
            })
        }

        /** The wire form of the provider's preview for [type]. */
        fun getComplicationPreviewData(type: ComplicationType) =
            getPreviewData(type)?.asWireComplicationData()
    }

    override fun onBind(intent: Intent): IBinder = ProviderBinder()

    /** Called when the host wants data of [type] for [complicationId]; the data goes to [callback]. */
    abstract fun onComplicationUpdate(
        complicationId: Int,
        type: ComplicationType,
        callback: ComplicationUpdateCallback
    )

    /** The data an editor shows for [type] before the complication is set up. */
    abstract fun getPreviewData(type: ComplicationType): ComplicationData?
}
