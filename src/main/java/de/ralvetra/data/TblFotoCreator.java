package de.ralvetra.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TblFoto objects from parcels through its Parcel constructor.
 */
final class TblFotoCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel in) {
        return new TblFoto(in);
    }


    @Override
    public final Object[] newArray(int size) {
        return new TblFoto[size];
    }


}
