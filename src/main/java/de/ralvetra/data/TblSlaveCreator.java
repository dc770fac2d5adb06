/*
 * Parcelable creator that rebuilds TblSlave objects through TblSlave's package-private Parcel
 * constructor.
 */
package de.ralvetra.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TblSlaveCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel in) {
        return new TblSlave(in);
    }


    @Override
    public final Object[] newArray(int size) {
        // Array slots start null.
        return new TblSlave[size];
    }


}
