package de.ralvetra.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the slave table, built from a cursor, from a parcel, or empty for a given master.
 * Lists of these sort by slave name.
 */
public class TblSlave implements Parcelable, Comparable {
    public static final Parcelable.Creator CREATOR = new TblSlaveCreator();
    private Long rowId;
    private String slaveName;
    private Long masterId;
    private String description;
    private Long photoCount;
    private String metadata;

    public TblSlave() {
    }

    /**
     * Columns are looked up by name, so the cursor must contain every name returned by
     * getColumnNames; their order in the cursor does not matter.
     */
    public TblSlave(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        slaveName = cursor.getString(cursor.getColumnIndex("slave"));
        masterId = cursor.getLong(cursor.getColumnIndex("tbl_master_id"));
        description = cursor.getString(cursor.getColumnIndex("beschreibung"));
        photoCount = cursor.getLong(cursor.getColumnIndex("anzahl_fotos"));
        metadata = cursor.getString(cursor.getColumnIndex("metadaten"));
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later field onto the wrong member.
     */
    TblSlave(Parcel parcel) {
        rowId = parcel.readLong();
        slaveName = parcel.readString();
        masterId = parcel.readLong();
        description = parcel.readString();
        photoCount = parcel.readLong();
        metadata = parcel.readString();


    }

    /**
     * Starts an unsaved slave under the given master; every other field stays null until set.
     */
    public TblSlave(Long masterId) {
        this.masterId = masterId;
    }

    public static String[] getColumnNames() {
        // A query using this projection supplies every column the cursor constructor reads.
        final String[] columnNames = {"_id", "slave", "tbl_master_id", "beschreibung", "anzahl_fotos", "metadaten"};
        return columnNames;
    }


    /**
     * Get the value of RowId.
     *
     * @return RowId.
     */
    public final Long getRowId() {
        return rowId;
    }

    /**
     * Set the value of RowId.
     *
     * @param rowId Value to assign to this.RowId.
     */
    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    /**
     * Set the value of SlaveName.
     *
     * @param slaveName Value to assign to this.SlaveName.
     */
    public final void setSlaveName(String slaveName) {
        this.slaveName = slaveName;
    }

    /**
     * Get the value of SlaveName.
     *
     * @return SlaveName.
     */
    public final String getSlaveName() {
        return slaveName;
    }

    /**
     * Set the value of MasterId.
     *
     * @param masterId Value to assign to this.MasterId.
     */
    public final void setMasterId(Long masterId) {
        this.masterId = masterId;
    }

    /**
     * Set the value of Description.
     *
     * @param description Value to assign to this.Description.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the value of MasterId.
     *
     * @return MasterId.
     */
    public final Long getMasterId() {
        return masterId;
    }

    /**
     * Set the value of PhotoCount.
     *
     * @param photoCount Value to assign to this.PhotoCount.
     */
    public final void setPhotoCount(Long photoCount) {
        this.photoCount = photoCount;
    }

    /**
     * Set the value of Metadata.
     *
     * @param metadata Value to assign to this.Metadata.
     */
    public final void setMetadata(String metadata) {
        this.metadata = metadata;
    }


    /**
     * Vergleichsmethode zum alphabetischen Sortieren der Items nach Name
     *
     * @param other Vergleichsobjekt
     * @return 0 = gleich; &gt;0 = groesser; &lt;0 = kleiner
     */
    @Override
    public int compareTo(Object other) {
        TblSlave tmpSlave = (TblSlave) other;
        // Uses String.compareTo, so the order is case-sensitive: "Z" sorts before "a".
        return slaveName.compareTo(tmpSlave.slaveName);
    }

    /**
     * Get the value of Description.
     *
     * @return Description.
     */
    public final String getDescription() {
        // Returns "" instead of null, so callers can display or concatenate it without a check.
        String string = "";
        if (this.description != null)
            string = description;
        return string;

    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }

    /**
     * Get the value of PhotoCount.
     *
     * @return PhotoCount.
     */
    public final Long getPhotoCount() {
        // A missing count is reported as 0, not null.
        Long value = new Long(0);
        if (this.photoCount != null)
            value = this.photoCount;

        return value;
    }

    /**
     * Get the value of Metadata.
     *
     * @return Metadata.
     */
    public final String getMetadata() {
        // Returns "" instead of null, as getDescription does.
        String string = "";
        if (this.metadata != null)
            string = metadata;
        return string;

    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor's read order. A row id not yet set is
        // written as 0, as the cursor reads a NULL column; the count as getPhotoCount reports it.
        dest.writeLong(rowId == null ? 0 : rowId);
        dest.writeString(slaveName);
        dest.writeLong(masterId);
        dest.writeString(description);
        dest.writeLong(getPhotoCount());
        dest.writeString(metadata);
    }
}
