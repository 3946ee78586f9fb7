// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// the request a put hands to DataClient.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {
    public static final String WEAR_URI_SCHEME = "wear";

    final Uri mUri;
    final DataMap mDataMap;

    PutDataRequest(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    // Items are stored at once in process, so there is no batching to skip.
    public PutDataRequest setUrgent() {
        return this;
    }
}
