/*
 * Asks the Wearable capability API which reachable nodes advertise one fixed capability and
 * reports the outcome through a ConnectionListener. initConnection is called first and
 * synchronously. connected or disconnected follows later from the task's success callback, once
 * the lookup finishes. Only the success path reports a result, so a failed task calls neither
 * method.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.Wearable
import java.util.concurrent.ExecutionException

class NetworkUtils {
    companion object {
        private const val TAG: String = "WCNetworkUtils"
        fun initIsPhoneConnected(context: Context, connectionListener: ConnectionListener) {
            try {
                connectionListener.initConnection()
                val capabilityClient = Wearable.getCapabilityClient(context)

                val task = capabilityClient.getCapability(
                    "/c_worldclock/capability", CapabilityClient.FILTER_REACHABLE
                )

                task.addOnSuccessListener { capabilityInfo ->
                    capabilityInfo?.let {
                        // No reachable node has the capability, which counts as disconnected
                        // without any further check.
                        if (capabilityInfo.nodes.isEmpty()) {
                            connectionListener.disconnected()
                        } else {
                            var isConnected = false
                            for (node in capabilityInfo.nodes) {
                                // The OR over all nodes means one nearby node is enough. For
                                // example, nodes [not nearby, nearby] give true, and only
                                // all-not-nearby gives false.
                                isConnected = isConnected or node.isNearby
                            }
                            Logger.i(
                                TAG, "initIsPhoneConnected "
                            + capabilityInfo.name + " nodes=" + capabilityInfo.nodes + " isConnected: " + isConnected)
                            if (isConnected) connectionListener.connected() else connectionListener.disconnected()
                        }
                    }
                }
            } catch (e: ExecutionException) {
                Logger.e(TAG, "initIsPhoneConnected " + e)
            } catch (e: InterruptedException) {
                Logger.e(TAG, "initIsPhoneConnected " + e)
            }
        }
    }

    interface ConnectionListener {
        fun initConnection()
        fun connected()
        fun disconnected()
    }
}
