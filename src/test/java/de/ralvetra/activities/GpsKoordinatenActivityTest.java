/*
 * Tests GpsKoordinatenActivity: showing and saving location fixes, replacing a stored target, the
 * GPS-off dialog and the settings round trip, pausing updates, Back navigation, the map menu entry
 * and the purchase recheck. Setup inserts a master with custom id 1 and one slave. Each test
 * decides whether the GPS provider is enabled before building the screen, feeds fixes through the
 * shadow LocationManager, and selects option items by id: 0 opens settings, 1 saves, 2 opens the
 * map. The static helpers locations, idle, fix, menu, choose, targetRows and afternoon are also
 * used by GoogleMapsTest.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.IdNamePair;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.database.DatabaseManager;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.SettingsDao;
import de.ralvetra.services.SlaveDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GpsKoordinatenActivityTest {

	private MainActivity main;
	private TblMaster master;
	private TblSlave slave;

	@Before
	public void host() {
		AppHost.prepare();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TblMaster m = new TblMaster();
		m.setMaster("Tatort Hafen");
		m.setTblCustomId(1L);
		m.setSlaveCount(1L);
		m.setMetadata("");
		m.setTimestamp(new Date());
		master = MasterDao.getInstance().findById(MasterDao.getInstance().insert(m, main).getId(), main);
		TblSlave s = new TblSlave(master.getId());
		s.setSlaveName("Spur 1");
		s.setDescription("");
		s.setPhotoCount(0L);
		s.setMetadata("");
		slave = SlaveDao.getInstance().findById(SlaveDao.getInstance().insert(s, main).getRowId(), main);
	}

	/**
	 * This is the application's LocationManager; its shadow enables providers, simulates fixes and
	 * lists registered listeners.
	 */
	static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Runs every task queued on the main looper. It is needed after fixes, menu actions and dialog
	 * clicks, because the screens post their updates instead of applying them at once.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the intent the hub starts for btGpsKoordinaten, including the navigation extra that
	 * one test removes to reach the stored-target path.
	 */
	private Intent hubIntent() {
		Intent intent = new Intent(main, SlaveDetailActivity.class);
		intent.putExtra("TBL_SLAVE", slave);
		intent.putExtra("TBL_MASTER", master);
		SlaveDetailActivity hub = Robolectric.buildActivity(SlaveDetailActivity.class, intent).setup().get();
		hub.findViewById(R.id.btGpsKoordinaten).performClick();
		return shadowOf(hub).getNextStartedActivity();
	}

	private GpsKoordinatenActivity open(Intent intent) {
		GpsKoordinatenActivity gps = Robolectric.buildActivity(GpsKoordinatenActivity.class, intent).setup().get();
		idle();
		return gps;
	}

	/**
	 * The fix carries a fixed accuracy of 5 m, which is shown as "5.0 m", an altitude of 519.5 and
	 * the current time; tests override the time where they need one.
	 */
	static Location fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(5f);
		location.setAltitude(519.5);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Builds the options menu and selects the item with the given id, then idles. A missing id
	 * makes findItem return null.
	 */
	static void menu(com.actionbarsherlock.app.SherlockActivity screen, int id) {
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(id));
		idle();
	}

	/**
	 * Looks up the dialog button by its label text; the assertion message names that label when
	 * the button is missing.
	 */
	static void press(Dialog dialog, int text) {
		Button button = AppHost.button(dialog, dialog.getContext().getString(text));
		assertNotNull(dialog.getContext().getString(text), button);
		button.performClick();
		idle();
	}


	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Counts rows directly in TBL_GPS_TARGET for the slave's row id, so a duplicate that a
	 * single-row DAO lookup would hide still shows up. It closes both the cursor and the database.
	 */
	static int targetRows(android.content.Context context, TblSlave slave) {
		android.database.sqlite.SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT COUNT(*) FROM TBL_GPS_TARGET WHERE tbl_slave_id = ?", new String[] { slave.getRowId().toString() });
		cursor.moveToFirst();
		int rows = cursor.getInt(0);
		cursor.close();
		db.close();
		return rows;
	}

	private TblGPSTarget storeTarget(double lat, double lon) {
		TblGPSTarget target = new TblGPSTarget(lat, lon, 12.0);
		target.setTblSlaveId(slave.getRowId());
		return GpsTargetDao.getInstance().insert(target, main);
	}

	/** Job 29: a fix of the location provider fills every field; Save stores it as the item's target, Back returns to the hub. */
	@Test
	public void fixIsShownAndSavedAsTarget() {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GpsKoordinatenActivity gps = open(hubIntent());
		assertEquals(main.getString(R.string.sucheNachGpsSatelliten), text(gps, R.id.lbWarteAufGpsSatelliten));
		assertEquals("n/a", text(gps, R.id.lbBreitengradeDezimalgradValue));

		shadowOf(locations()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.1372, 11.5755));
		idle();
		assertEquals(main.getString(R.string.gpsSatellitenVerfuegbar), text(gps, R.id.lbWarteAufGpsSatelliten));
		assertEquals("N 48.1372\u00b0", text(gps, R.id.lbBreitengradeDezimalgradValue));
		assertEquals("E 11.5755\u00b0", text(gps, R.id.lbLaengengradeDezimalgradValue));
		// Worked example for 48.1372: the fraction 0.1372 times 60 gives 8.232 minutes, shown as
		// "08,232'"; the fraction 0.232 times 60 gives 13.92 seconds, shown as "13,920\"". The
		// decimal-degree labels use a point, while the minute and second labels use a comma.
		assertEquals("N 48° 08' 13,920\"", text(gps, R.id.lbBreitengradGradMinutenDezimalsekundenValue));
		assertEquals("N 48° 08,232'", text(gps, R.id.lbBreitengradGradDezimalminutenValue));
		assertEquals("5.0 m", text(gps, R.id.lbGenauigkeitValue));

		menu(gps, 1);
		assertEquals(main.getString(R.string.gpsKoordinatenGespeichert), ShadowToast.getTextOfLatestToast());
		TblGPSTarget target = GpsTargetDao.getInstance().findBySlaveId(slave.getRowId(), main);
		assertEquals(48.1372, target.getLatitude(), 0);
		assertEquals(11.5755, target.getLongitude(), 0);
		assertEquals("5.0 m", target.getAccuracy());
		assertEquals(1, targetRows(main, slave));
		// Saving the fix must also unregister the screen's location listener.
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());

		gps.onBackPressed();
		Intent next = shadowOf(gps).getNextStartedActivity();
		assertEquals(SlaveDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(slave.getRowId(), ((TblSlave) next.getParcelableExtra("TBL_SLAVE")).getRowId());
		assertTrue(gps.isFinishing());
	}

	/** Job 29: a fix just west of Greenwich keeps its sign, an afternoon fix its hour, in English as in German. */
	@Test
	public void westernAfternoonFixIsShownAsTaken() {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GpsKoordinatenActivity gps = open(hubIntent());
		Calendar afternoon = Calendar.getInstance();
		afternoon.set(Calendar.HOUR_OF_DAY, 15);
		afternoon.set(Calendar.MINUTE, 30);
		afternoon.set(Calendar.SECOND, 0);
		// The expected time uses dd.MM.yyyy with the fixed 15:30:00 set on the fix.
		String shown = new SimpleDateFormat("dd.MM.yyyy").format(afternoon.getTime()) + " 15:30:00";
		Location location = fix(LocationManager.GPS_PROVIDER, 51.4769, -0.0005);
		location.setTime(afternoon.getTimeInMillis());
		Locale locale = Locale.getDefault();
		try {
			// The same fix is shown under both default locales, so neither the separators nor the
			// hour may follow the device locale.
			for (Locale device : new Locale[] { Locale.US, Locale.GERMANY }) {
				Locale.setDefault(device);
				shadowOf(locations()).simulateLocation(location);
				idle();
				// A longitude of -0.0005 gives 0.0005 × 60 = 0.03 minutes. The label keeps the E
				// and puts the minus on the zero degrees, giving "E -00° 00,030'".
				assertEquals("E -00° 00,030'", text(gps, R.id.lbLaengengradGradDezimalminutenValue));
				assertEquals(shown, text(gps, R.id.lbZeitValue));
			}
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** Sets a default zone in which it is now 15 or 16 o'clock; returns the zone to restore. */
	static TimeZone afternoon() {
		TimeZone zone = TimeZone.getDefault();
		// Reads the current hour in UTC.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is (15 - hour + 36) % 24 - 12, which lies between -12 and +11; adding 36
		// keeps the left side positive before the modulo. For UTC hour 9 this gives 6,
		// "GMT+06:00", which is 15 o'clock locally. For hour 20 it gives -5, "GMT-05:00", which is
		// again 15. A new hour starting between the read and later use gives 16.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (15 - hour + 36) % 24 - 12)));
		return zone;
	}

	/** Job 29: a new fix against a stored target asks first; No keeps the row, Yes replaces it under its own id. */
	@Test
	public void replacingStoredCoordinatesAsksFirst() {
		TblGPSTarget stored = storeTarget(50.0, 8.0);
		// GPS is off at first, so the stored target at 50,8 is what the screen shows.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<GpsKoordinatenActivity> controller = Robolectric.buildActivity(GpsKoordinatenActivity.class, hubIntent()).setup();
		GpsKoordinatenActivity gps = controller.get();
		assertEquals("N 50.0\u00b0", text(gps, R.id.lbBreitengradeDezimalgradValue));

		// Option 0 and Ja start the location settings for result. GPS is then enabled and the
		// activity is recreated before the result arrives, so the fix goes to the new instance.
		menu(gps, 0);
		press(ShadowDialog.getLatestDialog(), R.string.dialogButtonJa);
		IntentForResult settings = shadowOf(gps).getNextStartedActivityForResult();
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps = controller.recreate().get();
		shadowOf(gps).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		idle();
		shadowOf(locations()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.1372, 11.5755));
		idle();

		menu(gps, 1);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The replace question is matched with a newline on each side inside the dialog's texts.
		assertTrue(AppHost.texts(ask).contains("\n" + main.getString(R.string.gpskoordinatenersetzen) + "\n"));
		press(ask, R.string.dialogButtonNein);
		// Nein must leave both the label and the stored row at 50.0.
		assertEquals("N 50.0\u00b0", text(gps, R.id.lbBreitengradeDezimalgradValue));
		assertEquals(50.0, GpsTargetDao.getInstance().findBySlaveId(slave.getRowId(), main).getLatitude(), 0);

		menu(gps, 1);
		press(ShadowDialog.getLatestDialog(), R.string.dialogButtonJa);
		TblGPSTarget target = GpsTargetDao.getInstance().findBySlaveId(slave.getRowId(), main);
		// Ja overwrites the existing row under its own id, and the count of rows stays 1.
		assertEquals(stored.getId(), target.getId());
		assertEquals(48.1372, target.getLatitude(), 0);
		assertEquals(11.5755, target.getLongitude(), 0);
		assertEquals(1, targetRows(main, slave));
		assertEquals("N 48.1372\u00b0", text(gps, R.id.lbBreitengradeDezimalgradValue));
	}

	/** Job 29: Home stops the location updates, coming back starts them again; without the navigation extra the stored target shows. */
	@Test
	public void updatesPauseWhileAwayAndStoredTargetShowsWithoutNavigation() {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<GpsKoordinatenActivity> controller = Robolectric.buildActivity(GpsKoordinatenActivity.class, hubIntent()).setup();
		// The screen registers a listener once it starts. pause and stop remove it, and restart
		// and resume register it again, which the following fix proves.
		assertFalse(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
		controller.pause().stop();
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
		controller.restart().resume();
		shadowOf(locations()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.1372, 11.5755));
		idle();
		assertEquals("N 48.1372\u00b0", text(controller.get(), R.id.lbBreitengradeDezimalgradValue));

		storeTarget(50.0, 8.0);
		Intent intent = hubIntent();
		// Without EXTRA_NAVIGATION the screen shows the stored target instead of waiting for a
		// fix.
		intent.removeExtra(MenuNavigation.EXTRA_NAVIGATION);
		assertEquals("N 50.0\u00b0", text(open(intent), R.id.lbBreitengradeDezimalgradValue));
	}

	/** Job 29: GPS off shows the dialog; Retry reports it unavailable, the settings screen is opened for result 666 and GPS on starts the search. */
	@Test
	public void gpsOffOffersRetryAndSettings() {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		GpsKoordinatenActivity gps = open(hubIntent());
		Dialog off = ShadowDialog.getLatestDialog();
		assertTrue(off.isShowing());
		assertTrue(AppHost.texts(off).contains(main.getString(R.string.dialogGpsIstDeaktiviert)));

		// Pressing Nein closes the GPS-off dialog and sets the status to
		// gpsservicenichtverfuegbar.
		press(off, R.string.dialogButtonNein);
		assertFalse(off.isShowing());
		assertEquals(main.getString(R.string.gpsservicenichtverfuegbar), text(gps, R.id.lbWarteAufGpsSatelliten));

		menu(gps, 0);
		press(ShadowDialog.getLatestDialog(), R.string.dialogButtonJa);
		IntentForResult settings = shadowOf(gps).getNextStartedActivityForResult();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.intent.getAction());
		assertEquals(666, settings.requestCode);

		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The result code is RESULT_CANCELED, yet the search starts anyway, because the screen
		// looks at the provider state, not at the result.
		shadowOf(gps).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(main.getString(R.string.sucheNachGpsSatelliten), text(gps, R.id.lbWarteAufGpsSatelliten));
		shadowOf(locations()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.1372, 11.5755));
		idle();
		assertEquals("N 48.1372\u00b0", text(gps, R.id.lbBreitengradeDezimalgradValue));
	}

	/** Job 29 from the item menu (26c): Back saves the unsaved fix and returns to the item list. */
	@Test
	public void backFromItemMenuSavesAndReturnsToList() {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent listIntent = new Intent(main, SlaveActivity.class);
		listIntent.putExtra("TBL_MASTER", master);
		SlaveActivity list = Robolectric.buildActivity(SlaveActivity.class, listIntent).setup().get();
		// Long-clicks position 0 of the slave list, which holds only this test's slave.
		list.onItemLongClick(list.getListView(), null, 0, 0);
		choose(R.string.menuGpsHinzufuegen);
		GpsKoordinatenActivity gps = open(shadowOf(list).getNextStartedActivity());

		shadowOf(locations()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.1372, 11.5755));
		idle();
		// The fix has not been saved, so Back must store it before returning to SlaveActivity.
		gps.onBackPressed();
		assertEquals(48.1372, GpsTargetDao.getInstance().findBySlaveId(slave.getRowId(), main).getLatitude(), 0);
		Intent next = shadowOf(gps).getNextStartedActivity();
		assertEquals(SlaveActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(master.getId(), ((TblMaster) next.getParcelableExtra("TBL_MASTER")).getId());
	}

	/**
	 * Finds the list inside the latest dialog and clicks each entry whose IdNamePair name equals
	 * the given string. If nothing matches, nothing is clicked and no error is raised. An entry of
	 * another type throws ClassCastException.
	 */
	static void choose(int text) {
		ListView items = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int i = 0; i < items.getCount(); i++) {
			if (((IdNamePair) items.getItemAtPosition(i)).getName().equals(RuntimeEnvironment.getApplication().getString(text))) {
				items.performItemClick(null, i, i);
			}
		}
		idle();
	}

	/**
	 * Searches depth-first and returns the first ListView found below the view, or null when there
	 * is none.
	 */
	private static ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Job 30: the map menu opens GoogleMapsZuweisen for the item; without the Maps app a hint shows instead. */
	@Test
	public void manualPositionOpensTheMapScreen() {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GpsKoordinatenActivity gps = open(hubIntent());
		menu(gps, 2);
		Intent map = shadowOf(gps).getNextStartedActivity();
		assertEquals(GoogleMapsZuweisen.class.getName(), map.getComponent().getClassName());
		assertEquals(slave.getRowId(), ((TblSlave) map.getParcelableExtra("TBL_SLAVE")).getRowId());
		assertEquals(master.getId(), ((TblMaster) map.getParcelableExtra("TBL_MASTER")).getId());
		assertTrue(gps.isFinishing());

		// With the maps package removed, option 2 starts nothing, shows the googleMapsNotInstalled
		// hint and leaves the screen open.
		shadowOf(main.getPackageManager()).deletePackage("com.google.android.apps.maps");
		gps = open(hubIntent());
		menu(gps, 2);
		assertNull(shadowOf(gps).getNextStartedActivity());
		assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).contains("\n" + main.getString(R.string.googleMapsNotInstalled) + "\n"));
		assertFalse(gps.isFinishing());
	}

	/** Job 31: the search re-checks the purchase when "cst" is missing or 7 days old; unpaid billing keeps T and writes today's date. */
	@Test
	public void purchaseRecheckWritesTheCheckDate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		GpsKoordinatenActivity gps = open(hubIntent());
		// With no "cst" file yet, opening the screen binds exactly one service connection and
		// writes today's date into the file.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(day.format(new Date()), read(app));
		assertEquals(AppVariant.CST.T, AppVariant.getInstance().getVariant(gps));
		assertEquals("T", SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), main).getValue());
		gps.onBackPressed();

		// A date 6 days old triggers no recheck; the next step's 8-day-old date does.
		write(app, day.format(new Date(System.currentTimeMillis() - 6L * 86400000)));
		gps = open(hubIntent());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		gps.onBackPressed();

		write(app, day.format(new Date(System.currentTimeMillis() - 8L * 86400000)));
		gps = open(hubIntent());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(day.format(new Date()), read(app));
	}

	private static void write(Context context, String text) throws Exception {
		FileOutputStream out = context.openFileOutput("cst", Context.MODE_PRIVATE);
		out.write(text.getBytes());
		out.close();
	}

	/**
	 * Reads the file's bytes with a single read call into a 64-byte buffer and turns the n bytes
	 * read into text with the default charset.
	 */
	private static String read(Context context) throws Exception {
		FileInputStream in = context.openFileInput("cst");
		byte[] buffer = new byte[64];
		int n = in.read(buffer);
		in.close();
		return new String(buffer, 0, n);
	}
}
