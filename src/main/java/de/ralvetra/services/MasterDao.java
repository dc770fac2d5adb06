/*
 * Maps TBL_MASTER rows to TblMaster objects: lookup by _id, all masters of one custom entry, an
 * existence check on name plus custom id, update by _id, and insert through BaseDao.insertRow.
 * Read methods fetch the database from DatabaseManager, walk the cursor and close cursor and
 * database through closeResources. An unavailable database yields null, an empty set or false.
 */
package de.ralvetra.services;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.ralvetra.data.TblMaster;
import de.ralvetra.database.DatabaseManager;

import java.util.Set;
import java.util.TreeSet;

public final class MasterDao extends BaseDao {

    /**
     * Created on the first getInstance call and shared, among others, with PhotoFileStore.
     */
    private static MasterDao instance;
    private SQLiteDatabase database;

    public static MasterDao getInstance() {
        if (instance == null) {
            instance = new MasterDao();
        }
        return instance;
    }

    /**
     * Tolerates a null cursor or database and closes only what is still open.
     */
    private  static void closeResources(Cursor cursor, SQLiteDatabase database) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public final TblMaster findById(Long rowId, Activity activity) {
        TblMaster tblMaster = null;
        Cursor cursor = null;

        database = DatabaseManager.getInstance(activity).getDatabase();

        if (database != null) {
            String selection = "_id = ?";
            // Returns null when no row has that id; if several rows matched, the last one read is
            // kept.
            cursor = database.query("TBL_MASTER", TblMaster.getColumnNames(), selection, new String[]{rowId.toString()}, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    tblMaster = new TblMaster(cursor);
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return tblMaster;
    }

    /**
     * Takes the Activity as the first argument, unlike findById. The TreeSet requires TblMaster to
     * be comparable, and masters that compare as equal collapse into one entry.
     */
    public final Set findByCustomId(Activity activity, Long customId) {
        Cursor cursor = null;
        database = DatabaseManager.getInstance(activity).getDatabase();
        Set<TblMaster> result = new TreeSet<TblMaster>();

        if (database != null){
            String selection = "tbl_custom_id = ? ";
            cursor = database.query("TBL_MASTER", TblMaster.getColumnNames(), selection, new String[] { customId.toString() }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    result.add(new TblMaster(cursor));
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return result;
    }

    public final void update(TblMaster tblMaster, Activity activity) {
        database = DatabaseManager.getInstance(activity).getDatabase();
        String sql = "UPDATE TBL_MASTER SET "
                + "master = ?, timestamp = ?, tbl_custom_id = ?, anzahl_slave = ?, metadaten = ? "
                + " WHERE _id = ?";

        // Rewrites all columns by _id. getMaster, getTimestamp and getMetadata must be non-null,
        // because bindString rejects null. PhotoFileStore calls this to save a master name with
        // line separators removed.
        SQLiteStatement statement = database.compileStatement(sql);

        statement.bindString(1, tblMaster.getMaster());
        statement.bindString(2, tblMaster.getTimestamp());
        statement.bindLong(3, tblMaster.getTblCustomId());
        statement.bindLong(4, tblMaster.getSlaveCount());
        statement.bindString(5, tblMaster.getMetadata());
        statement.bindLong(6, tblMaster.getId());
        statement.execute();
        statement.close();
    }

    public final boolean exists(Activity activity, String master, Long customId) {
        database = DatabaseManager.getInstance(activity).getDatabase();
        final String whereClause = "master = ? and tbl_custom_id = ?";

        boolean exists = false;
        Cursor cursor = null;

        if (database != null) {
            // Matches the exact master text within one custom id, so master A under custom 3 does
            // not count as a match for A under custom 4. All columns are fetched, but only the row
            // count decides the result.
            cursor = database.query("TBL_MASTER", TblMaster.getColumnNames(), whereClause, new String[] { master, customId.toString() }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }

            closeResources(cursor, database);
        }

        return exists;
    }

    public final TblMaster insert(TblMaster tblMaster, Activity activity) {
        ContentValues cv = new ContentValues();
        cv.put("master", tblMaster.getMaster());
        cv.put("timestamp", tblMaster.getTimestamp());
        cv.put("tbl_custom_id", tblMaster.getTblCustomId());
        // anzahl_slave receives getSlaveCount.
        cv.put("anzahl_slave", tblMaster.getSlaveCount());
        cv.put("metadaten", tblMaster.getMetadata());

        // The id from insertRow, or -1 if the insert failed, is set on the passed object.
        Long id = insertRow("TBL_MASTER", cv, activity);
        tblMaster.setId(id);

        return tblMaster;
    }
}
