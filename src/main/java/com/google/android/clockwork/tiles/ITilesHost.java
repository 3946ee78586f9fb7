/*
 * Defines the binder interface through which a tile provider pushes tile data to the host. It
 * includes a Stub for host implementations and a Proxy that marshals calls across processes.
 * Callers get an ITilesHost from Stub.asInterface.
 */
package com.google.android.clockwork.tiles;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseProxy;
import com.google.android.aidl.BaseStub;
import com.google.android.aidl.Codecs;

/**
 * Interface through which a tile provider sends tile data to the tiles host.
 */
public interface ITilesHost extends IInterface {

    /**
     * Sends the data of the given tile to the host.
     */
    void updateTileData(int id, TileData data) throws RemoteException;

    abstract class Stub extends BaseStub implements ITilesHost {
        public static ITilesHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in the same process yields the local object, so calls skip marshalling; any
            // other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface("com.google.android.clockwork.tiles.ITilesHost");
            if (iin instanceof ITilesHost) {
                return (ITilesHost) iin;
            }
            return new Proxy(obj);
        }

        protected Stub(){
          super("com.google.android.clockwork.tiles.ITilesHost");
        }

        public static class Proxy extends BaseProxy implements ITilesHost {
            public Proxy(IBinder remote) {
                super(remote, "com.google.android.clockwork.tiles.ITilesHost");
            }

            @Override
            public void updateTileData(int tileId, TileData tileData) throws RemoteException {
                // The receiving side must read the interface token, tile ID and parcelable in this
                // same order.
                Parcel data = obtainAndWriteInterfaceToken();
                data.writeInt(tileId);
                Codecs.writeParcelable(data, tileData);
                // Code 3 tells the receiving stub which method to dispatch.
                transactAndReadExceptionReturnVoid(3, data);
            }
        }
    }
}
