/*
 * Keeps one shared DatabaseManager that opens the writable database through DatabaseHelper on
 * first use and again whenever the previous connection is closed, and otherwise hands out the same
 * connection.
 */
package de.ralvetra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {

	private SQLiteDatabase database = null;
	private Context context = null;
	private DatabaseHelper helper = null;
	
	private static DatabaseManager instance;
	
	private DatabaseManager(Context context){
		this.context = context;
	}
	
	public static DatabaseManager getInstance(Context context){
		// Only the context of the first call is kept; contexts passed later are ignored.
		if(instance == null) {
			instance = new DatabaseManager(context);
		}
		
		return instance;
	}
	
	public SQLiteDatabase getDatabase() {
		if(database == null || (database != null && !database.isOpen())) {
			helper = new DatabaseHelper(context);
			// getWritableDatabase creates or upgrades the file as needed; the onCreate call after
			// it then adds any table still missing from an existing file.
			database = helper.getWritableDatabase();
			
			/* create tables that do not exist yet */
			helper.onCreate(database);
		}
		
		return database;
	}

}
