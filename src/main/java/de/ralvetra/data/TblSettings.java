/*
 * Holds one name and value pair from TBL_SETTINGS with its row id, read from a Cursor with the
 * getColumnNames projection and passed on as a Parcel in the order id, name, value.
 */
package de.ralvetra.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class TblSettings implements Parcelable {
	/* database */
	public static final String DATABASETABLE = "TBL_SETTINGS";
	// table columns
	public static final String DATAFIELD_ID = "_id"; 
	public static final String DATAFIELD_NAME = "name";
	public static final String DATAFIELD_VALUE = "value";
	/* db fields */
	private Long id;
	private String name;
	private String value;

	/**
	 * Parcels
	 */
	TblSettings(Parcel in) {
		this.id = in.readLong();
		this.name = in.readString();
		this.value = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong unboxes id, so an instance made with the empty constructor needs setId before
		// it is parcelled; name and value may be null.
		dest.writeLong(this.id);
		dest.writeString(this.name);
		dest.writeString(this.value);
	}
	public static final Parcelable.Creator CREATOR = new TblSettingsCreator();

	/**
	 * Konstruktor
	 */
	public TblSettings(Cursor cursor) {
		super();
		// name and value are nullable columns and arrive as null when the row holds NULL.
		this.id = cursor.getLong(cursor.getColumnIndex(DATAFIELD_ID));
		this.name = cursor.getString(cursor.getColumnIndex(DATAFIELD_NAME));
		this.value = cursor.getString(cursor.getColumnIndex(DATAFIELD_VALUE));
	}

	public TblSettings() {
		super();
	}

	/**
	 * Hilfsmethoden
	 */
	public static String[] getColumnNames() {
		String[] allColumns = {	DATAFIELD_ID,
								DATAFIELD_NAME,
								DATAFIELD_VALUE
		};
		return allColumns;
	}

	/**
	 * Getters & Setters
	 */
	public final void setId(Long value) {
		this.id = value;
	}
	public final Long getId() {
		return id;
	}
	public final void setName(String value) {
		this.name = value;
	}
	public final String getName() {
		return name;
	}
	public final void setValue(String value) {
		this.value = value;
	}
	public final String getValue() {
		return value;
	}

}
