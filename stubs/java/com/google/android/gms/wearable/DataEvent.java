// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// one change of an item, as the phone's side hands it to a WearableListenerService.
package com.google.android.gms.wearable;

public class DataEvent {
    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_DELETED = 2;

    private final int mType;
    private final DataItem mDataItem;

    public DataEvent(int type, DataItem dataItem) {
        mType = type;
        mDataItem = dataItem;
    }

    public int getType() {
        return mType;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }

    @Override
    public String toString() {
        return "DataEvent{" + mType + " " + mDataItem + "}";
    }
}
