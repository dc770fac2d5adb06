/*
 * Shared write helpers for the table DAOs. Each call fetches the database from DatabaseManager,
 * runs one insert or delete inside its own transaction, then closes that connection. Subclasses
 * build the ContentValues and pass the table name.
 */
package de.ralvetra.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.ralvetra.database.DatabaseManager;

public class BaseDao {

    /**
     * Private, so each subclass declares its own database field; this one is only set by the two
     * helpers below.
     */
    private SQLiteDatabase database;

    private static void closeDatabase(SQLiteDatabase database) {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public final Long insertRow(String table, ContentValues values, Context context) {
        long id = 0;
        database = DatabaseManager.getInstance(context).getDatabase();

        try {
            database.beginTransaction();
            // SQLiteDatabase.insert returns the new rowid, or -1 when the row could not be
            // written; that value is returned unchanged and callers store it as the entity id.
            id = database.insert(table, null, values);
            database.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; an exception from insert or
            // delete rolls the change back.
            database.endTransaction();
        }

        closeDatabase(database);

        return id;
    }

    public final void deleteRow(String tableName, long rowId, Context context) {
        database = DatabaseManager.getInstance(context).getDatabase();

        try {
            database.beginTransaction();
            // The id is a long, so it is concatenated into the clause instead of being bound; an
            // id with no matching row deletes nothing and raises no error.
            String whereClause = "_id" + " = " + rowId;
            database.delete(tableName, whereClause, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        closeDatabase(database);
    }
}
