/*
 * Holds one row of TBL_CUSTOM, and moves it between a database Cursor, an Android Parcel and plain
 * getters and setters. The row has four name texts, master and slave each in singular and plural,
 * plus two numeric fields. getColumnNames gives the projection the Cursor constructor expects. The
 * Parcel constructor and writeToParcel form a pair that must read and write the same seven values
 * in the same order. Instances sort by the plural master name.
 */
package de.ralvetra.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class TblCustom implements Parcelable, Comparable {
	/* database */
	public static final String DATABASETABLE = "TBL_CUSTOM";
	// table columns
	public static final String DATAFIELD_ID = "_id"; 
	public static final String DATAFIELD_NAME_MASTER_SINGULAR = "name_master_singular";
	public static final String DATAFIELD_NAME_MASTER_PLURAL = "name_master_plural";
	public static final String DATAFIELD_NAME_SLAVE_SINGULAR = "name_slave_singular";
	public static final String DATAFIELD_NAME_SLAVE_PLURAL = "name_slave_plural";
	public static final String DATAFIELD_REMOVABLE = "removable";
	public static final String DATAFIELD_SELECTED_CUSTOM_ID = "selected_custom_id";
	/* db fields */
	private Long id;
	private String nameMasterSingular;
	private String nameMasterPlural;
	private String nameSlaveSingular;
	private String nameSlavePlural;
	private Long removable;
	private Long selectedCustomId;

	/**
	 * Parcels
	 */
	TblCustom(Parcel in) {
		// Reads in exactly the order writeToParcel writes; swapping two lines here would put, for
		// example, the singular master name into the plural field. The constructor has no access
		// modifier, so code outside the package cannot call it directly.
		this.id = in.readLong();
		this.nameMasterSingular = in.readString();
		this.nameMasterPlural = in.readString();
		this.nameSlaveSingular = in.readString();
		this.nameSlavePlural = in.readString();
		this.removable = in.readLong();
		this.selectedCustomId = in.readLong();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong unboxes each Long field, so id, removable and selectedCustomId all need a
		// value before an instance is parcelled; a row read through the Cursor constructor always
		// has them because getLong returns a primitive.
		dest.writeLong(this.id);
		dest.writeString(this.nameMasterSingular);
		dest.writeString(this.nameMasterPlural);
		dest.writeString(this.nameSlaveSingular);
		dest.writeString(this.nameSlavePlural);
		dest.writeLong(this.removable);
		dest.writeLong(this.selectedCustomId);
	}
	/**
	 * Android looks up this public static field by name when it rebuilds a TblCustom from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new TblCustomCreator();

	/**
	 * Konstruktor
	 */
	public TblCustom(Cursor cursor) {
		super();
		// Columns are found by name, so the cursor must contain every name from getColumnNames, in
		// any order; getColumnIndex returns -1 for a column that is not in the query.
		this.id = cursor.getLong(cursor.getColumnIndex(DATAFIELD_ID));
		this.nameMasterSingular = cursor.getString(cursor.getColumnIndex(DATAFIELD_NAME_MASTER_SINGULAR));
		this.nameMasterPlural = cursor.getString(cursor.getColumnIndex(DATAFIELD_NAME_MASTER_PLURAL));
		this.nameSlaveSingular = cursor.getString(cursor.getColumnIndex(DATAFIELD_NAME_SLAVE_SINGULAR));
		this.nameSlavePlural = cursor.getString(cursor.getColumnIndex(DATAFIELD_NAME_SLAVE_PLURAL));
		this.removable = cursor.getLong(cursor.getColumnIndex(DATAFIELD_REMOVABLE));
		this.selectedCustomId = cursor.getLong(cursor.getColumnIndex(DATAFIELD_SELECTED_CUSTOM_ID));
	}

	public TblCustom() {
		super();
	}

	/**
	 * Hilfsmethoden
	 */
	public static String[] getColumnNames() {
		// A new array is built on each call, so a caller may change it without affecting later
		// calls.
		String[] allColumns = {	DATAFIELD_ID,
								DATAFIELD_NAME_MASTER_SINGULAR,
								DATAFIELD_NAME_MASTER_PLURAL,
								DATAFIELD_NAME_SLAVE_SINGULAR,
								DATAFIELD_NAME_SLAVE_PLURAL,
								DATAFIELD_REMOVABLE,
								DATAFIELD_SELECTED_CUSTOM_ID
		};
		return allColumns;
	}

	@Override
	public int compareTo(Object another) {
		// The cast is unchecked, so comparing with another type throws ClassCastException.
		// String.compareTo orders by character code, so upper-case names come first: "Ziele" sorts
		// before "orte" because 'Z' (90) is below 'o' (111). nameMasterPlural must be non-null,
		// which holds for stored rows since the column is NOT NULL.
		TblCustom composed = (TblCustom) another;
		return this.nameMasterPlural.compareTo(composed.getNameMasterPlural());
	}

	/**
	 * Getters & Setters
	 */
	public final void setId(Long id) {
		this.id = id;
	}
	public final Long getId() {
		return id;
	}
	public final void setNameMasterSingular(String value) {
		this.nameMasterSingular = value;
	}
	public final String getNameMasterSingular() {
		return nameMasterSingular;
	}
	public final void setNameMasterPlural(String value) {
		this.nameMasterPlural = value;
	}
	public final String getNameMasterPlural() {
		return nameMasterPlural;
	}
	public final void setNameSlaveSingular(String value) {
		this.nameSlaveSingular = value;
	}
	public final String getNameSlaveSingular() {
		return nameSlaveSingular;
	}
	public final void setNameSlavePlural(String value) {
		this.nameSlavePlural = value;
	}
	public final String getNameSlavePlural() {
		return nameSlavePlural;
	}
	public final void setRemovable(Long value) {
		this.removable = value;
	}
	public final Long getRemovable() {
		return removable;
	}
	public final void setSelectedCustomId(Long value) {
		this.selectedCustomId = value;
	}
	public final Long getSelectedCustomId() {
		return selectedCustomId;
	}

}
