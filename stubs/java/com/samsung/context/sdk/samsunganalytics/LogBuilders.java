// Stand-in for the maker's analytics SDK (not served by any registry): builders whose build() gives
// the log's fields as a map.
package com.samsung.context.sdk.samsunganalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogBuilders {
    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new LinkedHashMap<>();

        public ScreenViewBuilder() {
            mLog.put("type", "screenView");
        }

        public ScreenViewBuilder setScreenView(String screenId) {
            mLog.put("screenView", screenId);
            return this;
        }

        public Map<String, String> build() {
            return mLog;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mLog = new LinkedHashMap<>();

        public EventBuilder() {
            mLog.put("type", "event");
        }

        public EventBuilder setScreenView(String screenId) {
            mLog.put("screenView", screenId);
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            mLog.put("eventName", eventName);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("eventValue", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return mLog;
        }
    }
}
