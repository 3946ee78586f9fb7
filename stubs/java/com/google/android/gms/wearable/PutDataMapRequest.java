// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// a DataMap to be put under a path.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {
    private final Uri mUri;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(Uri uri) {
        mUri = uri;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).path(path).build());
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    // The request keeps a copy, so later changes to this map are not sent.
    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(mUri, new DataMap(mDataMap));
    }
}
