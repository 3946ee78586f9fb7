// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// an item's data read as a DataMap.
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    // A copy, so the stored item can't be changed through it.
    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(new DataMap(dataItem.mDataMap));
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
