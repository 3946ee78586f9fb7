// Stand-in for the maker's analytics SDK (not served by any registry): the settings a log is sent under.
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {
    private String mTrackingId;
    private String mVersion;
    private boolean mAutoDeviceId;

    public void setTrackingId(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void enableAutoDeviceId() {
        mAutoDeviceId = true;
    }

    @Override
    public String toString() {
        return "trackingId=" + mTrackingId + " version=" + mVersion + " autoDeviceId=" + mAutoDeviceId;
    }
}
