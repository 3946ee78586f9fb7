// Stand-in for Codecs of Google's small AIDL support library (not served here): how values are
// written into a call's Parcel.
package com.google.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class Codecs {
    private Codecs() {
    }

    /** Writes 0 for null, else 1 and the parcelable itself. */
    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }
}
