// Stand-in for the Wearable Data Layer API of Google Play services (the service is not on this host):
// the service the data layer delivers changes to; here the phone's side calls onDataChanged itself.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
