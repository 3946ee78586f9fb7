// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// typed key-value data of an item; a missing key or another type reads as null, false or 0.
package com.google.android.gms.wearable;

import java.util.HashMap;

public class DataMap {
    private final HashMap<String, Object> mMap;

    public DataMap() {
        mMap = new HashMap<>();
    }

    DataMap(DataMap other) {
        mMap = new HashMap<>(other.mMap);
    }

    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public void putLong(String key, long value) {
        mMap.put(key, value);
    }

    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    public String getString(String key) {
        Object value = mMap.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = mMap.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public boolean getBoolean(String key) {
        Object value = mMap.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
