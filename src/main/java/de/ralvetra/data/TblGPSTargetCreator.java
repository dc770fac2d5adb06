package de.ralvetra.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TblGPSTarget objects from parcels through the marker constructor.
 */
final class TblGPSTargetCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel in) {
        return new TblGPSTarget(in, (byte) 0);
    }


    @Override
    public final Object[] newArray(int size) {
        return new TblGPSTarget[size];
    }


}
