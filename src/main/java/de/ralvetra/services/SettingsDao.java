/*
 * Keeps name/value pairs in TBL_SETTINGS. findByName reads a setting by its name, update replaces
 * the value of the row with the setting's _id, and insert adds a new pair through
 * BaseDao.insertRow. These methods take a plain Context instead of an Activity, and each closes
 * the database it fetched before returning.
 */
package de.ralvetra.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.ralvetra.data.TblSettings;
import de.ralvetra.database.DatabaseManager;

public final class SettingsDao extends BaseDao {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SettingsDao instance;
    private SQLiteDatabase database;

    public static SettingsDao getInstance() {
        if (instance == null) {
            instance = new SettingsDao();
        }
        return instance;
    }

    public final TblSettings findByName(String name, Context context) {
        Cursor cursor = null;
        TblSettings settings = null;
        database = DatabaseManager.getInstance(context).getDatabase();

        if (database != null) {
            String selection = "name = ?";

            // Returns null when no row has that name; if several rows share the name, the last one
            // read is returned.
            cursor = database.query("TBL_SETTINGS", TblSettings.getColumnNames(), selection, new String[] { name }, null, null, null);
            cursor.moveToFirst();

            if (cursor != null && cursor.getCount() > 0) {
                do {
                    settings = new TblSettings(cursor);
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

        return settings;
    }

    public final void update(TblSettings tblSettings, Context context) {
        database = DatabaseManager.getInstance(context).getDatabase();
        // Only the value column changes; the name stays as stored. getValue must not be null,
        // because bindString rejects null.
        String sql = "UPDATE TBL_SETTINGS SET "
                + "value = ? "
                + " WHERE _id = ?";

        SQLiteStatement statement = database.compileStatement(sql);

        statement.bindString(1, tblSettings.getValue());
        statement.bindLong(2, tblSettings.getId());
        statement.execute();
        statement.close();
        database.close();
    }

    public final TblSettings insert(TblSettings tblSettings, Context context) {
        ContentValues cv = new ContentValues();
        cv.put("name", tblSettings.getName());
        cv.put("value", tblSettings.getValue());

        // No check for an existing name is made here. The new rowid, or -1 if the insert failed,
        // is set on the passed object, which is returned itself.
        Long id = insertRow("TBL_SETTINGS", cv, context);
        tblSettings.setId(id);

        return tblSettings;
    }
}
