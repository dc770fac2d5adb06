/*
 * Holds one row of TBL_FOTO: a description, three file path strings, a location string and the ids
 * of the owning master and slave rows. Rows come from a Cursor built with the getColumnNames
 * projection, travel between components as a Parcel, and sort by id. The Parcel constructor and
 * writeToParcel share their own field order, which must stay identical on both sides.
 */
package de.ralvetra.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class TblFoto implements Parcelable, Comparable {
	/* database */
	public static final String DATABASETABLE = "TBL_FOTO";
	// table columns
	public static final String DATAFIELD_ID = "_id"; 
	public static final String DATAFIELD_DESCRIPTION = "beschreibung";
	public static final String DATAFIELD_PATH = "pfad";
	public static final String DATAFIELD_PREVIEW_PATH = "pfad_vorschau";
	public static final String DATAFIELD_TBL_SLAVE_ID = "tbl_slave_id";
	public static final String DATAFIELD_TBL_MASTER_ID = "tbl_master_id";
	public static final String DATAFIELD_LOCATION = "speicherort";
	public static final String DATAFIELD_PREVIEW_MINI_PATH = "pfad_vorschau_mini";
	/* db fields */
	private Long id;
	private String description;
	private String path;
	private String previewPath;
	private String previewMiniPath;
	private Long tblSlaveId;
	private Long tblMasterId;
	private String location;

	/**
	 * Parcels
	 */
	TblFoto(Parcel in) {
		// The order here is id, description, path, slave id, master id, preview path, location,
		// mini preview path. It matches writeToParcel and getColumnNames but not the field
		// declarations, so a new field must go in at the same position in both Parcel methods.
		this.id = in.readLong();
		this.description = in.readString();
		this.path = in.readString();
		this.tblSlaveId = in.readLong();
		this.tblMasterId = in.readLong();
		this.previewPath = in.readString();
		this.location = in.readString();
		this.previewMiniPath = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong unboxes id, tblSlaveId and tblMasterId, so all three must be set; the string
		// fields may be null.
		dest.writeLong(this.id);
		dest.writeString(this.description);
		dest.writeString(this.path);
		dest.writeLong(this.tblSlaveId);
		dest.writeLong(this.tblMasterId);
		dest.writeString(this.previewPath);
		dest.writeString(this.location);
		dest.writeString(this.previewMiniPath);
	}
	public static final Parcelable.Creator CREATOR= new TblFotoCreator();

	/**
	 * Konstruktor
	 */
	public TblFoto(Cursor cursor) {
		super();
		// The cursor needs every column of getColumnNames; beschreibung, the three paths and
		// speicherort are nullable in the table and then arrive here as null.
		this.id = cursor.getLong(cursor.getColumnIndex(DATAFIELD_ID));
		this.description = cursor.getString(cursor.getColumnIndex(DATAFIELD_DESCRIPTION));
		this.path = cursor.getString(cursor.getColumnIndex(DATAFIELD_PATH));
		this.tblSlaveId = cursor.getLong(cursor.getColumnIndex(DATAFIELD_TBL_SLAVE_ID));
		this.tblMasterId = cursor.getLong(cursor.getColumnIndex(DATAFIELD_TBL_MASTER_ID));
		this.previewPath = cursor.getString(cursor.getColumnIndex(DATAFIELD_PREVIEW_PATH));
		this.location = cursor.getString(cursor.getColumnIndex(DATAFIELD_LOCATION));
		this.previewMiniPath = cursor.getString(cursor.getColumnIndex(DATAFIELD_PREVIEW_MINI_PATH));
	}

	public TblFoto() {
		super();
	}

	/**
	 * Hilfsmethoden
	 */
	public static String[] getColumnNames() {
		String[] allColumns = {	DATAFIELD_ID,
								DATAFIELD_DESCRIPTION,
								DATAFIELD_PATH,
								DATAFIELD_TBL_SLAVE_ID,
								DATAFIELD_TBL_MASTER_ID,
								DATAFIELD_PREVIEW_PATH,
								DATAFIELD_LOCATION,
								DATAFIELD_PREVIEW_MINI_PATH
		};
		return allColumns;
	}

	@Override
	public int compareTo(Object another) {
		TblFoto composed = (TblFoto) another;
		// Orders numerically by row id, e.g. id 3 before id 12, not as text; this object's id must
		// be set.
		return this.id.compareTo(composed.getId());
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
	public final void setDescription(String value) {
		this.description = value;
	}
	public final String getDescription() {
		// Only the returned value is replaced; the field itself stays null, so writeToParcel still
		// writes null.
		String ret = description;
		if (ret == null) {
			// fehlende Beschreibung wird als leerer Text geliefert
			ret = "";
		}
		return ret;
	}
	public final void setPath(String value) {
		this.path = value;
	}
	public final String getPath() {
		return path;
	}
	public final void setPreviewPath(String value) {
		this.previewPath = value;
	}
	public final String getPreviewPath() {
		return previewPath;
	}
	public final void setPreviewMiniPath(String value) {
		this.previewMiniPath = value;
	}
	public final String getPreviewMiniPath() {
		return previewMiniPath;
	}
	public final void setTblSlaveId(Long value) {
		this.tblSlaveId = value;
	}
	public final Long getTblSlaveId() {
		return tblSlaveId;
	}
	public final void setTblMasterId(Long value) {
		this.tblMasterId = value;
	}
	public final Long getTblMasterId() {
		return tblMasterId;
	}
	public final void setLocation(String value) {
		this.location = value;
	}
	public final String getLocation() {
		return location;
	}

}
