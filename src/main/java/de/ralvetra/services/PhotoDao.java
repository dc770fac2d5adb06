/*
 * Stores photo records in TBL_FOTO. Each record is linked to a slave and a master by id and
 * carries a description, three file paths and a storage location. Lookups return one TblFoto by
 * _id, or a sorted set for one slave or one master. update writes the text columns by _id, and
 * insert passes all columns to BaseDao.insertRow. Every method here closes the database it fetched
 * from DatabaseManager before returning.
 */
package de.ralvetra.services;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.ralvetra.data.TblFoto;
import de.ralvetra.database.DatabaseManager;

import java.util.Set;
import java.util.TreeSet;

public final class PhotoDao extends BaseDao {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PhotoDao instance;
    private SQLiteDatabase database;

    public static PhotoDao getInstance() {
        if (instance == null) {
            instance = new PhotoDao();
        }
        return instance;
    }

    /**
     * Either argument may be null; update passes a null cursor to close only the database.
     */
    private  static void closeResources(Cursor cursor, SQLiteDatabase database) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public final TblFoto findById(Long rowId, Activity activity) {
        TblFoto tblFoto = null;
        Cursor cursor = null;

        database = DatabaseManager.getInstance(activity).getDatabase();

        if (database != null) {
            String selection = "_id" + " = ?";
            // Returns null when no photo has that id; if several rows matched, the last one read
            // is kept.
            cursor = database.query("TBL_FOTO", TblFoto.getColumnNames(), selection, new String[] { rowId.toString() }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    tblFoto = new TblFoto(cursor);
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return tblFoto;
    }

    public final void update(TblFoto tblFoto, Activity activity) {
        database = DatabaseManager.getInstance(activity).getDatabase();
        // tbl_slave_id and tbl_master_id are not in the SET list, so update never changes which
        // slave or master a photo belongs to.
        String sql = "UPDATE TBL_FOTO SET "
                + "beschreibung = ?, pfad = ?, pfad_vorschau = ?, pfad_vorschau_mini = ?, speicherort = ? "
                + " WHERE _id = ?";

        SQLiteStatement statement = database.compileStatement(sql);

        // bindString throws on null, so each missing value is stored as an empty string. insert,
        // by contrast, stores nulls as SQL NULL.
        statement.bindString(1, tblFoto.getDescription() == null ? "" : tblFoto.getDescription());
        statement.bindString(2, tblFoto.getPath() == null ? "" : tblFoto.getPath());
        statement.bindString(3, tblFoto.getPreviewPath() == null ? "" : tblFoto.getPreviewPath());
        statement.bindString(4, tblFoto.getPreviewMiniPath() == null ? "" : tblFoto.getPreviewMiniPath());
        statement.bindString(5, tblFoto.getLocation() == null ? "" : tblFoto.getLocation());
        statement.bindLong(6, tblFoto.getId());
        statement.execute();
        statement.close();
        closeResources(null, database);
    }

    public final TblFoto insert(TblFoto tblFoto, Activity activity) {
        ContentValues cv = new ContentValues();
        cv.put("tbl_slave_id", tblFoto.getTblSlaveId());
        cv.put("tbl_master_id", tblFoto.getTblMasterId());
        cv.put("beschreibung", tblFoto.getDescription());
        cv.put("pfad", tblFoto.getPath());
        cv.put("pfad_vorschau", tblFoto.getPreviewPath());
        cv.put("speicherort", tblFoto.getLocation());
        cv.put("pfad_vorschau_mini", tblFoto.getPreviewMiniPath());

        // PhotoFileStore puts getId() into the file name, so a record needs this id before its
        // file is created.
        Long id = insertRow("TBL_FOTO", cv, activity);
        tblFoto.setId(id);

        return tblFoto;
    }

    public final Set findBySlaveId(Long slaveId, Activity activity) {
        Cursor cursor = null;
        database = DatabaseManager.getInstance(activity).getDatabase();
        Set<TblFoto> result = new TreeSet<TblFoto>();

        if (database != null) {
            String selection = "tbl_slave_id = ?";
            // The TreeSet needs TblFoto to be comparable; photos that compare as equal are kept
            // once. No match gives an empty set.
            cursor = database.query("TBL_FOTO", TblFoto.getColumnNames(), selection, new String[] { slaveId.toString() }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    result.add(new TblFoto(cursor));
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return result;
    }

    public final Set findByMasterId(Long masterId, Activity activity) {
        Cursor cursor = null;
        database = DatabaseManager.getInstance(activity).getDatabase();
        Set<TblFoto> result = new TreeSet<TblFoto>();

        if (database != null) {
            String selection = "tbl_master_id = ?";
            // Matches on tbl_master_id only, whatever slave id the photo carries.
            cursor = database.query("TBL_FOTO", TblFoto.getColumnNames(), selection, new String[] { masterId.toString() }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    result.add(new TblFoto(cursor));
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return result;
    }
}
