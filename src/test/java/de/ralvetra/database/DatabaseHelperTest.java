/*
 * Checks that a database written with the version-1 schema survives the app's upgrade path. The
 * test writes RalveTra.db by hand with raw SQL and version 1, then opens it the way a user would,
 * through MainActivity's start button and the object list. It checks that the old object and photo
 * rows are still readable and that object metadata can be stored and read back afterwards.
 */
package de.ralvetra.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.activities.MainActivity;
import de.ralvetra.activities.MasterActivity;
import de.ralvetra.data.TblMaster;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	/** Job 53: a version 1 database is upgraded at start; its objects and photo ids stay. */
	@Test
	public void versionOneDatabaseIsUpgradedAtStart() {
		AppHost.prepare();
		Application app = RuntimeEnvironment.getApplication();
		// openOrCreateDatabase does not create missing directories, so the databases folder is
		// made first.
		app.getDatabasePath("RalveTra.db").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("RalveTra.db"), null);
		old.execSQL("CREATE TABLE TBL_CUSTOM (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_master_singular VARCHAR NOT NULL, name_master_plural VARCHAR NOT NULL, name_slave_singular VARCHAR NOT NULL, name_slave_plural VARCHAR NOT NULL, removable INTEGER NOT NULL, selected_custom_id INTEGER)");
		old.execSQL("INSERT INTO TBL_CUSTOM VALUES (1, 'Baustelle', 'Baustellen', 'Mangel', 'Maengel', 1, 1)");
		// The version-1 object table has no metadata column, so the metadata round trip at the end
		// runs against the upgraded database.
		old.execSQL("CREATE TABLE TBL_MASTER (_id INTEGER PRIMARY KEY AUTOINCREMENT, master VARCHAR NOT NULL, timestamp VARCHAR NOT NULL, tbl_custom_id INTEGER NOT NULL, anzahl_slave INTEGER)");
		old.execSQL("INSERT INTO TBL_MASTER VALUES (1, 'Halle', '01.01.2013 10:00:00', 1, 0)");
		old.execSQL("CREATE TABLE TBL_SLAVE (_id INTEGER PRIMARY KEY AUTOINCREMENT, slave VARCHAR NOT NULL, beschreibung VARCHAR, tbl_master_id INTEGER NOT NULL, anzahl_fotos INTEGER)");
		old.execSQL("CREATE TABLE TBL_FOTO (_id INTEGER PRIMARY KEY, beschreibung VARCHAR, pfad VARCHAR, tbl_slave_id INTEGER NOT NULL, tbl_master_id INTEGER NOT NULL, pfad_vorschau VARCHAR, pfad_vorschau_mini VARCHAR, speicherort VARCHAR)");
		// Photo id 7 is set explicitly so that the lookup by that id after the upgrade shows the
		// id was kept.
		old.execSQL("INSERT INTO TBL_FOTO VALUES (7, NULL, '/sdcard/Baustellen/Halle/a.jpg', 3, 1, NULL, NULL, 'SDKARTE')");
		// The version is stored in the file, so the app finds a version-1 database when it opens
		// it.
		old.setVersion(1);
		old.close();

		// The database is opened only through normal navigation, so the upgrade runs as it would
		// at app start.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btStart).performClick();
		Intent toMasters = shadowOf(main).getNextStartedActivity();
		MasterActivity masters = Robolectric.buildActivity(MasterActivity.class, toMasters).setup().get();

		assertEquals(1, masters.getListAdapter().getCount());
		assertEquals("Halle", ((TblMaster) masters.getListAdapter().getItem(0)).getMaster());
		assertEquals("/sdcard/Baustellen/Halle/a.jpg", PhotoDao.getInstance().findById(7L, main).getPath());
		TblMaster halle = MasterDao.getInstance().findById(1L, main);
		halle.setMetadata("Nordtor");
		MasterDao.getInstance().update(halle, main);
		assertEquals("Nordtor", MasterDao.getInstance().findById(1L, main).getMetadata());
	}
}
