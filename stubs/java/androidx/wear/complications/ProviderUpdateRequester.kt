// Stand-in for the old Wear complications library's ProviderUpdateRequester (no registry serves it):
// broadcasts the request that the complication host acts on by asking the provider for new data.
package androidx.wear.complications

import android.content.ComponentName
import android.content.Context
import android.content.Intent

class ProviderUpdateRequester(
    private val context: Context,
    private val providerComponent: ComponentName
) {
    /** Asks the host to update the given complications of this provider. */
    fun requestUpdate(vararg complicationIds: Int) {
        val intent = Intent(ACTION_REQUEST_UPDATE)
        intent.putExtra(EXTRA_PROVIDER_COMPONENT, providerComponent)
        intent.putExtra(EXTRA_COMPLICATION_IDS, complicationIds)
        context.sendBroadcast(intent)
    }

    companion object {
        const val ACTION_REQUEST_UPDATE = "android.support.wearable.complications.ACTION_REQUEST_UPDATE"
        const val EXTRA_PROVIDER_COMPONENT =
            "android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT"
        const val EXTRA_COMPLICATION_IDS = "android.support.wearable.complications.EXTRA_COMPLICATION_IDS"
    }
}
