/*
 * Persists the GPS target of a slave in TBL_GPS_TARGET, storing latitude and longitude as several
 * string columns alongside two double columns, plus height, accuracy and time. findBySlaveId looks
 * a target up by tbl_slave_id. update rewrites all columns by _id with a compiled statement.
 * insert builds ContentValues for BaseDao.insertRow and copies the new rowid back into the object.
 */
package de.ralvetra.services;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.database.DatabaseManager;

public final class GpsTargetDao extends BaseDao {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GpsTargetDao instance;
    private SQLiteDatabase database;

    public static GpsTargetDao getInstance() {

        if (instance == null) {
            instance = new GpsTargetDao();
        }
        return instance;
    }

    public final TblGPSTarget findBySlaveId(Long slaveId, Activity activity) {
        Cursor cursor = null;
        TblGPSTarget tblGPSTarget = null;

        database = DatabaseManager.getInstance(activity).getDatabase();

        if (database != null) {
            String selection = "tbl_slave_id = ?";

            // Returns null when the slave has no target; when several rows share the slave id, the
            // last one read is returned.
            cursor = database.query("TBL_GPS_TARGET", TblGPSTarget.getColumnNames(), selection, new String[] { slaveId.toString() }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    tblGPSTarget = new TblGPSTarget(cursor);
                } while (cursor.moveToNext());
            }

            // Closes the cursor and then the database, each only if it is still open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }

        return tblGPSTarget;
    }

    public final void update(TblGPSTarget tblGPSTarget, Activity activity) {
        database = DatabaseManager.getInstance(activity).getDatabase();

        // Matches the row by _id and rewrites every column, tbl_slave_id included. Every string
        // getter must return non-null, because bindString rejects null.
        String sql = "UPDATE TBL_GPS_TARGET SET "
                + "breitengraddezimalgrad = ?, laengengraddezimalgrad = ?, breitengradgradminutendezimalsekunden = ?, "
                + "laengengradgradminutendezimalsekunden = ?, breitengradgradminutensekunden = ?, laengengradgradminutensekunden = ?, "
                + "breitengradgraddezimalminuten = ?, laengengradgraddezimalminuten = ?, hoehe = ?, genauigkeit = ?, zeit = ?, "
                + "latitude = ?, longitude = ?, tbl_slave_id = ? "
                + " WHERE _id = ?";

        SQLiteStatement statement = database.compileStatement(sql);

        // Parameter indexes follow the column order in the SQL above; adding a column in the
        // middle means renumbering every bind after it.
        statement.bindString(1, tblGPSTarget.getLatitudeDecimal());
        statement.bindString(2, tblGPSTarget.getLongitudeDecimal());
        statement.bindString(3, tblGPSTarget.getLatitudeDegMinDecSec());
        statement.bindString(4, tblGPSTarget.getLongitudeDegMinDecSec());
        statement.bindString(5, tblGPSTarget.getLatitudeDegMinSec());
        statement.bindString(6, tblGPSTarget.getLongitudeDegMinSec());
        statement.bindString(7, tblGPSTarget.getLatitudeDegDecMin());
        statement.bindString(8, tblGPSTarget.getLongitudeDegDecMin());
        statement.bindString(9, tblGPSTarget.getHeight());
        statement.bindString(10, tblGPSTarget.getAccuracy());
        statement.bindString(11, tblGPSTarget.getTime());
        // Latitude and longitude are bound as doubles, unlike the string forms before them.
        statement.bindDouble(12, tblGPSTarget.getLatitude());
        statement.bindDouble(13, tblGPSTarget.getLongitude());
        statement.bindLong(14, tblGPSTarget.getTblSlaveId());
        statement.bindLong(15, tblGPSTarget.getId());
        statement.execute();
        statement.close();
    }

    public final TblGPSTarget insert(TblGPSTarget tblGPSTarget, Activity activity) {
        ContentValues cv = new ContentValues();
        // Keys must match the column names used in update. _id is left out, so SQLite assigns it.
        // Null strings are allowed here and are stored as SQL NULL.
        cv.put("breitengraddezimalgrad", tblGPSTarget.getLatitudeDecimal());
        cv.put("laengengraddezimalgrad", tblGPSTarget.getLongitudeDecimal());
        cv.put("breitengradgradminutendezimalsekunden", tblGPSTarget.getLatitudeDegMinDecSec());
        cv.put("laengengradgradminutendezimalsekunden", tblGPSTarget.getLongitudeDegMinDecSec());
        cv.put("breitengradgradminutensekunden", tblGPSTarget.getLatitudeDegMinSec());
        cv.put("laengengradgradminutensekunden", tblGPSTarget.getLongitudeDegMinSec());
        cv.put("breitengradgraddezimalminuten", tblGPSTarget.getLatitudeDegDecMin());
        cv.put("laengengradgraddezimalminuten", tblGPSTarget.getLongitudeDegDecMin());
        cv.put("hoehe", tblGPSTarget.getHeight());
        cv.put("genauigkeit", tblGPSTarget.getAccuracy());
        cv.put("zeit", tblGPSTarget.getTime());
        cv.put("latitude", tblGPSTarget.getLatitude());
        cv.put("longitude", tblGPSTarget.getLongitude());
        cv.put("tbl_slave_id", tblGPSTarget.getTblSlaveId());

        // The id from insertRow, or -1 if the insert failed, is set on the passed object, which is
        // returned itself.
        Long id = insertRow("TBL_GPS_TARGET", cv, activity);
        tblGPSTarget.setId(id);

        return tblGPSTarget;
    }
}
