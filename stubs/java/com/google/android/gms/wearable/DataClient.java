// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// data items kept in process by path; a put replaces the item of its path and is logged under "WearableDataLayer".
package com.google.android.gms.wearable;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataClient {
    public static final int FILTER_LITERAL = 0;
    public static final int FILTER_PREFIX = 1;

    private final Map<String, DataItem> mItems = new LinkedHashMap<>();

    DataClient() {
    }

    public synchronized Task<DataItem> putDataItem(PutDataRequest request) {
        DataItem item = new DataItem(request.mUri, request.mDataMap);
        mItems.put(request.mUri.getPath(), item);
        Log.i("WearableDataLayer", "put " + item);
        return Tasks.forResult(item);
    }

    public synchronized Task<DataItemBuffer> getDataItems(Uri uri, int filterType) {
        List<DataItem> found = new ArrayList<>();
        for (DataItem item : mItems.values()) {
            if (matches(item, uri, filterType)) {
                found.add(item);
            }
        }
        return Tasks.forResult(new DataItemBuffer(found));
    }

    public Task<Integer> deleteDataItems(Uri uri) {
        return deleteDataItems(uri, FILTER_LITERAL);
    }

    public synchronized Task<Integer> deleteDataItems(Uri uri, int filterType) {
        int count = 0;
        for (Iterator<DataItem> it = mItems.values().iterator(); it.hasNext(); ) {
            if (matches(it.next(), uri, filterType)) {
                it.remove();
                count++;
            }
        }
        return Tasks.forResult(count);
    }

    // A prefix query finds the path itself and every item below it.
    private static boolean matches(DataItem item, Uri uri, int filterType) {
        String path = item.getUri().getPath();
        String query = uri.getPath();
        if (filterType == FILTER_PREFIX) {
            return path.equals(query) || path.startsWith(query.endsWith("/") ? query : query + "/");
        }
        return path.equals(query);
    }
}
