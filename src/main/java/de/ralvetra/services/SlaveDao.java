/*
 * Reads and writes rows of TBL_SLAVE through a lazily created singleton. Each query method takes
 * the database from DatabaseManager, runs one query, builds TblSlave objects from the cursor and
 * then closes both the cursor and the database. update compiles and runs a positional UPDATE
 * statement. insert leaves the write to BaseDao.insertRow and stores the returned id on the
 * object. The database field is overwritten by every call, so it only holds the handle of the
 * latest call.
 */
package de.ralvetra.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.ralvetra.data.TblSlave;
import de.ralvetra.database.DatabaseManager;

import java.util.Set;
import java.util.TreeSet;

public final class SlaveDao extends BaseDao {

    private static SlaveDao instance;
    private SQLiteDatabase database;

    public static SlaveDao getInstance() {
        if (instance == null) {
            instance = new SlaveDao();
        }
        return instance;
    }

    /**
     * Skips a cursor or database that is missing or already closed, so it can be called more than
     * once; the cursor is closed before its database.
     */
    private static void closeResources(Cursor cursor, SQLiteDatabase database) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public final TblSlave findById(Long rowId, Context context) {
        TblSlave tblSlave = null;
        database = DatabaseManager.getInstance(context).getDatabase();

        // A null database gives a null result instead of a query.
        if (database != null) {
            Cursor cursor = database.query("TBL_SLAVE", TblSlave.getColumnNames(), "_id = ?", new String[]{rowId.toString()}, null, null, null);

            // Only the first row is read; when no row matches, the result stays null.
            if (cursor.moveToFirst()) {
                tblSlave = new TblSlave(cursor);
            }

            closeResources(cursor, database);
        }

        return tblSlave;
    }

    /**
     * Alle Slaves eines Masters, nach Name sortiert.
     */
    public final Set<TblSlave> findByMasterId(Long masterId, Context context) {
        // A TreeSet orders the slaves by TblSlave's compareTo and keeps only one of any two slaves
        // that compare as equal.
        Set<TblSlave> result = new TreeSet<TblSlave>();
        database = DatabaseManager.getInstance(context).getDatabase();

        if (database != null) {
            Cursor cursor = database.query("TBL_SLAVE", TblSlave.getColumnNames(), "tbl_master_id = ?", new String[]{masterId.toString()}, null, null, null);

            // moveToNext starts before the first row, so the loop visits every row, and no match
            // gives an empty set.
            while (cursor.moveToNext()) {
                result.add(new TblSlave(cursor));
            }

            closeResources(cursor, database);
        }

        return result;
    }

    public final void update(TblSlave tblSlave, Context context) {
        database = DatabaseManager.getInstance(context).getDatabase();
        String sql = "UPDATE TBL_SLAVE SET "
                + "slave = ?, beschreibung = ?, tbl_master_id = ?, anzahl_fotos = ?, metadaten = ? "
                + " WHERE _id = ?";

        SQLiteStatement statement = database.compileStatement(sql);

        // Values are bound by position in the order of the ? marks: five columns, then the row id
        // for WHERE. bindString throws on null, so the name, description and metadata must be set.
        statement.bindString(1, tblSlave.getSlaveName());
        statement.bindString(2, tblSlave.getDescription());
        statement.bindLong(3, tblSlave.getMasterId());
        statement.bindLong(4, tblSlave.getPhotoCount());
        statement.bindString(5, tblSlave.getMetadata());
        statement.bindLong(6, tblSlave.getRowId());
        // execute does not report how many rows matched, so an unknown row id changes nothing and
        // raises no error.
        statement.execute();
    }

    /**
     * Slave-Namen sind je Master eindeutig.
     */
    public final boolean existsName(Context context, String slave, Long masterId) {
        boolean exists = false;
        database = DatabaseManager.getInstance(context).getDatabase();

        if (database != null) {
            Cursor cursor = database.query("TBL_SLAVE", TblSlave.getColumnNames(), "slave = ? and tbl_master_id = ?", new String[]{slave, masterId.toString()}, null, null, null);
            // Only the row count is used: any row with exactly this name under this master makes
            // the result true.
            exists = cursor.getCount() > 0;
            closeResources(cursor, database);
        }

        return exists;
    }

    public final TblSlave insert(TblSlave tblSlave, Context context) {
        // ContentValues keys are the column names; _id is left out so that the database assigns
        // it.
        ContentValues cv = new ContentValues();
        cv.put("slave", tblSlave.getSlaveName());
        cv.put("beschreibung", tblSlave.getDescription());
        cv.put("tbl_master_id", tblSlave.getMasterId());
        cv.put("anzahl_fotos", tblSlave.getPhotoCount());
        cv.put("metadaten", tblSlave.getMetadata());

        // The id from insertRow is written back into the caller's own object, which is also
        // returned.
        Long id = insertRow("TBL_SLAVE", cv, context);
        tblSlave.setRowId(id);

        return tblSlave;
    }
}
