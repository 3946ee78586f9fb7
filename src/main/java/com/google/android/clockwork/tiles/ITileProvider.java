package com.google.android.clockwork.tiles;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseStub;

/**
 * Interface implemented by a tile provider and called by the tiles host.
 */
public interface ITileProvider extends IInterface {

    /**
     * Notifies the tile that it has been updated, passing its ID and the host binder.
     */
    void onTileUpdate(int tileId, IBinder host) throws RemoteException;

    /**
     * Notifies the tile that it became focused.
     */
    void onTileFocus(int tileId, IBinder wakelock) throws RemoteException;

    /**
     * Notifies the tile that it lost focus.
     */
    void onTileBlur(int tileId) throws RemoteException;

    /**
     * Notifies the tile that it has been added.
     */
    void onTileAdd(int id) throws RemoteException;

    /**
     * Notifies the tile that it has been removed.
     */
    void onTileRemove(int id) throws RemoteException;

    /**
     * Returns the provider's tile API version.
     */
    int getApiVersion() throws RemoteException;

    /**
     * Stub for the provider side. The descriptor passed here must match the interface token the
     * calling host writes, or the host cannot reach these methods.
     */
    abstract class Stub extends BaseStub implements ITileProvider {
        public Stub() {
            super("com.google.android.clockwork.tiles.ITileProvider");
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Transaction codes 1 to 6 are the wire contract with the host, so renumbering any
            // case breaks callers built against these codes.
            switch (code) {
                case 1:
                    {
                        // Arguments are read in the same order the caller wrote them: the int
                        // first, then the binder.
                        int tileId = data.readInt();
                        IBinder host = data.readStrongBinder();
                        onTileUpdate(tileId, host);
                        reply.writeNoException();
                        return true;
                    }
                case 2:
                    {
                        int tileId = data.readInt();
                        IBinder wakelock = data.readStrongBinder();
                        onTileFocus(tileId, wakelock);
                        reply.writeNoException();
                        return true;
                    }
                case 3:
                    {
                        int tileId = data.readInt();
                        onTileBlur(tileId);
                        reply.writeNoException();
                        return true;
                    }
                case 4:
                    {
                        int id = data.readInt();
                        onTileAdd(id);
                        reply.writeNoException();
                        return true;
                    }
                case 5:
                    {
                        int id = data.readInt();
                        onTileRemove(id);
                        reply.writeNoException();
                        return true;
                    }
                case 6:
                    {
                        // The no-exception header goes into the reply before the version, because
                        // the caller reads the exception status first and then the int.
                        int version = getApiVersion();
                        reply.writeNoException();
                        reply.writeInt(version);
                        return true;
                    }
            }
            // Any code not listed here is reported as unhandled rather than silently accepted.
            return false;
        }
    }
}
