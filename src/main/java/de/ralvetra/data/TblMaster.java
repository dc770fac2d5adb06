/*
 * Holds one row of TBL_MASTER: a master name, a timestamp kept as text, the id of its TBL_CUSTOM
 * row, a stored slave count and free-text metadata. It is read from a Cursor using the
 * getColumnNames projection, passed on as a Parcel, and sorted by master name. getSlaveCount and
 * getMetadata turn null into 0 and "", and writeToParcel relies on the first of these for the
 * count.
 */
package de.ralvetra.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TblMaster implements Parcelable, Comparable {
	/* database */
	public static final String DATABASETABLE = "TBL_MASTER";
	// table columns
	public static final String DATAFIELD_ID = "_id"; 
	public static final String DATAFIELD_MASTER = "master";
	public static final String DATAFIELD_TIMESTAMP = "timestamp";
	public static final String DATAFIELD_TBL_CUSTOM_ID = "tbl_custom_id";
	public static final String DATAFIELD_SLAVE_COUNT = "anzahl_slave";
	public static final String DATAFIELD_METADATA = "metadaten";
	/* db fields */
	private Long id;
	private String master;
	private String timestamp;
	private Long tblCustomId;
	private Long slaveCount;
	private String metadata;

	/**
	 * HH gives hours 00 to 23: 14:05:09 formats as "14:05:09".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	/**
	 * Parcels
	 */
	TblMaster(Parcel in) {
		// Reads id, name, timestamp, custom id, count and metadata in the order writeToParcel
		// writes them; the three longs always arrive non-null, as 0 where a null was replaced.
		this.id = in.readLong();
		this.master = in.readString();
		this.timestamp = in.readString();
		this.tblCustomId = in.readLong();
		this.slaveCount = in.readLong();
		this.metadata = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// An id or tblCustomId not yet set is written as 0, as the cursor reads a NULL column; the
		// count is written as getSlaveCount reports it.
		dest.writeLong(this.id == null ? 0 : this.id);
		dest.writeString(this.master);
		dest.writeString(this.timestamp);
		dest.writeLong(this.tblCustomId == null ? 0 : this.tblCustomId);
		dest.writeLong(getSlaveCount());
		dest.writeString(this.metadata);
	}
	public static final Parcelable.Creator CREATOR = new TblMasterCreator();

	/**
	 * Konstruktor
	 */
	public TblMaster(Cursor cursor) {
		super();
		// anzahl_slave and metadaten are nullable in the table; a NULL metadata arrives here as
		// null, which getMetadata then reports as "".
		this.id = cursor.getLong(cursor.getColumnIndex(DATAFIELD_ID));
		this.master = cursor.getString(cursor.getColumnIndex(DATAFIELD_MASTER));
		this.timestamp = cursor.getString(cursor.getColumnIndex(DATAFIELD_TIMESTAMP));
		this.tblCustomId = cursor.getLong(cursor.getColumnIndex(DATAFIELD_TBL_CUSTOM_ID));
		this.slaveCount = cursor.getLong(cursor.getColumnIndex(DATAFIELD_SLAVE_COUNT));
		this.metadata = cursor.getString(cursor.getColumnIndex(DATAFIELD_METADATA));
	}

	public TblMaster() {
		super();
	}

	/**
	 * Hilfsmethoden
	 */
	public static String[] getColumnNames() {
		String[] allColumns = {	DATAFIELD_ID,
								DATAFIELD_MASTER,
								DATAFIELD_TIMESTAMP,
								DATAFIELD_TBL_CUSTOM_ID,
								DATAFIELD_SLAVE_COUNT,
								DATAFIELD_METADATA
		};
		return allColumns;
	}

	@Override
	public int compareTo(Object another) {
		TblMaster composed = (TblMaster) another;
		// Orders by character code, case-sensitive: "Zoo" sorts before "apfel". master must be
		// non-null, which holds for rows read from the table since the column is NOT NULL.
		return this.master.compareTo(composed.getMaster());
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
	public final void setMaster(String value) {
		this.master = value;
	}
	public final String getMaster() {
		return master;
	}
	public final void setTimestamp(String value) {
		this.timestamp = value;
	}
	/**
	 * Uses the shared HH pattern above; the String overload stores its argument unchanged.
	 */
	public final void setTimestamp(Date value) {
		this.timestamp = dateFormat.format(value);
	}
	public final String getTimestamp() {
		return timestamp;
	}
	public final void setTblCustomId(Long value) {
		this.tblCustomId = value;
	}
	public final Long getTblCustomId() {
		return tblCustomId;
	}
	public final void setSlaveCount(Long value) {
		this.slaveCount = value;
	}
	public final Long getSlaveCount() {
		// Reports 0 for an unset count, e.g. on an instance made with the empty constructor,
		// without storing that 0 in the field.
		Long slaveCountTmp = slaveCount;
		if (slaveCountTmp == null) {
			slaveCountTmp = new Long(0);
		}
		return slaveCountTmp;
	}
	public final void setMetadata(String value) {
		this.metadata = value;
	}
	public final String getMetadata() {
		String	metadataTmp = metadata;
		if (metadataTmp == null) {
			metadataTmp = "";
		}
		return metadataTmp;
	}

}
