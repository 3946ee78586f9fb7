// Stand-in for TileProviderUpdateRequester of the Wear tiles library (no registry serves it):
// broadcasts the request on which the tiles host updates every tile of the provider.
package com.google.android.clockwork.tiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class TileProviderUpdateRequester {
    public static final String ACTION_REQUEST_UPDATE_ALL =
            "com.google.android.clockwork.tiles.ACTION_REQUEST_UPDATE_ALL";
    public static final String EXTRA_PROVIDER_COMPONENT =
            "com.google.android.clockwork.tiles.EXTRA_PROVIDER_COMPONENT";

    private final Context mContext;
    private final ComponentName mProviderComponent;

    public TileProviderUpdateRequester(Context context, ComponentName providerComponent) {
        mContext = context;
        mProviderComponent = providerComponent;
    }

    public void requestUpdateAll() {
        Intent intent = new Intent(ACTION_REQUEST_UPDATE_ALL);
        intent.putExtra(EXTRA_PROVIDER_COMPONENT, mProviderComponent);
        mContext.sendBroadcast(intent);
    }
}
