// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// one data store and one capability answer for the whole process.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    private static final DataClient sDataClient = new DataClient();
    private static final CapabilityClient sCapabilityClient = new CapabilityClient();

    public static DataClient getDataClient(Context context) {
        return sDataClient;
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return sCapabilityClient;
    }
}
