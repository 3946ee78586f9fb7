// Stand-in for TileProviderService of the Wear tiles library (no registry serves it): its binder is
// an ITileProvider.Stub that passes the host's calls on; sendData gives a tile's data to the host
// binder that came with the last update.
package com.google.android.clockwork.tiles;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public abstract class TileProviderService extends Service {
    private volatile ITilesHost mHost;

    private final ITileProvider.Stub mBinder = new ITileProvider.Stub() {
        @Override
        public void onTileUpdate(int tileId, IBinder host) {
            mHost = ITilesHost.Stub.asInterface(host);
            TileProviderService.this.onTileUpdate(tileId);
        }

        @Override
        public void onTileFocus(int tileId, IBinder wakelock) {
            TileProviderService.this.onTileFocus(tileId);
        }

        @Override
        public void onTileBlur(int tileId) {
            TileProviderService.this.onTileBlur(tileId);
        }

        @Override
        public void onTileAdd(int id) {
            TileProviderService.this.onTileAdd(id);
        }

        @Override
        public void onTileRemove(int id) {
            TileProviderService.this.onTileRemove(id);
        }

        @Override
        public int getApiVersion() {
            return 1;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public abstract void onTileUpdate(int tileId);

    public void onTileFocus(int tileId) {
    }

    public void onTileBlur(int tileId) {
    }

    public void onTileAdd(int tileId) {
    }

    public void onTileRemove(int tileId) {
    }

    /** Sends the tile's data to the host; with no update received yet there is no host to send to. */
    public void sendData(int tileId, TileData data) throws RemoteException {
        ITilesHost host = mHost;
        if (host != null) {
            host.updateTileData(tileId, data);
        }
    }
}
