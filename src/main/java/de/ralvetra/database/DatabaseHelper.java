/*
 * Defines the SQLite schema of the app's database file at version 2 and migrates older files.
 * onCreate builds six tables with CREATE TABLE IF NOT EXISTS. It can therefore run again on an
 * existing file and only add missing tables, which DatabaseManager does each time it opens the
 * file. onUpgrade brings a version 1 file up to version 2.
 */
package de.ralvetra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "RalveTra.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new numbers the
     * next time an existing file is opened.
     */
    private static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       	db.execSQL("CREATE TABLE IF NOT EXISTS TBL_CUSTOM (" +
       			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
       			"name_master_singular VARCHAR NOT NULL, " +
       			"name_master_plural VARCHAR NOT NULL, " +
       			"name_slave_singular VARCHAR NOT NULL, " +
       			"name_slave_plural VARCHAR NOT NULL, " +
       			"removable INTEGER NOT NULL, " +
       			"selected_custom_id INTEGER " +
       			");");

       	db.execSQL("CREATE TABLE IF NOT EXISTS TBL_MASTER (" +
       			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
       			"master VARCHAR NOT NULL, " +
       			"timestamp VARCHAR NOT NULL, " +
       			"tbl_custom_id INTEGER NOT NULL, " +
       			"anzahl_slave INTEGER, " +
       			"metadaten VARCHAR(1000) " +
       			");");

       	db.execSQL("CREATE TABLE IF NOT EXISTS TBL_SLAVE (" +
       			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
       			"slave VARCHAR NOT NULL, " +
       			"beschreibung VARCHAR, " +
       			"tbl_master_id INTEGER NOT NULL, " +
       			"anzahl_fotos INTEGER, " +
       			"metadaten VARCHAR(1000) " +
       			");");

       	// Unlike the other tables, _id here has no AUTOINCREMENT, so SQLite may hand out the id of
       	// a deleted highest row again.
       	db.execSQL("CREATE TABLE IF NOT EXISTS TBL_GPS_TARGET (" +
				"_id INTEGER PRIMARY KEY, " +
				"tbl_slave_id INTEGER NOT NULL, " +
				"latitude DOUBLE NOT NULL, " +
				"longitude DOUBLE NOT NULL, " +
				"breitengraddezimalgrad VARCHAR NOT NULL, " +
				"laengengraddezimalgrad VARCHAR NOT NULL, " +
				"breitengradgradminutendezimalsekunden VARCHAR NOT NULL, " +
				"laengengradgradminutendezimalsekunden VARCHAR NOT NULL, " +
				"breitengradgradminutensekunden VARCHAR NOT NULL, " +
				"laengengradgradminutensekunden VARCHAR NOT NULL, " +
				"breitengradgraddezimalminuten VARCHAR NOT NULL, " +
				"laengengradgraddezimalminuten VARCHAR NOT NULL, " +
				"hoehe VARCHAR NOT NULL, " +
				"genauigkeit VARCHAR NOT NULL, " +
				"zeit VARCHAR NOT NULL" +
				");"
       	);

       	db.execSQL("CREATE TABLE IF NOT EXISTS TBL_FOTO (" +
       			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
       			"beschreibung VARCHAR, " +
       			"pfad VARCHAR(700), " +
       			"tbl_slave_id INTEGER NOT NULL, " +
       			"tbl_master_id INTEGER NOT NULL, " +
       			"pfad_vorschau VARCHAR(700), " +
       			"pfad_vorschau_mini VARCHAR(700), " +
       			"speicherort VARCHAR(100) " +
       			");");

       	db.execSQL("CREATE TABLE IF NOT EXISTS TBL_SETTINGS (" +
       			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
       			"name VARCHAR(200), " +
       			"value VARCHAR(200) " +
       			");");
    	
    }

    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
		// Only files older than version 2 are changed; a file already at version 2 passes through
		// untouched.
		if(oldVersion < 2) {
			/* upgrade old database for new columns */
			db.execSQL("ALTER TABLE TBL_FOTO RENAME TO " + "TBL_FOTO_TEMP");
			db.execSQL("CREATE TABLE IF NOT EXISTS TBL_FOTO (" +
	       			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	       			"beschreibung VARCHAR, " +
	       			"pfad VARCHAR(700), " +
	       			"tbl_slave_id INTEGER NOT NULL, " +
	       			"tbl_master_id INTEGER NOT NULL, " +
	       			"pfad_vorschau VARCHAR(700), " +
	       			"pfad_vorschau_mini VARCHAR(700), " +
	       			"speicherort VARCHAR(100) " +
	       			");");
			// _id is copied explicitly, so each photo keeps its id. The SELECT names all eight
			// columns, so the version 1 table must already have pfad_vorschau_mini and
			// speicherort. The temporary table is dropped only after this copy.
			db.execSQL("INSERT INTO TBL_FOTO(" +
							"_id," +
							"beschreibung," +
							"pfad," +
							"tbl_slave_id," +
							"tbl_master_id," +
							"pfad_vorschau," +
							"pfad_vorschau_mini," +
							"speicherort" +
							") SELECT " +
							"_id," +
							"beschreibung," +
							"pfad," +
							"tbl_slave_id," +
							"tbl_master_id," +
							"pfad_vorschau," +
							"pfad_vorschau_mini," +
							"speicherort" +
					" FROM " + "TBL_FOTO_TEMP");
			db.execSQL("DROP TABLE " + "TBL_FOTO_TEMP");

			// In SQLite, ADD fails if the column already exists, so these two statements assume
			// version 1 tables without metadaten.
			db.execSQL("ALTER TABLE TBL_MASTER ADD metadaten VARCHAR(1000)");
			
			db.execSQL("ALTER TABLE TBL_SLAVE ADD metadaten VARCHAR(1000)");
		}
	}
}
