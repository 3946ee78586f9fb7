// Stand-in for the maker's analytics SDK (not served by any registry): nothing leaves the device;
// each log's fields are written through android.util.Log under the tag "SamsungAnalytics".
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class SamsungAnalytics {
    private static final String TAG = "SamsungAnalytics";
    private static final SamsungAnalytics sInstance = new SamsungAnalytics();
    private Configuration mConfiguration;

    public static void setConfiguration(Application application, Configuration configuration) {
        sInstance.mConfiguration = configuration;
    }

    public static SamsungAnalytics getInstance() {
        return sInstance;
    }

    public void sendLog(Map<String, String> log) {
        Log.i(TAG, "sendLog " + log + " [" + mConfiguration + "]");
    }
}
