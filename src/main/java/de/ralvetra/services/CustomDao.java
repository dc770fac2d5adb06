/*
 * Reads and writes TBL_CUSTOM rows as TblCustom objects and tracks which row is the selected one.
 * Queries get the database through DatabaseManager, map each cursor row with the TblCustom(Cursor)
 * constructor and close cursor and database before returning, while inserts go through
 * BaseDao.insertRow. The selection is stored as selected_custom_id = 1 on one row and 0 on all
 * others. select keeps that rule by clearing every row before marking the chosen one.
 */
package de.ralvetra.services;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.ralvetra.data.TblCustom;
import de.ralvetra.database.DatabaseManager;

import java.util.Set;
import java.util.TreeSet;

public final class CustomDao extends BaseDao {

    /**
     * Created on the first getInstance call and then shared by every caller, including
     * PhotoFileStore.
     */
    private static CustomDao instance;
    private SQLiteDatabase database;

    public static CustomDao getInstance() {
        if (instance == null) {
            instance = new CustomDao();
        }
        return instance;
    }

    /**
     * Closes whichever of the two is still open; either argument may be null, which update and
     * resetSelection use to close only the database.
     */
    private  static void closeResources(Cursor cursor, SQLiteDatabase database) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public final TblCustom findById(Long rowId, Activity activity) {
        TblCustom tblCustom = null;
        Cursor cursor = null;

        database = DatabaseManager.getInstance(activity).getDatabase();

        if (database != null) {
            String selection = "_id" + " = ?";
            cursor = database.query("TBL_CUSTOM", TblCustom.getColumnNames(), selection, new String[] { rowId.toString() }, null, null, null);
            cursor.moveToFirst();

            // Returns null when no row has that id or the database is unavailable; if several rows
            // matched, the loop keeps the last one read.
            if (cursor != null && cursor.getCount() > 0) {
                do {
                    tblCustom = new TblCustom(cursor);
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return tblCustom;
    }

    public final Set findAll(Activity activity) {
        Cursor cursor = null;
        database = DatabaseManager.getInstance(activity).getDatabase();
        // A TreeSet orders entries by TblCustom's own comparison, so TblCustom must be comparable,
        // and rows that compare as equal are kept only once. An empty table or an unavailable
        // database gives an empty set.
        Set<TblCustom> result = new TreeSet<TblCustom>();

        if (database != null) {
            cursor = database.query("TBL_CUSTOM", TblCustom.getColumnNames(), null, null, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    result.add(new TblCustom(cursor));
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return result;
    }

    public final void update(TblCustom tblCustom, Activity activity) {
        database = DatabaseManager.getInstance(activity).getDatabase();
        String sql = "UPDATE TBL_CUSTOM SET "
                + "name_master_singular = ?, name_master_plural = ?, name_slave_singular = ?, "
                + "name_slave_plural = ?, removable = ?, selected_custom_id = ? "
                + " WHERE _id = ?";

        // Rewrites every column of the row with tblCustom's _id. bindString rejects null, so all
        // four names must be set, and an id matching no row changes nothing.
        SQLiteStatement statement = database.compileStatement(sql);

        statement.bindString(1, tblCustom.getNameMasterSingular());
        statement.bindString(2, tblCustom.getNameMasterPlural());
        statement.bindString(3, tblCustom.getNameSlaveSingular());
        statement.bindString(4, tblCustom.getNameSlavePlural());
        statement.bindLong(5, tblCustom.getRemovable());
        statement.bindLong(6, tblCustom.getSelectedCustomId());
        statement.bindLong(7, tblCustom.getId());
        statement.execute();
        statement.close();
        closeResources(null, database);
    }

    public final TblCustom insert(TblCustom tblCustom, Activity activity) {
        ContentValues cv = new ContentValues();
        cv.put("name_master_singular", tblCustom.getNameMasterSingular());
        cv.put("name_master_plural", tblCustom.getNameMasterPlural());
        cv.put("name_slave_singular", tblCustom.getNameSlaveSingular());
        cv.put("name_slave_plural", tblCustom.getNameSlavePlural());
        cv.put("removable", tblCustom.getRemovable());
        cv.put("selected_custom_id", tblCustom.getSelectedCustomId());

        // insertRow opens and closes its own connection. The returned rowid, or -1 on failure, is
        // written into the passed object, which is then returned itself.
        Long id = insertRow("TBL_CUSTOM", cv, activity);
        tblCustom.setId(id);

        return tblCustom;
    }

    public final void resetSelection(Activity activity) {
        database = DatabaseManager.getInstance(activity).getDatabase();

        // No WHERE clause, so the flag is cleared on every row of the table.
        String sql = "UPDATE TBL_CUSTOM SET selected_custom_id = 0";
        SQLiteStatement statement = database.compileStatement(sql);
        statement.execute();
        statement.close();
        closeResources(null, database);
    }

    public final TblCustom findSelected(Activity activity) {
        Cursor cursor = null;
        TblCustom selected = null;
        database = DatabaseManager.getInstance(activity).getDatabase();

        if (database != null) {
            // Selects rows flagged 1. If more than one carries the flag, the last one read is
            // returned; if none does, the result is null.
            cursor = database.query("TBL_CUSTOM", TblCustom.getColumnNames(), "selected_custom_id = ?", new String[] { "1" }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    selected = new TblCustom(cursor);
                } while (cursor.moveToNext());
            }

            closeResources(cursor, database);
        }

        return selected;
    }

    public final void select(TblCustom custom, Activity activity){
        // Clearing first leaves at most one row marked. The two updates run as separate
        // statements, not in one transaction.
        resetSelection(activity);

        // resetSelection closed the database, so it is fetched again before the second update
        // runs.
        database = DatabaseManager.getInstance(activity).getDatabase();

        String sql = "UPDATE TBL_CUSTOM SET selected_custom_id = 1 "
                + " WHERE _id = ?";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.bindLong(1, custom.getId());
        statement.execute();
        statement.close();
        closeResources(null, database);
    }
}
