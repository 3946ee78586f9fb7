// Stand-in for TileData of the Wear tiles library (no registry serves it): what a tile shows,
// as RemoteViews, and whether they replace the whole tile.
package com.google.android.clockwork.tiles;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class TileData implements Parcelable {
    private final RemoteViews mRemoteViews;
    private final boolean mFullUpdate;

    private TileData(RemoteViews remoteViews, boolean fullUpdate) {
        mRemoteViews = remoteViews;
        mFullUpdate = fullUpdate;
    }

    public RemoteViews getRemoteViews() {
        return mRemoteViews;
    }

    public boolean isFullUpdate() {
        return mFullUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mRemoteViews, flags);
        dest.writeInt(mFullUpdate ? 1 : 0);
    }

    public static final Creator<TileData> CREATOR = new Creator<TileData>() {
        @Override
        public TileData createFromParcel(Parcel source) {
            RemoteViews remoteViews = source.readParcelable(RemoteViews.class.getClassLoader());
            return new TileData(remoteViews, source.readInt() == 1);
        }

        @Override
        public TileData[] newArray(int size) {
            return new TileData[size];
        }
    };

    public static class Builder {
        private RemoteViews mRemoteViews;
        private boolean mFullUpdate;

        public Builder setRemoteViews(RemoteViews remoteViews) {
            mRemoteViews = remoteViews;
            return this;
        }

        public Builder setFullUpdate(boolean fullUpdate) {
            mFullUpdate = fullUpdate;
            return this;
        }

        public TileData build() {
            return new TileData(mRemoteViews, mFullUpdate);
        }
    }
}
