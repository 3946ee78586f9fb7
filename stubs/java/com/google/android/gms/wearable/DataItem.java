// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// a stored item: its URI and its data.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri mUri;
    final DataMap mDataMap;

    DataItem(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public String toString() {
        return "DataItem{" + mUri + " " + mDataMap + "}";
    }
}
