/*
 * Raw Parcelable.Creator, so both methods return Object. The field order read from the parcel
 * depends entirely on the TblSettings Parcel constructor.
 */
package de.ralvetra.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TblSettings objects from parcels through its Parcel constructor.
 */
final class TblSettingsCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel in) {
        return new TblSettings(in);
    }


    /**
     * Returns a TblSettings array whose slots are all null; for example, size 3 gives three nulls.
     */
    @Override
    public final Object[] newArray(int size) {
        return new TblSettings[size];
    }


}
