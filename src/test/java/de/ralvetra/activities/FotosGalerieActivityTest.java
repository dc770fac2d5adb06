/*
 * Robolectric tests of an item's photo gallery, plus static helpers also used by
 * FotoOpenActivityTest. The helpers keep the started MainActivity, master and slave in static
 * fields: item creates them through the DAOs, photo adds rows and JPEG files for the current
 * slave, gallery walks hub → Fotos button → gallery, and open, menu, tipOk and button drive the
 * screens that follow. Every call to item overwrites these fields, so a later call points all
 * helpers at the new item, as the forbidden-name test does. Async tasks run inline and the main
 * looper is idled after steps, so database and file work is finished before the assertions run.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSettings;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ContextMenuDialog;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.enumerations.Speicherort;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FotosGalerieActivityTest {

	/**
	 * Shared with the viewer tests; set only by item, never reset by host, so each test must call
	 * item first.
	 */
	public static MainActivity main;
	public static TblMaster master;
	public static TblSlave slave;

	@Before
	public void host() {
		AppHost.prepare();
		// Mounted by default; tests that need a missing card switch it to removed themselves.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The app's start, then one object "Haus" with one item "Kueche" made through the DAOs. */
	public static void item(String masterName, String slaveName) {
		// Paused AsyncTasks now run synchronously on the calling thread, so background work the
		// activities start is done when the call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The started main activity is the context for all later DAO calls and for the external
		// files folder.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		master = new TblMaster();
		master.setTimestamp(new Date());
		master.setMaster(masterName);
		master.setMetadata("");
		master.setTblCustomId(TrialMessages.getInstance(main).getCustomData().getId());
		MasterDao.getInstance().insert(master, main);
		// Built after the insert because it needs the master's id, which the insert supplies.
		slave = new TblSlave(master.getId());
		slave.setSlaveName(slaveName);
		// Starts at 0; the gallery's repair rewrites it, and the repair test expects 2.
		slave.setPhotoCount(0L);
		SlaveDao.getInstance().insert(slave, main);
	}

	/** A photo row of the item with a real JPEG (if original) and its two previews (if previews). */
	public static TblFoto photo(String name, boolean original, boolean previews) throws IOException {
		File dir = new File(main.getExternalFilesDir(null), "fotos");
		TblFoto foto = new TblFoto();
		foto.setTblMasterId(master.getId());
		foto.setTblSlaveId(slave.getRowId());
		foto.setLocation(Speicherort.SDKARTE.getValue());
		// Every path comes from the name: "a" gives a.jpg, a_thumbnail.jpg and
		// a_thumbnail_mini.jpg in the fotos folder.
		foto.setPath(new File(dir, name + ".jpg").getAbsolutePath());
		foto.setPreviewPath(new File(dir, name + "_thumbnail.jpg").getAbsolutePath());
		foto.setPreviewMiniPath(new File(dir, name + "_thumbnail_mini.jpg").getAbsolutePath());
		// original false gives a row without a file, which the gallery drops; previews false gives
		// a row whose previews the gallery must rebuild.
		if (original) {
			jpeg(new File(foto.getPath()), 120, 90);
		}
		if (previews) {
			jpeg(new File(foto.getPreviewPath()), 60, 45);
			jpeg(new File(foto.getPreviewMiniPath()), 16, 16);
		}
		// Returns the row as the DAO hands it back, with its id set.
		return PhotoDao.getInstance().insert(foto, main);
	}

	public static void jpeg(File file, int width, int height) throws IOException {
		// Creates the fotos folder on first use.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank bitmap of the given size written as JPEG at quality 90; the tests only need
		// real, non-empty image files.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** The item hub (as the item list sends it) → Fotos button → the gallery. */
	public static FotosGalerieActivity gallery() {
		Intent toHub = new Intent(main, SlaveDetailActivity.class);
		// Both extras are sent the way the item list sends them; the hub reads them in setup.
		toHub.putExtra("TBL_SLAVE", slave);
		toHub.putExtra("TBL_MASTER", master);
		SlaveDetailActivity hub = Robolectric.buildActivity(SlaveDetailActivity.class, toHub).setup().get();
		// The click only records the started intent; open builds the gallery from it.
		hub.findViewById(R.id.btFotos).performClick();
		return open(shadowOf(hub).getNextStartedActivity());
	}

	/** The request code of the last screen started (-1: none for a result). */
	public static int lastRequest(Activity activity) {
		// Peeks without consuming, so a later getNextStartedActivityForResult still sees the same
		// request.
		ShadowActivity.IntentForResult last = shadowOf(activity).peekNextStartedActivityForResult();
		return last == null ? -1 : last.requestCode;
	}

	public static FotosGalerieActivity open(Intent intent) {
		assertEquals(FotosGalerieActivity.class.getName(), intent.getComponent().getClassName());
		FotosGalerieActivity gallery = Robolectric.buildActivity(FotosGalerieActivity.class, intent).setup().get();
		// Runs the work the gallery posted on opening, such as showing the camera tip, before the
		// tests inspect it.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	/** Closes the one-time camera tip with its OK button. */
	public static void tipOk() {
		// Only valid while the tip is the newest dialog, i.e. right after the gallery opens for
		// the first time.
		Dialog tip = ShadowDialog.getLatestDialog();
		button(tip, R.string.dialogButtonOK).performClick();
	}

	public static Set<TblFoto> photos(Activity activity) {
		// Reads the rows of the current static slave straight from the database, independent of
		// the gallery's grid.
		return PhotoDao.getInstance().findBySlaveId(slave.getRowId(), activity);
	}

	public static View thumbnail(FotosGalerieActivity gallery, int position) {
		GridView grid = (GridView) gallery.findViewById(R.id.fotoGridview);
		// A null convert view makes the adapter build a fresh item view; clicks on it still reach
		// the gallery, as the tap and long-press tests show.
		return grid.getAdapter().getView(position, null, grid);
	}

	public static Button button(Dialog dialog, int text) {
		// Finds the button by its text as resolved from the dialog's own context.
		return AppHost.button(dialog, dialog.getContext().getString(text));
	}


	public static void camera(Activity activity, String value) {
		// Reads, changes and saves the camera choice; the tests set "0" before they expect the
		// system camera's capture intent.
		TblSettings setting = SettingsManager.getInstance().getDroidspiritCameraSettings(activity);
		setting.setValue(value);
		SettingsManager.getInstance().saveDroidspiritCameraSettings(setting, activity);
	}

	/** The gallery's own action bar menu, one item chosen by id. */
	public static void menu(FotosGalerieActivity gallery, int id) {
		// The menu is built by hand rather than through the action bar; ids 0 and 3 are used here
		// for adding a photo and opening settings.
		MenuBuilder menu = new MenuBuilder(gallery);
		gallery.onCreateOptionsMenu(menu);
		gallery.onOptionsItemSelected(menu.findItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Job 34: opening the gallery drops rows without a file and rebuilds missing previews. */
	@Test
	public void openingRepairsRowsAndRebuildsPreviews() throws IOException {
		item("Haus", "Kueche");
		TblFoto whole = photo("whole", true, true);
		TblFoto noPreviews = photo("nopreviews", true, false);
		// Three rows: complete, missing previews, and missing original.
		TblFoto noFile = photo("nofile", false, true);

		FotosGalerieActivity gallery = gallery();

		Set<TblFoto> rows = photos(gallery);
		assertEquals(2, rows.size());
		assertEquals(2L, SlaveDao.getInstance().findById(slave.getRowId(), gallery).getPhotoCount().longValue());
		// The row without an original is deleted, along with its preview files.
		assertNull(PhotoDao.getInstance().findById(noFile.getId(), gallery));
		assertFalse(new File(noFile.getPreviewPath()).exists());
		TblFoto rebuilt = PhotoDao.getInstance().findById(noPreviews.getId(), gallery);
		assertTrue(new File(rebuilt.getPreviewPath()).length() > 0);
		assertTrue(new File(rebuilt.getPreviewMiniPath()).length() > 0);
		// A complete photo keeps its preview path unchanged.
		assertEquals(whole.getPreviewPath(), PhotoDao.getInstance().findById(whole.getId(), gallery).getPreviewPath());
		assertEquals(2, ((GridView) gallery.findViewById(R.id.fotoGridview)).getAdapter().getCount());
	}

	/** Job 34: built for a current platform (target N or later), the previews of a photo kept on the phone are rebuilt in the app's private folder. */
	@Test
	public void phonePhotoPreviewsAreRebuiltOnCurrentPlatforms() throws IOException {
		item("Haus", "Kueche");
		TblFoto foto = photo("phone", true, false);
		foto.setLocation(Speicherort.LOKAL.getValue());
		PhotoDao.getInstance().update(foto, main);
		// Raising the target to N sends the rebuilt preview of a phone-stored photo to the private
		// folder checked below.
		main.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;

		FotosGalerieActivity gallery = gallery();

		assertEquals(1, photos(gallery).size());
		File preview = new File(PhotoDao.getInstance().findById(foto.getId(), gallery).getPreviewPath());
		assertTrue(preview.length() > 0);
		// The rebuilt preview lives under the app's data folder, in app_files.
		assertTrue(preview.getPath().startsWith(new File(gallery.getApplicationInfo().dataDir, "app_files").getPath()));
	}

	/** Job 34: without an SD card the gallery says so and leaves every row as it is. */
	@Test
	public void noCardLeavesRowsAndSaysSo() throws IOException {
		item("Haus", "Kueche");
		photo("nofile", false, true);
		// Removed after the files are written, so only the gallery's behavior without a card
		// changes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		FotosGalerieActivity gallery = gallery();

		assertEquals(gallery.getString(R.string.keineSDKarte), ShadowToast.getTextOfLatestToast());
		// The row without a file survives because no repair runs.
		assertEquals(1, photos(gallery).size());
	}

	/** Job 35: a tap on a thumbnail opens that photo full screen. */
	@Test
	public void tapOpensPhotoFullScreen() throws IOException {
		item("Haus", "Kueche");
		TblFoto foto = photo("a", true, true);
		FotosGalerieActivity gallery = gallery();

		thumbnail(gallery, 0).performClick();

		Intent viewer = shadowOf(gallery).getNextStartedActivity();
		assertEquals(FotoOpenActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(foto.getId(), ((TblFoto) viewer.getParcelableExtra("TBL_FOTO")).getId());
		assertEquals(slave.getRowId(), ((TblSlave) viewer.getParcelableExtra("TBL_SLAVE")).getRowId());
		assertEquals(master.getId(), ((TblMaster) viewer.getParcelableExtra("TBL_MASTER")).getId());
		assertEquals(MenuNavigation.NAVIGATION_DETAIL, viewer.getStringExtra(MenuNavigation.EXTRA_NAVIGATION));
		// The gallery finishes itself when the viewer opens.
		assertTrue(gallery.isFinishing());
	}

	/** Job 36: long-press → "Foto löschen" → No keeps the photo, Yes deletes its files and row. */
	@Test
	public void longPressDeletesPhotoOnlyAfterYes() throws IOException {
		item("Haus", "Kueche");
		TblFoto foto = photo("a", true, true);
		FotosGalerieActivity gallery = gallery();
		// Closes the tip first so that ShadowDialog's latest dialog is the one chooseDelete opens.
		tipOk();

		chooseDelete(gallery);
		button(ShadowDialog.getLatestDialog(), R.string.dialogButtonNein).performClick();
		assertEquals(1, photos(gallery).size());

		chooseDelete(gallery);
		button(ShadowDialog.getLatestDialog(), R.string.dialogButtonJa).performClick();
		assertEquals(0, photos(gallery).size());
		assertFalse(new File(foto.getPath()).exists());
		assertFalse(new File(foto.getPreviewPath()).exists());
		assertFalse(new File(foto.getPreviewMiniPath()).exists());
		assertEquals(0, ((GridView) gallery.findViewById(R.id.fotoGridview)).getAdapter().getCount());
	}

	private static void chooseDelete(FotosGalerieActivity gallery) {
		// true means the long press was handled and opened the context menu dialog.
		assertTrue(thumbnail(gallery, 0).performLongClick());
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options instanceof ContextMenuDialog);
		ListView list = (ListView) options.findViewById(R.id.contextListView);
		// Position 0 of the context list is the delete option that leads to the confirmation.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's texts are the failure message, so a wrong dialog is easy to see.
		assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).toString(),
				AppHost.texts(ShadowDialog.getLatestDialog()).contains(gallery.getString(R.string.fotoLoeschen)));
	}

	/** Job 40: the camera tip shows until OK is pressed once. */
	@Test
	public void cameraTipShownUntilOk() {
		item("Haus", "Kueche");
		FotosGalerieActivity gallery = gallery();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertTrue(AppHost.texts(tip).toString().contains(gallery.getString(R.string.camerWechselDialog)));

		tipOk();

		assertFalse(tip.isShowing());
		// OK stores "1" under the camera tip setting.
		assertEquals("1", SettingsDao.getInstance().findByName(SettingsEnum.CAMERA_TIPP_DIALOG.getName(), gallery).getValue());
		gallery();
		// Opening the gallery again shows no new dialog, so the latest dialog is still the first
		// tip.
		assertTrue(ShadowDialog.getLatestDialog() == tip);
	}

	/** Job 41: the gallery's settings item opens the app settings, whose Back returns to the gallery. */
	@Test
	public void settingsFromGalleryReturnToIt() {
		item("Haus", "Kueche");
		FotosGalerieActivity gallery = gallery();
		tipOk();

		// Id 3 is the gallery's settings item.
		menu(gallery, 3);

		Intent toSettings = shadowOf(gallery).getNextStartedActivity();
		assertEquals(AppEinstellungenActivity.class.getName(), toSettings.getComponent().getClassName());
		assertEquals(MenuNavigation.FROM_FOTOS_GALERIE, toSettings.getStringExtra(MenuNavigation.EXTRA_NAVIGATION));
		assertTrue(gallery.isFinishing());
		AppEinstellungenActivity settings = Robolectric.buildActivity(AppEinstellungenActivity.class, toSettings).setup().get();
		settings.onBackPressed();
		// Back in settings must start the gallery again, with the same slave and master.
		FotosGalerieActivity back = open(shadowOf(settings).getNextStartedActivity());
		assertEquals(slave.getRowId(), ((TblSlave) back.getIntent().getParcelableExtra("TBL_SLAVE")).getRowId());
		assertEquals(master.getId(), ((TblMaster) back.getIntent().getParcelableExtra("TBL_MASTER")).getId());
	}

	/** Job 34: Back returns to the item hub. */
	@Test
	public void backReturnsToHub() {
		item("Haus", "Kueche");
		FotosGalerieActivity gallery = gallery();
		gallery.onBackPressed();
		Intent hub = shadowOf(gallery).getNextStartedActivity();
		assertEquals(SlaveDetailActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals(slave.getRowId(), ((TblSlave) hub.getParcelableExtra("TBL_SLAVE")).getRowId());
	}

	/** Job 37: "Foto hinzufügen" with the system camera; the camera writes the file, the app adds previews. */
	@Test
	public void systemCameraPhotoGetsPreviews() throws IOException {
		item("Haus", "Kueche");
		FotosGalerieActivity gallery = gallery();
		tipOk();
		// "0" selects the system camera path used below.
		camera(gallery, "0");

		menu(gallery, 0);

		ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The gallery asks for the capture result with request code 668.
		assertEquals(668, capture.requestCode);
		File output = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A placeholder row is stored before the camera returns, pointing at the same file the
		// camera will write.
		TblFoto placeholder = photos(gallery).iterator().next();
		assertEquals(output.getAbsolutePath(), placeholder.getPath());
		// Stands in for the camera writing a 64x48 photo to EXTRA_OUTPUT.
		jpeg(output, 64, 48);
		// Delivers RESULT_OK to the gallery, which then builds the previews for the placeholder.
		shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);

		TblFoto foto = PhotoDao.getInstance().findById(placeholder.getId(), gallery);
		assertTrue(new File(foto.getPreviewPath()).length() > 0);
		assertTrue(new File(foto.getPreviewMiniPath()).length() > 0);
		assertEquals(1, ((GridView) gallery.findViewById(R.id.fotoGridview)).getAdapter().getCount());
	}

	/** Job 37: a cancelled camera removes its own placeholder, not the photo last chosen in the gallery. */
	@Test
	public void cancelledCameraRemovesOnlyThePlaceholder() throws IOException {
		item("Haus", "Kueche");
		TblFoto chosen = photo("a", true, true);
		FotosGalerieActivity gallery = gallery();
		tipOk();
		camera(gallery, "0");
		thumbnail(gallery, 0).performLongClick();
		// Cancelling the context menu still leaves the long-pressed photo as the gallery's last
		// chosen one, which a cancelled camera must not delete.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		menu(gallery, 0);
		ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
		File output = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The existing photo plus the new placeholder.
		assertEquals(2, photos(gallery).size());
		shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

		Set<TblFoto> rows = photos(gallery);
		assertEquals(1, rows.size());
		assertEquals(chosen.getId(), rows.iterator().next().getId());
		assertTrue(new File(chosen.getPath()).exists());
		// The cancel also removes the file path the camera was given.
		assertFalse(output.exists());
	}

	/** Job 37: the trial allows two photos per item; the hint's buy button asks the store, unpaid stays trial. */
	@Test
	public void trialHintAfterTwoPhotosAndUnpaidStaysTrial() throws IOException {
		item("Haus", "Kueche");
		photo("a", true, true);
		// Two photos already reach the trial limit for one item.
		photo("b", true, true);
		FotosGalerieActivity gallery = gallery();
		tipOk();

		menu(gallery, 0);

		// -1 means no capture was started for a result.
		assertEquals(-1, lastRequest(gallery));
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(hint).toString().contains(TrialMessages.getInstance(gallery).getFotosTrialMessage()));
		button(hint, R.string.buyFullversion).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Buy binds exactly one service, the store request; with no purchase completed nothing
		// changes.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		assertEquals(AppVariant.CST.T, AppVariant.getInstance().getVariant(gallery));
		assertEquals("T", SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), gallery).getValue());
		// The refused add leaves the two photos as they were.
		assertEquals(2, photos(gallery).size());
		// Cancel closes the hint.
		button(hint, R.string.dialogButtonAbbrechen).performClick();
		assertFalse(hint.isShowing());
	}

	/** Job 37: no photo without a camera, without an SD card, or when a name holds a forbidden character. */
	@Test
	public void addPhotoRefusedWithoutCameraOrCardOrWithForbiddenName() {
		item("Haus", "Kueche");
		FotosGalerieActivity gallery = gallery();
		tipOk();
		camera(gallery, "0");

		// With no camera feature, the add only toasts.
		shadowOf(gallery.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		menu(gallery, 0);
		assertEquals(gallery.getString(R.string.keneRueckKamera), ShadowToast.getTextOfLatestToast());

		shadowOf(gallery.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// With the camera back but no card, the add toasts instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(gallery, 0);
		assertEquals(gallery.getString(R.string.keineSDKarte), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, lastRequest(gallery));
		// Neither refused attempt leaves a placeholder row.
		assertEquals(0, photos(gallery).size());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A second item call starts a new main activity and replaces the static master and slave,
		// so the helpers below use the "Tuer#2" item.
		item("Haus", "Tuer#2");
		FotosGalerieActivity forbidden = gallery();
		menu(forbidden, 0);
		// Only the start of the message is checked, because the toast continues past that first
		// string.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(gallery.getString(R.string.zeichenNichtErlaubtFotoFailed1)));
		assertEquals(-1, lastRequest(forbidden));
		assertEquals(0, photos(forbidden).size());
	}
}
