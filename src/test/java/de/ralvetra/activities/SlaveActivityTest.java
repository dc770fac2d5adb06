/*
 * Exercises SlaveActivity, the list of items under one object. openSlaves inserts an object and
 * its named items, opens the object from the object list and returns the built item screen. The
 * other helpers act as a user would: the options menu for a new item, the long-press command
 * dialog, the input dialog's fields and the alert buttons found by their labels. Dialog actions
 * post work to the main looper, so helpers idle it after each click before a test reads the
 * database or the file system. photo writes real original and thumbnail files, so rename and
 * delete tests can check files on disk as well as rows.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ralvetra.AppHost;
import de.ralvetra.camera.DroidspiritCameraUI;
import de.ralvetra.R;
import de.ralvetra.data.IdNamePair;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.enumerations.Speicherort;
import de.ralvetra.enumerations.ThumbnailEnum;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.PhotoFileStore;
import de.ralvetra.services.SettingsDao;
import de.ralvetra.services.SlaveDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SlaveActivityTest {

	@Before
	public void host() {
		AppHost.prepare();
	}

	static void idle() {
		// Runs every task queued on the main looper now; reading results before this would miss
		// changes posted by dialog buttons.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Items are inserted in the order given, but the list may order them differently: "Kueche",
	 * "Bad" shows Bad at position 0.
	 */
	static SlaveActivity openSlaves(String masterName, String... slaveNames) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TblMaster master = new TblMaster();
		master.setTimestamp(new Date());
		master.setMaster(masterName);
		master.setMetadata("");
		// Rows are created under the active custom set, so the object list shows this object.
		master.setTblCustomId(TrialMessages.getInstance(main).getCustomData().getId());
		MasterDao.getInstance().insert(master, main);
		for (String name : slaveNames) {
			TblSlave slave = new TblSlave(master.getId());
			slave.setSlaveName(name);
			SlaveDao.getInstance().insert(slave, main);
		}
		main.findViewById(R.id.btStart).performClick();
		MasterActivity masters = Robolectric.buildActivity(MasterActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Clicks the first row of the object list, expecting the object just inserted to be there.
		masters.getListView().performItemClick(null, 0, 0);
		return Robolectric.buildActivity(SlaveActivity.class, shadowOf(masters).getNextStartedActivity()).setup().get();
	}

	static TblSlave row(SlaveActivity slaves, int position) {
		return (TblSlave) slaves.getListView().getItemAtPosition(position);
	}

	/**
	 * Reads names from the database, not from the adapter, so it checks what was really stored, in
	 * the order the DAO returns.
	 */
	static List<String> names(SlaveActivity slaves) {
		List<String> names = new ArrayList<String>();
		for (TblSlave slave : SlaveDao.getInstance().findByMasterId(slaves.master.getId(), slaves)) {
			names.add(slave.getSlaveName());
		}
		return names;
	}

	static void newItem(SlaveActivity slaves) {
		MenuBuilder menu = new MenuBuilder(slaves);
		slaves.onCreateOptionsMenu(menu);
		slaves.onOptionsItemSelected(menu.findItem(0));
	}

	static void command(SlaveActivity slaves, int position, int command) {
		ListView list = slaves.getListView();
		// Calls the long-click listener directly instead of simulating touch; the command dialog
		// then lists entries paired with ids.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contextListView);
		// The command is picked by its IdNamePair id, not by position. Tests below use ids 1
		// rename, 2 delete, 3 coordinates, 4 photo, 5 navigate and 6 description.
		for (int i = 0; i < items.getCount(); i++) {
			if (((IdNamePair) items.getItemAtPosition(i)).getId() == command) {
				items.performItemClick(null, i, i);
			}
		}
		idle();
	}

	/**
	 * Fills title and metadata, then presses the given button id, either save or cancel, and lets
	 * posted work run.
	 */
	static void type(Dialog dialog, String title, String metadata, int button) {
		((EditText) dialog.findViewById(R.id.txTitle)).setText(title);
		((EditText) dialog.findViewById(R.id.txMetadata)).setText(metadata);
		dialog.findViewById(button).performClick();
		idle();
	}

	/**
	 * Finds a button in the dialog's button row whose text equals the given string resource; if
	 * none matches it throws an AssertionError, so a missing button fails the test.
	 */
	static Button button(Dialog dialog, int text) {
		ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.layoutButtons);
		String label = dialog.getContext().getString(text);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (label.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
				return (Button) buttons.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * The photo row is inserted first, before its file paths exist; the files are then created for
	 * it and the row is updated with both paths. Tests use the paths to check that files move or
	 * vanish.
	 */
	static TblFoto photo(Activity activity, TblMaster master, TblSlave slave) throws Exception {
		TblFoto foto = new TblFoto();
		foto.setTblMasterId(master.getId());
		foto.setTblSlaveId(slave.getRowId());
		foto.setLocation(Speicherort.SDKARTE.getValue());
		PhotoDao.getInstance().insert(foto, activity);
		foto.setPath(PhotoFileStore.getInstance().createPhotoFile(activity, foto, slave, master, ThumbnailEnum.ORIGINAL, false).getPath());
		foto.setPreviewPath(PhotoFileStore.getInstance().createPhotoFile(activity, foto, slave, master, ThumbnailEnum.THUMBNAIL, false).getPath());
		PhotoDao.getInstance().update(foto, activity);
		return foto;
	}

	/** Job 24: browse the items of an object and open one. */
	@Test
	public void listsItemsAndOpensOne() {
		SlaveActivity slaves = openSlaves("Haus", "Kueche", "Bad");
		ListView list = slaves.getListView();
		// Two items give two rows, and the object's stored slave count is 2 as well.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bad", row(slaves, 0).getSlaveName());
		assertEquals(2L, MasterDao.getInstance().findById(slaves.master.getId(), slaves).getSlaveCount().longValue());
		// Builds the view of row 1 and clicks its menu button; the dialog that opens has Kueche in
		// its title.
		list.getAdapter().getView(1, null, list).findViewById(R.id.menuButton).performClick();
		assertEquals("Kueche", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		// Back leads to the object list.
		slaves.onBackPressed();
		assertEquals(MasterActivity.class.getName(), shadowOf(slaves).getNextStartedActivity().getComponent().getClassName());

		list.performItemClick(null, 1, 1);
		Intent hub = shadowOf(slaves).getNextStartedActivity();
		assertEquals(SlaveDetailActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals("Kueche", ((TblSlave) hub.getParcelableExtra("TBL_SLAVE")).getSlaveName());
		assertEquals("Haus", ((TblMaster) hub.getParcelableExtra("TBL_MASTER")).getMaster());
		// Opening an item hands both the item and its object to the detail hub and finishes the
		// list.
		assertTrue(slaves.isFinishing());
	}

	/** A finger held on a row of the list past the long-press time, then lifted. */
	static void longPress(ListView list, int row) {
		// Idling first lets the list lay out its children, so getChildAt returns a row with real
		// bounds.
		idle();
		View entry = list.getChildAt(row);
		// Touches the middle of the row, so the events land on it and not on its edge.
		float x = entry.getLeft() + entry.getWidth() / 2f, y = entry.getTop() + entry.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock 2 seconds lets the list's pending long-press check run before the
		// finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The lift reuses the press's down time so both events form one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Job 24: a long press on an entry opens its command menu and no more. */
	@Test
	public void longPressOpensOnlyTheMenu() {
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		longPress(slaves.getListView(), 0);
		assertEquals("Bad", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		// Lifting the finger must not also count as a tap that opens the item.
		assertNull(shadowOf(slaves).getNextStartedActivity());
		assertFalse(slaves.isFinishing());
	}

	/** Job 25: create an item; duplicate and forbidden names refused. */
	@Test
	public void createsItemAndRejectsDuplicateAndForbiddenNames() {
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		newItem(slaves);
		Dialog input = ShadowDialog.getLatestDialog();
		type(input, "Flur", "1. OG", R.id.btSpeichern);
		// The new item Flur sorts after Bad, so it appears at row 1.
		assertEquals(2, slaves.getListView().getAdapter().getCount());
		TblSlave flur = row(slaves, 1);
		assertEquals("Flur", flur.getSlaveName());
		assertEquals("1. OG", flur.getMetadata());
		assertEquals(slaves.master.getId(), flur.getMasterId());

		newItem(slaves);
		input = ShadowDialog.getLatestDialog();
		type(input, "Flur", "", R.id.btSpeichern);
		// A name already used under this object is refused with a toast, and the dialog stays open
		// for another try.
		assertEquals(slaves.getString(R.string.elementExistiertBereits), ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShowing());
		type(input, "Flur/Keller", "", R.id.btSpeichern);
		// A name with a slash is refused the same way.
		assertEquals(slaves.getString(R.string.zeichenNichtErlaubt), ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShowing());
		type(input, "Flur", "", R.id.btAbbrechen);
		// After Cancel the database still holds only Bad and Flur.
		assertEquals(2, names(slaves).size());
	}

	/** Job 25 (trial): the 7th item in T offers the purchase, unpaid stays T. */
	@Test
	public void seventhItemInTrialOffersPurchaseAndStaysTrial() {
		// Six items already exist, so asking for a new one shows the purchase hint instead of the
		// input dialog.
		SlaveActivity slaves = openSlaves("Haus", "A1", "A2", "A3", "A4", "A5", "A6");
		newItem(slaves);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof MyStandardAlertDialog);
		assertTrue(AppHost.texts(hint).toString().contains(TrialMessages.getInstance(slaves).getSlaveTrialMessage()));
		button(hint, R.string.buyFullversion).performClick();
		idle();
		// The buy button binds the billing service, but the variant and the stored version setting
		// stay T because nothing was paid.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(slaves.billingConnection));
		assertNotNull(slaves.billingService);
		assertEquals(AppVariant.CST.T, AppVariant.getInstance().getVariant(slaves));
		assertEquals("T", SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), slaves).getValue());
		button(hint, R.string.dialogButtonAbbrechen).performClick();
		assertFalse(hint.isShowing());
		newItem(slaves);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyStandardAlertDialog);
		// The second attempt shows the hint again, and no seventh item is stored.
		assertEquals(6, names(slaves).size());
	}

	/** Job 26a: rename / edit metadata, photos move, Cancel. */
	@Test
	public void renameMovesPhotosAndCancelKeepsItem() throws Exception {
		SlaveActivity slaves = openSlaves("Haus", "Bad", "Flur");
		TblFoto foto = photo(slaves, slaves.master, row(slaves, 0));
		command(slaves, 0, 1);
		Dialog input = ShadowDialog.getLatestDialog();
		assertEquals("Bad", ((EditText) input.findViewById(R.id.txTitle)).getText().toString());
		// Renaming to another item's name is refused just as creating it is.
		type(input, "Flur", "", R.id.btSpeichern);
		assertEquals(slaves.getString(R.string.elementExistiertBereits), ShadowToast.getTextOfLatestToast());
		type(input, "Badezimmer", "EG", R.id.btSpeichern);
		assertEquals("[Badezimmer, Flur]", names(slaves).toString());
		TblFoto moved = (TblFoto) PhotoDao.getInstance().findBySlaveId(foto.getTblSlaveId(), slaves).iterator().next();
		// The photo's file name carries the item name between '#' marks, so a rename moves the
		// files: the new paths exist and the old original is gone.
		assertTrue(moved.getPath().contains("#Badezimmer#"));
		assertTrue(new File(moved.getPath()).exists());
		assertTrue(new File(moved.getPreviewPath()).exists());
		assertFalse(new File(foto.getPath()).exists());

		command(slaves, 0, 1);
		// Saving under the item's own name is not a duplicate, so metadata alone can be changed.
		type(ShadowDialog.getLatestDialog(), "Badezimmer", "1. OG", R.id.btSpeichern);
		assertEquals("1. OG", row(slaves, 0).getMetadata());
		command(slaves, 0, 1);
		// Cancel leaves both name and metadata untouched.
		type(ShadowDialog.getLatestDialog(), "Neu", "x", R.id.btAbbrechen);
		assertEquals("[Badezimmer, Flur]", names(slaves).toString());
		assertEquals("1. OG", row(slaves, 0).getMetadata());
	}

	/** Job 26a: a photo whose file cannot move on rename (a folder holds its new name) keeps the path of its file. */
	@Test
	public void renameKeepsThePathOfAPhotoThatCannotMove() throws Exception {
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		TblFoto foto = photo(slaves, slaves.master, row(slaves, 0));
		// A folder made at the exact path the original would move to blocks that move.
		new File(foto.getPath().replace("#Bad#", "#Wanne#")).mkdirs();
		command(slaves, 0, 1);
		type(ShadowDialog.getLatestDialog(), "Wanne", "", R.id.btSpeichern);
		TblFoto kept = PhotoDao.getInstance().findById(foto.getId(), slaves);
		// The original whose move failed keeps its old path in the database, while the thumbnail
		// still exists.
		assertEquals(foto.getPath(), kept.getPath());
		assertTrue(new File(kept.getPreviewPath()).exists());
	}

	/** Job 26b: delete an item (yes/no). */
	@Test
	public void deleteAsksThenRemovesItemWithGpsAndPhotos() throws Exception {
		SlaveActivity slaves = openSlaves("Haus", "Bad", "Flur");
		TblSlave bad = row(slaves, 0);
		TblFoto foto = photo(slaves, slaves.master, bad);
		// A coordinate target and a photo are attached to Bad so the delete can be checked to
		// remove them too.
		TblGPSTarget target = new TblGPSTarget(48.1, 11.5, null);
		target.setTblSlaveId(bad.getRowId());
		GpsTargetDao.getInstance().insert(target, slaves);

		command(slaves, 0, 2);
		// No in the confirmation keeps both items.
		button(ShadowDialog.getLatestDialog(), R.string.dialogButtonNein).performClick();
		assertEquals(2, names(slaves).size());
		command(slaves, 0, 2);
		// Yes removes the item row, its coordinate target, its photo rows and both photo files.
		button(ShadowDialog.getLatestDialog(), R.string.dialogButtonJa).performClick();
		assertEquals("[Flur]", names(slaves).toString());
		assertEquals(1, slaves.getListView().getAdapter().getCount());
		assertNull(GpsTargetDao.getInstance().findBySlaveId(bad.getRowId(), slaves));
		assertTrue(PhotoDao.getInstance().findBySlaveId(bad.getRowId(), slaves).isEmpty());
		assertFalse(new File(foto.getPath()).exists());
		assertFalse(new File(foto.getPreviewPath()).exists());
	}

	/** Job 26c: add GPS. */
	@Test
	public void gpsCommandOpensCoordinatesForTheList() {
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		command(slaves, 0, 3);
		Intent gps = shadowOf(slaves).getNextStartedActivity();
		assertEquals(GpsKoordinatenActivity.class.getName(), gps.getComponent().getClassName());
		// The navigation extra tells the coordinates screen to return to the item list.
		assertEquals(MenuNavigation.NAVIGATION_SLAVE_LIST, gps.getStringExtra(MenuNavigation.EXTRA_NAVIGATION));
		assertEquals("Bad", ((TblSlave) gps.getParcelableExtra("TBL_SLAVE")).getSlaveName());
		assertEquals("Haus", ((TblMaster) gps.getParcelableExtra("TBL_MASTER")).getMaster());
		assertTrue(slaves.isFinishing());
	}

	/** Job 26d: take a photo. */
	@Test
	public void photoCommandStartsCamera() {
		// External storage must be mounted before the screen opens, or the photo command is
		// refused.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		command(slaves, 0, 4);
		ShadowActivity.IntentForResult camera = shadowOf(slaves).getNextStartedActivityForResult();
		assertEquals(DroidspiritCameraUI.class.getName(), camera.intent.getComponent().getClassName());
		// The camera is started for a result with the request code the screen uses.
		assertEquals(666, camera.requestCode);
		// The photo row and its file exist before the camera returns.
		Set<TblFoto> fotos = PhotoDao.getInstance().findBySlaveId(row(slaves, 0).getRowId(), slaves);
		assertEquals(1, fotos.size());
		assertTrue(new File(fotos.iterator().next().getPath()).exists());
	}

	/** Job 26d rules: no SD card, photo trial limit, no camera. */
	@Test
	public void photoCommandRefusedWithoutCardOrCameraAndAtTrialLimit() throws Exception {
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		// Storage is not mounted yet, so a toast explains and no photo row is made.
		command(slaves, 0, 4);
		assertEquals(slaves.getString(R.string.keineSDKarte), ShadowToast.getTextOfLatestToast());
		assertTrue(PhotoDao.getInstance().findBySlaveId(row(slaves, 0).getRowId(), slaves).isEmpty());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Two stored photos reach the trial limit, so the command shows the trial dialog and
		// starts nothing.
		photo(slaves, slaves.master, row(slaves, 0));
		photo(slaves, slaves.master, row(slaves, 0));
		command(slaves, 0, 4);
		assertNull(shadowOf(slaves).getNextStartedActivity());
		assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).toString().contains(slaves.getString(R.string.dialogFotosTrial)));

		// Without a camera feature the command is refused with a toast, and the refused attempts
		// add no rows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		command(slaves, 0, 4);
		assertEquals(slaves.getString(R.string.keneRueckKamera), ShadowToast.getTextOfLatestToast());
		assertEquals(2, PhotoDao.getInstance().findBySlaveId(row(slaves, 0).getRowId(), slaves).size());
	}

	/** Job 26e: navigate to the item. */
	@Test
	public void navigateCommandStartsNavigationOrExplains() {
		SlaveActivity slaves = openSlaves("Haus", "Bad", "Flur");
		TblGPSTarget target = new TblGPSTarget(48.1, 11.5, null);
		target.setTblSlaveId(row(slaves, 0).getRowId());
		GpsTargetDao.getInstance().insert(target, slaves);
		// With activity checking on, starting an intent nothing can handle would throw, so the
		// screen must test for a handler first; here there is none, hence the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		command(slaves, 0, 5);
		assertNull(shadowOf(slaves).getNextStartedActivity());
		assertEquals(slaves.getString(R.string.naviNichtUnterstuetzt), ShadowToast.getTextOfLatestToast());

		// Registers a handler for a navigation intent built from the target's coordinates, 48.1
		// and 11.5; the started intent must carry the same data.
		Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=48.1,11.5"));
		ResolveInfo maps = new ResolveInfo();
		maps.activityInfo = new ActivityInfo();
		maps.activityInfo.packageName = "com.google.android.apps.maps";
		maps.activityInfo.name = "com.google.android.maps.MapsActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(navigation, maps);
		command(slaves, 0, 5);
		assertEquals(navigation.getData(), shadowOf(slaves).getNextStartedActivity().getData());

		// Flur has no coordinate target, so a toast explains instead.
		command(slaves, 1, 5);
		assertEquals(slaves.getString(R.string.keineGPSKoordinatenHinterlegt), ShadowToast.getTextOfLatestToast());
	}

	/** Job 26f: edit the description. */
	@Test
	public void descriptionCommandOpensDescriptionForTheList() {
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		command(slaves, 0, 6);
		Intent description = shadowOf(slaves).getNextStartedActivity();
		assertEquals(SlaveDetailBeschreibungActivity.class.getName(), description.getComponent().getClassName());
		assertEquals("Bad", ((TblSlave) description.getParcelableExtra("TBL_SLAVE")).getSlaveName());
		assertTrue(slaves.isFinishing());
		SlaveDetailBeschreibungActivity screen = Robolectric.buildActivity(SlaveDetailBeschreibungActivity.class, description).setup().get();
		// Back from the description screen returns to the item list with the same object.
		screen.onBackPressed();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(SlaveActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("Haus", ((TblMaster) back.getParcelableExtra("TBL_MASTER")).getMaster());
	}
}
