package de.ralvetra.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TblMaster objects from parcels through its Parcel constructor.
 */
final class TblMasterCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel in) {
        return new TblMaster(in);
    }


    @Override
    public final Object[] newArray(int size) {
        return new TblMaster[size];
    }


}
