// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// a connected device.
package com.google.android.gms.wearable;

public class Node {
    private final String mDisplayName;
    private final boolean mNearby;

    Node(String displayName, boolean nearby) {
        mDisplayName = displayName;
        mNearby = nearby;
    }

    public boolean isNearby() {
        return mNearby;
    }

    @Override
    public String toString() {
        return "Node{" + mDisplayName + (mNearby ? " nearby" : "") + "}";
    }
}
