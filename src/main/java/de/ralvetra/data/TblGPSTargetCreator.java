package de.ralvetra.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TblGPSTarget objects from parcels through its Parcel constructor.
 */
final class TblGPSTargetCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel in) {
        return new TblGPSTarget(in);
    }


    @Override
    public final Object[] newArray(int size) {
        return new TblGPSTarget[size];
    }


}
