// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// the items a query found.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public class DataItemBuffer implements Iterable<DataItem> {
    private final List<DataItem> mItems;

    DataItemBuffer(List<DataItem> items) {
        mItems = items;
    }

    @Override
    public Iterator<DataItem> iterator() {
        return mItems.iterator();
    }

    // Nothing is held outside the process here, so there is nothing to free.
    public void release() {
    }
}
