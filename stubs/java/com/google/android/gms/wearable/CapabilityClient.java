// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// whether a phone is reachable is a setting of this stand-in (none by default), set by a run or test.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Set;

public class CapabilityClient {
    public static final int FILTER_REACHABLE = 1;

    private static volatile boolean sPhoneReachable;

    CapabilityClient() {
    }

    public static void setPhoneReachable(boolean reachable) {
        sPhoneReachable = reachable;
    }

    // A reachable phone is one nearby node that offers every capability asked for.
    public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
        Set<Node> nodes = sPhoneReachable
                ? Collections.singleton(new Node("phone", true)) : Collections.<Node>emptySet();
        return Tasks.forResult(new CapabilityInfo(name, nodes));
    }
}
