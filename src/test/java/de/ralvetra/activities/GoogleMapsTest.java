/*
 * Drives the two map screens the way a user reaches them and checks what they show and store.
 * Setup inserts one master and one slave and enables the GPS provider. GoogleMapsZuweisen is
 * opened by going from SlaveDetailActivity through the GPS screen's option item 2. GoogleMapsv2 is
 * opened by long-clicking the master in MasterActivity and picking the map entry. Assertions read
 * the GoogleMap of the R.id.map fragment, the slave's rows through GpsTargetDao, toasts and the
 * next started intents. Geocoder lookups are answered by the HostGeocoder shadow from its static
 * PLACES map, which tests fill and teardown clears.
 */
package de.ralvetra.activities;

import static de.ralvetra.activities.GpsKoordinatenActivityTest.choose;
import static de.ralvetra.activities.GpsKoordinatenActivityTest.idle;
import static de.ralvetra.activities.GpsKoordinatenActivityTest.locations;
import static de.ralvetra.activities.GpsKoordinatenActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.googleapis.maps.ElevationStandIn;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.SlaveDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Registering HostGeocoder as a shadow makes every Geocoder inside these tests resolve names only
 * from PLACES.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleMapsTest.HostGeocoder.class)
public class GoogleMapsTest {

	/** The device's geocoding backend: knows the places a test names. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * Maps a place name to {latitude, longitude}. It is static so a test can fill it before
		 * the screen searches, and stopHost clears it so entries never carry into the next test.
		 */
		static final Map<String, double[]> PLACES = new HashMap<String, double[]>();

		/**
		 * This ignores maxResults and yields at most one hit. An exact key match gives one Address
		 * with Locale.GERMANY; any other name gives an empty list, which the screen answers with
		 * the keinZielGefunden toast.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			List<Address> hits = new ArrayList<Address>();
			if (PLACES.containsKey(name)) {
				Address address = new Address(Locale.GERMANY);
				address.setLatitude(PLACES.get(name)[0]);
				address.setLongitude(PLACES.get(name)[1]);
				hits.add(address);
			}
			return hits;
		}
	}

	private MainActivity main;
	private TblMaster master;
	private TblSlave slave;
	private ElevationStandIn elevation;

	@Before
	public void host() throws Exception {
		AppHost.prepare();
		// The provider is enabled before any screen is built, so the GPS screen in
		// openMapFromGpsScreen starts searching instead of showing its GPS-off dialog.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		elevation = new ElevationStandIn();
		// The property is set before MainActivity and the map screens exist, so elevation lookups
		// made during an address search go to this test's ElevationStandIn; stopHost clears it
		// again.
		System.setProperty("ralvetra.elevation.host", elevation.host());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TblMaster m = new TblMaster();
		m.setMaster("Tatort Hafen");
		m.setTblCustomId(TrialMessages.getInstance(main).getCustomData().getId());
		m.setSlaveCount(1L);
		m.setMetadata("");
		m.setTimestamp(new Date());
		// The master is read back by the id the insert returned, so it carries the stored id that
		// intents and the object-list lookup compare against.
		master = MasterDao.getInstance().findById(MasterDao.getInstance().insert(m, main).getId(), main);
		slave = newSlave("Spur 1");
	}

	@After
	public void stopHost() {
		System.clearProperty("ralvetra.elevation.host");
		// host() creates a new elevation instance for every test, so each one is stopped here.
		elevation.stop();
		HostGeocoder.PLACES.clear();
	}

	/**
	 * Inserts a slave under the current master and reads it back by row id; target rows and intent
	 * extras are matched on that row id.
	 */
	private TblSlave newSlave(String name) {
		TblSlave s = new TblSlave(master.getId());
		s.setSlaveName(name);
		s.setDescription("");
		s.setPhotoCount(0L);
		s.setMetadata("");
		return SlaveDao.getInstance().findById(SlaveDao.getInstance().insert(s, main).getRowId(), main);
	}

	/**
	 * Stores a target at the given position with height 12.0 for the slave's row id. It returns
	 * the inserted object so tests can compare its id and time.
	 */
	private TblGPSTarget storeTarget(TblSlave item, double lat, double lon) {
		TblGPSTarget target = new TblGPSTarget(lat, lon, 12.0);
		target.setTblSlaveId(item.getRowId());
		return GpsTargetDao.getInstance().insert(target, main);
	}


	/**
	 * The hub's btGpsKoordinaten click starts the GPS screen, and that screen's option item 2
	 * starts GoogleMapsZuweisen; each screen is built from the intent its predecessor started.
	 * idle() after each build lets posted work such as marker loading finish before assertions
	 * run.
	 */
	private GoogleMapsZuweisen openMapFromGpsScreen() {
		Intent intent = new Intent(main, SlaveDetailActivity.class);
		intent.putExtra("TBL_SLAVE", slave);
		intent.putExtra("TBL_MASTER", master);
		SlaveDetailActivity hub = Robolectric.buildActivity(SlaveDetailActivity.class, intent).setup().get();
		hub.findViewById(R.id.btGpsKoordinaten).performClick();
		GpsKoordinatenActivity gps = Robolectric.buildActivity(GpsKoordinatenActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		idle();
		menu(gps, 2);
		GoogleMapsZuweisen maps = Robolectric.buildActivity(GoogleMapsZuweisen.class, shadowOf(gps).getNextStartedActivity()).setup().get();
		idle();
		return maps;
	}

	private static GoogleMap map(SherlockFragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Takes the last options item that has a submenu as the map-type list, where entry 0 is normal
	 * and entry 1 is satellite. A screen without such a submenu leaves types null, and the call
	 * then throws a NullPointerException.
	 */
	private static void mapType(SherlockFragmentActivity screen, int entry) {
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		SubMenu types = null;
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).hasSubMenu()) {
				types = menu.getItem(i).getSubMenu();
			}
		}
		menu.performItemAction(types.getItem(entry), 0);
	}

	private static void save(GoogleMapsZuweisen maps) {
		MenuBuilder menu = new MenuBuilder(maps);
		maps.onCreateOptionsMenu(menu);
		// Option item id 0 is the save action on GoogleMapsZuweisen.
		maps.onOptionsItemSelected(menu.findItem(0));
		idle();
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, roughly 5 seconds, running main-looper tasks
	 * between checks so results posted back from background work get applied. On timeout it
	 * returns without error, and the caller's next assertion reports the failure.
	 */
	private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Job 32: a long-click sets the point, dragging the marker moves it; Save stores it once, Back shows it on the GPS screen. */
	@Test
	public void longClickAndDragSetThePosition() {
		GoogleMapsZuweisen maps = openMapFromGpsScreen();
		GoogleMap map = map(maps);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertTrue(map.getMarkers().isEmpty());

		map.simulateLongClick(new LatLng(48.2, 11.6));
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertTrue(marker.isDraggable());
		// The stored position must be where the drag ended (48.25, 11.65), not the long-click
		// point (48.2, 11.6).
		map.simulateMarkerMoved(marker, new LatLng(48.25, 11.65));

		save(maps);
		assertEquals(main.getString(R.string.gpsKoordinatenGespeichert), ShadowToast.getTextOfLatestToast());
		TblGPSTarget target = GpsTargetDao.getInstance().findBySlaveId(slave.getRowId(), main);
		assertEquals(48.25, target.getLatitude(), 0);
		assertEquals(11.65, target.getLongitude(), 0);

		maps.onBackPressed();
		// Pressing Back after the save must not add a second row for the slave.
		assertEquals(1, GpsKoordinatenActivityTest.targetRows(main, slave));
		Intent back = shadowOf(maps).getNextStartedActivity();
		assertEquals(GpsKoordinatenActivity.class.getName(), back.getComponent().getClassName());
		// Back starts the GPS screen with NAVIGATION_DETAIL. When that screen is rebuilt, it shows
		// the saved latitude as "N 48.25°".
		assertEquals(MenuNavigation.NAVIGATION_DETAIL, back.getStringExtra(MenuNavigation.EXTRA_NAVIGATION));
		GpsKoordinatenActivity gps = Robolectric.buildActivity(GpsKoordinatenActivity.class, back).setup().get();
		assertEquals("N 48.25\u00b0", ((TextView) gps.findViewById(R.id.lbBreitengradeDezimalgradValue)).getText().toString());
	}

	/** Job 32: the stored target is the marker; a new point straight north saved replaces the item's row instead of adding one, in the afternoon with its hour. */
	@Test
	public void newPointReplacesTheStoredTarget() {
		TblGPSTarget stored = storeTarget(slave, 50.0, 8.0);
		// afternoon() changes the process-wide default zone, so the finally block restores it even
		// when an assertion fails.
		TimeZone zone = GpsKoordinatenActivityTest.afternoon();
		try {
			GoogleMapsZuweisen maps = openMapFromGpsScreen();
			GoogleMap map = map(maps);
			assertEquals(1, map.getMarkers().size());
			assertEquals(50.0, map.getMarkers().get(0).getPosition().latitude, 0);

			map.simulateLongClick(new LatLng(48.2, 8.0));
			save(maps);
			assertEquals(1, GpsKoordinatenActivityTest.targetRows(main, slave));
			TblGPSTarget target = GpsTargetDao.getInstance().findBySlaveId(slave.getRowId(), main);
			// The long-click replaces the stored marker, and saving updates the existing row under
			// its old id.
			assertEquals(stored.getId(), target.getId());
			assertEquals(48.2, target.getLatitude(), 0);
			// In the dd.MM.yyyy HH:mm:ss text, characters 11 and 12 are the hour. At 15 o'clock a
			// 24-hour clock gives "15", which passes, while a 12-hour clock would give "03", which
			// fails. The time is passed as the failure message.
			assertTrue(target.getTime(), target.getTime().substring(11, 13).compareTo("13") >= 0);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Jobs 32/33: a target stored at 0,0 is no position: neither map screen shows a marker for it. */
	@Test
	public void targetAtZeroIsNoPosition() {
		// The first slave's target at 0,0 must produce no marker on either screen. The second
		// slave's real target proves that the overview still draws the other targets.
		storeTarget(slave, 0.0, 0.0);
		storeTarget(newSlave("Spur 2"), 50.1, 8.1);
		assertTrue(map(openMapFromGpsScreen()).getMarkers().isEmpty());
		GoogleMap overview = map(openOverviewFromObjectList());
		assertEquals(1, overview.getMarkers().size());
		assertEquals(50.1, overview.getMarkers().get(0).getPosition().latitude, 0);
	}

	/** Job 32: the address search places the marker at the geocoder's hit and takes the height from the elevation service; no hit gives a toast. */
	@Test
	public void addressSearchSetsPositionAndHeight() throws Exception {
		HostGeocoder.PLACES.put("Marienplatz, München", new double[] { 48.137, 11.575 });
		final GoogleMapsZuweisen maps = openMapFromGpsScreen();
		final GoogleMap map = map(maps);
		TextView input = (TextView) maps.findViewById(R.id.txEingabe);

		input.setText("Nirgendwo");
		maps.findViewById(R.id.btSuchen).performClick();
		// The search finishes asynchronously, so the test waits for the no-hit toast before
		// asserting it.
		await(() -> main.getString(R.string.keinZielGefunden).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(main.getString(R.string.keinZielGefunden), ShadowToast.getTextOfLatestToast());

		input.setText("Marienplatz, München");
		maps.findViewById(R.id.btSuchen).performClick();
		// The altitude arrives only after the elevation answer, so waiting for it also covers the
		// marker placed from the geocoder hit.
		await(() -> maps.currentPoint.getAltitude() != null);
		assertEquals(1, map.getMarkers().size());
		assertEquals(48.137, map.getMarkers().get(0).getPosition().latitude, 0);
		assertEquals(11.575, map.getMarkers().get(0).getPosition().longitude, 0);

		save(maps);
		TblGPSTarget target = GpsTargetDao.getInstance().findBySlaveId(slave.getRowId(), main);
		assertEquals(48.137, target.getLatitude(), 0);
		assertEquals(11.575, target.getLongitude(), 0);
		// The height is stored as text, formatted here with "#0.00" in the default locale from the
		// ElevationStandIn value for the same coordinates.
		assertEquals(new java.text.DecimalFormat("#0.00").format(ElevationStandIn.elevation(48.137, 11.575)), target.getHeight());
	}

	/** Job 32: the map type menu switches between normal and satellite. */
	@Test
	public void mapTypeMenuOfTheAssignScreen() {
		GoogleMapsZuweisen maps = openMapFromGpsScreen();
		mapType(maps, 0);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(maps).getMapType());
		mapType(maps, 1);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(maps).getMapType());
	}

	/**
	 * Long-clicks only the row whose master id matches, since the list may hold other masters. It
	 * then picks the inGoogleMapsAnzeigen entry from the dialog and builds GoogleMapsv2 from the
	 * intent that was started.
	 */
	private GoogleMapsv2 openOverviewFromObjectList() {
		MasterActivity objects = Robolectric.buildActivity(MasterActivity.class).setup().get();
		for (int i = 0; i < objects.getListView().getCount(); i++) {
			if (((TblMaster) objects.getListView().getItemAtPosition(i)).getId().equals(master.getId())) {
				objects.onItemLongClick(objects.getListView(), null, i, i);
			}
		}
		choose(R.string.inGoogleMapsAnzeigen);
		GoogleMapsv2 overview = Robolectric.buildActivity(GoogleMapsv2.class, shadowOf(objects).getNextStartedActivity()).setup().get();
		idle();
		return overview;
	}

	/** Job 33: one marker per item target of the object, titled with the item and its time; map type menu; Back to the object list. */
	@Test
	public void overviewShowsOneMarkerPerItemTarget() {
		TblGPSTarget first = storeTarget(slave, 50.0, 8.0);
		TblGPSTarget second = storeTarget(newSlave("Spur 2"), 50.1, 8.1);
		// A slave without a target must add no marker, so the overview still holds exactly two.
		newSlave("Spur 3");
		GoogleMapsv2 overview = openOverviewFromObjectList();
		GoogleMap map = map(overview);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertEquals(2, map.getMarkers().size());
		java.util.Set<String> markers = new HashSet<String>();
		for (Marker marker : map.getMarkers()) {
			// Title, snippet and latitude are joined into one string per marker, so the set check
			// does not depend on marker order.
			markers.add(marker.getTitle() + " " + marker.getSnippet() + " " + marker.getPosition().latitude);
		}
		assertTrue(markers.contains("Spur 1 " + first.getTime() + " 50.0"));
		assertTrue(markers.contains("Spur 2 " + second.getTime() + " 50.1"));
		assertEquals(2, map.getCameraUpdates().size());

		mapType(overview, 0);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		mapType(overview, 1);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

		overview.onBackPressed();
		assertEquals(MasterActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
		assertTrue(overview.isFinishing());
	}

	/**
	 * Returns true when any service connection bound by the application is an instance of the
	 * given class.
	 */
	private static boolean bound(Class<?> connection) {
		for (ServiceConnection bound : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
			if (connection.isInstance(bound)) {
				return true;
			}
		}
		return false;
	}

	/** Jobs 32/33: both map screens re-check the purchase when "pcc" is empty, or over 7 days old and in a month's first half; unpaid billing keeps T and stores today's date. */
	@Test
	public void mapScreensRecheckThePurchaseWeekly() {
		SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
		android.content.SharedPreferences pcc = main.getSharedPreferences("pcc", 0);
		GoogleMapsZuweisen maps = openMapFromGpsScreen();
		// With no "pcc" value yet, opening GoogleMapsZuweisen binds PurchaseCheckConnection,
		// writes today's date, and leaves the variant at T.
		assertTrue(bound(PurchaseCheckConnection.class));
		assertEquals(day.format(new Date()), pcc.getString("pcc", ""));
		assertEquals(AppVariant.CST.T, AppVariant.getInstance().getVariant(main));
		maps.onBackPressed();

		openOverviewFromObjectList();
		// Today's date was just written, so no recheck happens. The date 20.01.2020 is over 7 days
		// old but its day falls in the month's second half, so there is still no bind. The date
		// 10.01.2020 is old and falls in the first half, so the overview binds
		// PurchaseCheckConnection2 and overwrites the date with today.
		assertFalse(bound(PurchaseCheckConnection2.class));
		pcc.edit().putString("pcc", "20.01.2020").commit();
		openOverviewFromObjectList();
		assertFalse(bound(PurchaseCheckConnection2.class));
		pcc.edit().putString("pcc", "10.01.2020").commit();
		openOverviewFromObjectList();
		assertTrue(bound(PurchaseCheckConnection2.class));
		assertEquals(day.format(new Date()), pcc.getString("pcc", ""));
		assertEquals(AppVariant.CST.T, AppVariant.getInstance().getVariant(main));
	}
}
