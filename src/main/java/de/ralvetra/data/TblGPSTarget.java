/*
 * Holds one recorded position from TBL_GPS_TARGET: the raw latitude and longitude as doubles, the
 * same coordinates as display strings in four notations, height, accuracy and time as text, and
 * the id of the owning slave row. An instance is filled from a Cursor, from an Android Location,
 * from manually entered values or by copyFrom, and is passed on as a Parcel. The Location and
 * manual constructors derive every text field from the doubles through the shared
 * KoordinatenUmrechner instance and the per-instance number and date formatters. Getters of text
 * fields report "n/a" for a missing value, which copyFrom carries over.
 */
package de.ralvetra.data;

import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import de.ralvetra.services.KoordinatenUmrechner;
import de.ralvetra.services.KoordinatenUmrechner.FormatEnum;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TblGPSTarget implements Parcelable, Comparable {
	/* database */
	public static final String DATABASETABLE = "TBL_GPS_TARGET";
	// table columns
	public static final String DATAFIELD_ID = "_id"; 
	public static final String DATAFIELD_TBL_SLAVE_ID = "tbl_slave_id";
	// tblTarget > Degree, decimal
	public static final String DATAFIELD_LATITUDE_DECIMAL = "breitengraddezimalgrad";
	public static final String DATAFIELD_LONGITUDE_DECIMAL = "laengengraddezimalgrad";
	// tblTarget > Degree, minutes, decimal seconds
	public static final String DATAFIELD_LATITUDE_DEG_MIN_DEC_SEC = "breitengradgradminutendezimalsekunden";
	public static final String DATAFIELD_LONGITUDE_DEG_MIN_DEC_SEC = "laengengradgradminutendezimalsekunden";
	// tblTarget > Degree, minutes, seconds
	public static final String DATAFIELD_LATITUDE_DEG_MIN_SEC = "breitengradgradminutensekunden";
	public static final String DATAFIELD_LONGITUDE_DEG_MIN_SEC = "laengengradgradminutensekunden";
	// tblTarget > Degree, decimal minutes
	public static final String DATAFIELD_LATITUDE_DEG_DEC_MIN = "breitengradgraddezimalminuten";
	public static final String DATAFIELD_LONGITUDE_DEG_DEC_MIN = "laengengradgraddezimalminuten";
	public static final String DATAFIELD_HEIGHT = "hoehe";
	public static final String DATAFIELD_ACCURACY = "genauigkeit";
	public static final String DATAFIELD_TIME = "zeit";
	public static final String DATAFIELD_LATITUDE = "latitude";
	public static final String DATAFIELD_LONGITUDE = "longitude";
	/* db fields */
	private Long id;
	private Long tblSlaveId;
	private String latitudeDecimal;
	private String longitudeDecimal;
	private String latitudeDegMinDecSec;
	private String longitudeDegMinDecSec;
	private String latitudeDegMinSec;
	private String longitudeDegMinSec;
	private String latitudeDegDecMin;
	private String longitudeDegDecMin;
	private String height;
	private String accuracy;
	private String time;
	private Double latitude;
	private Double longitude;
	/**
	 * The pattern gives day.month.year with 24-hour time, so 14:05:09 stays "14:05:09";
	 * SimpleDateFormat formats in the device's default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	/**
	 * At least one integer digit and exactly two decimals: altitude 0.456 becomes "0.46" and 123
	 * becomes "123.00". The decimal separator follows the default locale, so a German device
	 * writes "123,00".
	 */
	private NumberFormat numberFormat = new DecimalFormat("#0.00");
	/**
	 * Field initializers run before each constructor body, so this converter and the two
	 * formatters are ready when the Location and manual constructors use them.
	 */
	private KoordinatenUmrechner converter = KoordinatenUmrechner.getInstance();

	/**
	 * Parcels
	 */
	TblGPSTarget(Parcel in) {
		// Mirrors writeToParcel value for value: two longs, then eleven strings, then the two
		// doubles last.
		this.id = in.readLong();
		this.tblSlaveId = in.readLong();
		this.latitudeDecimal = in.readString();
		this.longitudeDecimal = in.readString();
		this.latitudeDegMinDecSec = in.readString();
		this.longitudeDegMinDecSec = in.readString();
		this.latitudeDegMinSec = in.readString();
		this.longitudeDegMinSec = in.readString();
		this.latitudeDegDecMin = in.readString();
		this.longitudeDegDecMin = in.readString();
		this.height = in.readString();
		this.accuracy = in.readString();
		this.time = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong and writeDouble unbox id, tblSlaveId, latitude and longitude, so all four must
		// be set. The Location and manual constructors set neither id nor tblSlaveId, so a caller
		// must supply them before parcelling.
		dest.writeLong(this.id);
		dest.writeLong(this.tblSlaveId);
		dest.writeString(this.latitudeDecimal);
		dest.writeString(this.longitudeDecimal);
		dest.writeString(this.latitudeDegMinDecSec);
		dest.writeString(this.longitudeDegMinDecSec);
		dest.writeString(this.latitudeDegMinSec);
		dest.writeString(this.longitudeDegMinSec);
		dest.writeString(this.latitudeDegDecMin);
		dest.writeString(this.longitudeDegDecMin);
		dest.writeString(this.height);
		dest.writeString(this.accuracy);
		dest.writeString(this.time);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
	}
	public static final Parcelable.Creator CREATOR = new TblGPSTargetCreator();

	/**
	 * Konstruktoren
	 */

	// Cursor --> TblGPSTarget
	public TblGPSTarget(Cursor cursor) {
		super();
		// Reads all fifteen columns by name; in the table every column is either the key or
		// declared NOT NULL, so stored rows fill every field.
		id = cursor.getLong(cursor.getColumnIndex(DATAFIELD_ID));
		tblSlaveId = cursor.getLong(cursor.getColumnIndex(DATAFIELD_TBL_SLAVE_ID));
		latitudeDecimal = cursor.getString(cursor.getColumnIndex(DATAFIELD_LATITUDE_DECIMAL));
		longitudeDecimal = cursor.getString(cursor.getColumnIndex(DATAFIELD_LONGITUDE_DECIMAL));
		latitudeDegMinDecSec = cursor.getString(cursor.getColumnIndex(DATAFIELD_LATITUDE_DEG_MIN_DEC_SEC));
		longitudeDegMinDecSec = cursor.getString(cursor.getColumnIndex(DATAFIELD_LONGITUDE_DEG_MIN_DEC_SEC));
		latitudeDegMinSec = cursor.getString(cursor.getColumnIndex(DATAFIELD_LATITUDE_DEG_MIN_SEC));
		longitudeDegMinSec = cursor.getString(cursor.getColumnIndex(DATAFIELD_LONGITUDE_DEG_MIN_SEC));
		latitudeDegDecMin = cursor.getString(cursor.getColumnIndex(DATAFIELD_LATITUDE_DEG_DEC_MIN));
		longitudeDegDecMin = cursor.getString(cursor.getColumnIndex(DATAFIELD_LONGITUDE_DEG_DEC_MIN));
		height = cursor.getString(cursor.getColumnIndex(DATAFIELD_HEIGHT));
		accuracy = cursor.getString(cursor.getColumnIndex(DATAFIELD_ACCURACY));
		time = cursor.getString(cursor.getColumnIndex(DATAFIELD_TIME));
		latitude = cursor.getDouble(cursor.getColumnIndex(DATAFIELD_LATITUDE));
		longitude = cursor.getDouble(cursor.getColumnIndex(DATAFIELD_LONGITUDE));
	}

	// Location --> TblGPSTarget
	public TblGPSTarget(Location aLocation) {
		// Both doubles are kept unchanged for calculation, while the text fields are built from
		// them. The N and E prefixes and the degree sign are added as fixed text to every value,
		// e.g. latitude 52.52 gives "N 52.52°".
		this.latitude = aLocation.getLatitude();
		this.longitude = aLocation.getLongitude();
		this.latitudeDecimal = "N " + String.valueOf(aLocation.getLatitude()) + "\u00b0";
		this.longitudeDecimal = "E " + String.valueOf(aLocation.getLongitude())+ "\u00b0";
		this.latitudeDegMinDecSec = "N " + converter.format(aLocation.getLatitude(), FormatEnum.GRADMINUTENDEZIMALSEKUNDEN);
		this.longitudeDegMinDecSec = "E " + converter.format(aLocation.getLongitude(), FormatEnum.GRADMINUTENDEZIMALSEKUNDEN);
		this.latitudeDegMinSec = "N " + converter.format(aLocation.getLatitude(), FormatEnum.GRADMINUTENSEKUNDEN);
		this.longitudeDegMinSec = "E " + converter.format(aLocation.getLongitude(), FormatEnum.GRADMINUTENSEKUNDEN);
		this.latitudeDegDecMin = "N " + converter.format(aLocation.getLatitude(), FormatEnum.GRADDEZIMALMINUTEN);
		this.longitudeDegDecMin = "E " + converter.format(aLocation.getLongitude(), FormatEnum.GRADDEZIMALMINUTEN);
		// Location.getAccuracy returns a float, so 5 metres becomes "5.0 m".
		this.accuracy = String.valueOf(aLocation.getAccuracy()) + " m";
		// The altitude goes through the two-decimal formatter, e.g. 34.567 gives "34.57"; unlike
		// accuracy, no unit is appended.
		this.height = numberFormat.format(aLocation.getAltitude());
		// evaluate time format
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.toString())) {
			this.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		} else {
			this.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		}
		// getTime is milliseconds since the epoch, shown in the device time zone with the
		// dd.MM.yyyy HH:mm:ss pattern.
		this.time = dateFormat.format(new Date(aLocation.getTime()));
	}

	// manuelle Daten
	public TblGPSTarget(Double mLatitude, Double mLongitude, Double mHoehe) {
		this.latitude = mLatitude;
		this.longitude = mLongitude;
		// String concatenation uses Double.toString, so 48.1 gives "N 48.1°"; the converter calls
		// below take the same values.
		this.latitudeDecimal = "N " + latitude + "\u00b0";
		this.longitudeDecimal = "E " + longitude + "\u00b0";
		this.latitudeDegMinDecSec = "N " + converter.format(latitude, FormatEnum.GRADMINUTENDEZIMALSEKUNDEN);
		this.longitudeDegMinDecSec = "E " + converter.format(longitude, FormatEnum.GRADMINUTENDEZIMALSEKUNDEN);
		this.latitudeDegMinSec = "N " + converter.format(latitude, FormatEnum.GRADMINUTENSEKUNDEN);
		this.longitudeDegMinSec = "E " + converter.format(longitude, FormatEnum.GRADMINUTENSEKUNDEN);
		this.latitudeDegDecMin = "N " + converter.format(latitude, FormatEnum.GRADDEZIMALMINUTEN);
		this.longitudeDegDecMin = "E " + converter.format(longitude, FormatEnum.GRADDEZIMALMINUTEN);
		// Manual values have no measured accuracy, so a fixed "0.0 m" is stored, in the same text
		// form the Location constructor produces.
		this.accuracy = "0.0 m";
		// A missing height is stored as an empty string rather than null, so getHeight returns ""
		// for it instead of "n/a".
		if (mHoehe != null) {
			this.height = numberFormat.format(mHoehe);
		} else {
			this.height = "";
		}
		// evaluate time format
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.toString())) {
			this.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		} else {
			this.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		}
		// Manual values carry no measurement time, so the current time is recorded.
		this.time = dateFormat.format(new Date());
	}

	public TblGPSTarget() {
		super();
	}

	/**
	 * Hilfsmethoden
	 */
	public static String[] getColumnNames() {
		// Same order as the Parcel methods; the Cursor constructor reads by name and does not
		// depend on this order.
		String[] allColumns = {	DATAFIELD_ID,
								DATAFIELD_TBL_SLAVE_ID,
								DATAFIELD_LATITUDE_DECIMAL,
								DATAFIELD_LONGITUDE_DECIMAL,
								DATAFIELD_LATITUDE_DEG_MIN_DEC_SEC,
								DATAFIELD_LONGITUDE_DEG_MIN_DEC_SEC,
								DATAFIELD_LATITUDE_DEG_MIN_SEC,
								DATAFIELD_LONGITUDE_DEG_MIN_SEC,
								DATAFIELD_LATITUDE_DEG_DEC_MIN,
								DATAFIELD_LONGITUDE_DEG_DEC_MIN,
								DATAFIELD_HEIGHT,
								DATAFIELD_ACCURACY,
								DATAFIELD_TIME,
								DATAFIELD_LATITUDE,
								DATAFIELD_LONGITUDE
		};
		return allColumns;
	}

	/**
	 * Copies every field except id, so the receiver keeps its own row id. Text fields go through
	 * the getters, so a null in the source becomes "n/a" here, while latitude and longitude are
	 * read directly and may stay null. The formatters and the converter are not copied.
	 */
	public final void copyFrom(TblGPSTarget another) {
		this.tblSlaveId = another.getTblSlaveId();
		this.latitudeDecimal = another.getLatitudeDecimal();
		this.longitudeDecimal = another.getLongitudeDecimal();
		this.latitudeDegMinDecSec = another.getLatitudeDegMinDecSec();
		this.longitudeDegMinDecSec = another.getLongitudeDegMinDecSec();
		this.latitudeDegMinSec = another.getLatitudeDegMinSec();
		this.longitudeDegMinSec = another.getLongitudeDegMinSec();
		this.latitudeDegDecMin = another.getLatitudeDegDecMin();
		this.longitudeDegDecMin = another.getLongitudeDegDecMin();
		this.height = another.getHeight();
		this.accuracy = another.getAccuracy();
		this.time = another.getTime();
		this.latitude = another.latitude;
		this.longitude = another.longitude;
	}

	@Override
	public int compareTo(Object another) {
		// Sorts ascending by row id. Both ids must be set, which holds for rows from the Cursor
		// constructor but not for the Location or manual constructors until setId is called.
		TblGPSTarget composed = (TblGPSTarget) another;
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
	public final void setTblSlaveId(Long value) {
		this.tblSlaveId = value;
	}
	public final Long getTblSlaveId() {
		return tblSlaveId;
	}
	public final void setLatitudeDecimal(String value) {
		this.latitudeDecimal = value;
	}
	public final String getLatitudeDecimal() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = latitudeDecimal;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLongitudeDecimal(String value) {
		this.longitudeDecimal = value;
	}
	public final String getLongitudeDecimal() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = longitudeDecimal;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLatitudeDegMinDecSec(String value) {
		this.latitudeDegMinDecSec = value;
	}
	public final String getLatitudeDegMinDecSec() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = latitudeDegMinDecSec;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLongitudeDegMinDecSec(String value) {
		this.longitudeDegMinDecSec = value;
	}
	public final String getLongitudeDegMinDecSec() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = longitudeDegMinDecSec;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLatitudeDegMinSec(String value) {
		this.latitudeDegMinSec = value;
	}
	public final String getLatitudeDegMinSec() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = latitudeDegMinSec;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLongitudeDegMinSec(String value) {
		this.longitudeDegMinSec = value;
	}
	public final String getLongitudeDegMinSec() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = longitudeDegMinSec;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLatitudeDegDecMin(String value) {
		this.latitudeDegDecMin = value;
	}
	public final String getLatitudeDegDecMin() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = latitudeDegDecMin;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLongitudeDegDecMin(String value) {
		this.longitudeDegDecMin = value;
	}
	public final String getLongitudeDegDecMin() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = longitudeDegDecMin;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setHeight(String value) {
		this.height = value;
	}
	public final String getHeight() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = height;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setAccuracy(String value) {
		this.accuracy = value;
	}
	public final String getAccuracy() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = accuracy;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setTime(String value) {
		this.time = value;
	}
	public final String getTime() {
		// wenn es keinen Wert gibt, steht einfach n/a
		String ret = time;
		if (ret == null) {
			ret = "n/a";
		}
		return ret;
	}
	public final void setLatitude(Double value) {
		this.latitude = value;
	}
	public final Double getLatitude() {
		return latitude;
	}
	public final void setLongitude(Double value){
		this.longitude = value;
	}
	public final Double getLongitude() {
		return longitude;
	}

}
