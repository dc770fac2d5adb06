package de.ralvetra.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TblCustom objects from parcels through its Parcel constructor.
 */
final class TblCustomCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel in) {
        return new TblCustom(in);
    }


    @Override
    public final Object[] newArray(int size) {
        return new TblCustom[size];
    }


}
