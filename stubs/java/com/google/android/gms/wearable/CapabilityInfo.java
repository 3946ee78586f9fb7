// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// a capability and the nodes that offer it.
package com.google.android.gms.wearable;

import java.util.Set;

public class CapabilityInfo {
    private final String mName;
    private final Set<Node> mNodes;

    CapabilityInfo(String name, Set<Node> nodes) {
        mName = name;
        mNodes = nodes;
    }

    public String getName() {
        return mName;
    }

    public Set<Node> getNodes() {
        return mNodes;
    }
}
