/*
 * Drives the list of objects of the active type under Robolectric: listing and opening, creating
 * with name checks and the trial limit, renaming and deleting along with their photo files, the
 * map, the PDF, CSV and archive exports, search and the purchase re-check. host() builds
 * MainActivity; the tests insert objects, items, GPS targets and photo files directly through the
 * DAOs and the helpers below, then open MasterActivity with the intent captured from btStart. Row
 * menus are driven by entry index through menu(), input dialogs through type(), and exports, which
 * finish later, through awaitExport's polling of the success toast. Results are read from the
 * DAOs, the files on disk and the recorded intents.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSettings;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.InputDialog;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.enumerations.Speicherort;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SettingsDao;
import de.ralvetra.services.SlaveDao;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

	/**
	 * The main screen built in host(); its context serves the DAOs, and it supplies the btStart
	 * intent.
	 */
	private MainActivity main;
	/**
	 * Captured once per test by open() and reused, so btStart is clicked only once however often
	 * the list is reopened.
	 */
	private Intent toMasters;

	@Before
	public void host() {
		AppHost.prepare();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Each call builds a new MasterActivity from the same intent and idles, so setup work such as
	 * the purchase check counted in rechecksPurchaseOnce settles before the test goes on.
	 */
	private MasterActivity open() {
		if (toMasters == null) {
			main.findViewById(R.id.btStart).performClick();
			toMasters = shadowOf(main).getNextStartedActivity();
		}
		MasterActivity masters = Robolectric.buildActivity(MasterActivity.class, toMasters).setup().get();
		idle();
		return masters;
	}

	/**
	 * Inserts an object directly through MasterDao under the selected type's id, stamped with the
	 * current time, bypassing the input dialog with its checks and limits.
	 */
	private TblMaster master(String name, String metadata) {
		TblMaster master = new TblMaster();
		master.setTimestamp(new Date());
		master.setMaster(name);
		master.setMetadata(metadata);
		master.setTblCustomId(TrialMessages.getInstance(main).getCustomData().getId());
		return MasterDao.getInstance().insert(master, main);
	}

	/**
	 * Adds an item with empty metadata; the owning object's id goes to the constructor.
	 */
	private TblSlave slave(TblMaster master, String name) {
		TblSlave slave = new TblSlave(master.getId());
		slave.setSlaveName(name);
		slave.setMetadata("");
		return SlaveDao.getInstance().insert(slave, main);
	}

	/** A photo as the camera leaves it: original and preview under <files>/<type>/<object>/. */
	private TblFoto photo(TblMaster master, TblSlave slave) throws IOException {
		// The folder is the type's master name, then the object name; renamesObjectAndMovesPhotos
		// expects this folder to change on rename.
		String type = TrialMessages.getInstance(main).getMasterName();
		File dir = new File(main.getExternalFilesDir(null), type + "/" + master.getMaster());
		dir.mkdirs();
		// The file name joins type, object, item, a counter and a date with '#'; the rename test
		// expects the "#<object>#" part to change.
		String name = type + "#" + master.getMaster() + "#" + slave.getSlaveName() + "#1#16.12.2025";
		TblFoto foto = new TblFoto();
		foto.setTblMasterId(master.getId());
		foto.setTblSlaveId(slave.getRowId());
		foto.setLocation(Speicherort.SDKARTE.getValue());
		// Both files get the same few bytes; only their existence and paths matter to the tests.
		foto.setPath(write(new File(dir, name + ".jpg")));
		foto.setPreviewPath(write(new File(dir, name + "_thumbnail.jpg")));
		return PhotoDao.getInstance().insert(foto, main);
	}

	/**
	 * Writes five fixed bytes, closes the stream and returns the absolute path stored on the row.
	 */
	private static String write(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		out.close();
		return file.getAbsolutePath();
	}

	private TblGPSTarget gps(TblSlave slave) {
		// The values 50.5, 9.75 and 312.0 are what the PDF and CSV checks look for: "N 50.5" in
		// the report and CSV fields 16, 17 and 14.
		TblGPSTarget target = new TblGPSTarget(50.5, 9.75, 312.0);
		target.setTblSlaveId(slave.getRowId());
		return GpsTargetDao.getInstance().insert(target, main);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/**
	 * Finds the button by its visible text through AppHost.button, then idles.
	 */
	private static void click(Dialog dialog, String text) {
		AppHost.button(dialog, text).performClick();
		idle();
	}

	private static void type(Dialog dialog, String title, String metadata) {
		((EditText) dialog.findViewById(R.id.txTitle)).setText(title);
		((EditText) dialog.findViewById(R.id.txMetadata)).setText(metadata);
		// Whether the dialog closes or stays open is decided by the code under test; the tests
		// check it.
		click(dialog, R.id.btSpeichern);
	}

	/** The row's menu button, then the entry at that place (maps, rename, delete, PDF, CSV, share). */
	private static Dialog menu(MasterActivity masters, int row, int entry) {
		ListView list = masters.getListView();
		// getView with a null convertView builds a fresh row view whose menu button opens the
		// context dialog; the entry is then clicked by position, with an id equal to the position.
		list.getAdapter().getView(row, null, list).findViewById(R.id.menuButton).performClick();
		((ListView) dialog().findViewById(R.id.contextListView)).performItemClick(null, entry, entry);
		idle();
		// Returns the latest dialog; for entries that start an activity or only show a toast, this
		// is whatever dialog was shown last.
		return dialog();
	}

	private static void newEntry(MasterActivity masters) {
		// The ActionMenuItem's item id, 3, is what onOptionsItemSelected dispatches on for a new
		// entry; opensSearch uses 6.
		masters.onOptionsItemSelected(new ActionMenuItem(masters, 0, 3, 0, 0, "neu"));
		idle();
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Collects "name|metadata" for every object of the selected type in the order the DAO's
		// set yields them; the set is cast unchecked.
		for (TblMaster master : (Set<TblMaster>) MasterDao.getInstance().findByCustomId(main,
				TrialMessages.getInstance(main).getCustomData().getId())) {
			names.add(master.getMaster() + "|" + master.getMetadata());
		}
		return names;
	}

	private static void awaitExport(MasterActivity masters) throws InterruptedException {
		String done = masters.getString(R.string.fileExportErfolgreich);
		// Exports end with the success toast; the loop sleeps 25 ms and idles up to 400 times,
		// about 10 seconds, stopping early once the toast appears.
		for (int i = 0; i < 400 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			idle();
		}
		// If the toast never came, the failure shows the last toast text instead.
		assertEquals(done, ShadowToast.getTextOfLatestToast());
	}

	private static File only(File dir) {
		// listFiles returns null for a missing folder, so a missing export folder fails here with
		// a NullPointerException rather than the count check.
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		return files[0];
	}

	/** Job 14: the objects of the active type are listed by name; a row opens its items, Back goes to Main. */
	@Test
	public void listsObjectsAndOpensOne() {
		master("Zelt", "");
		master("Haus", "Weg 1");
		MasterActivity masters = open();
		ListView list = masters.getListView();
		// Two objects inserted give two rows; the title is the type's master name.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(TrialMessages.getInstance(main).getMasterName(), masters.getTitle().toString());
		List<String> row = AppHost.texts(list.getAdapter().getView(0, null, list));
		// Haus, inserted second, comes first.
		assertEquals("Haus", row.get(0));
		assertTrue(row.contains("Weg 1"));
		// The row also shows the metadata and the item count, zero here, labelled with the slave
		// name.
		assertTrue(row.contains(TrialMessages.getInstance(main).getSlaveName() + ": 0"));

		// Position 1 is Zelt; the click passes it to SlaveActivity as the TBL_MASTER extra and
		// finishes the list.
		list.performItemClick(null, 1, 1);
		Intent toSlaves = shadowOf(masters).getNextStartedActivity();
		assertEquals(SlaveActivity.class.getName(), toSlaves.getComponent().getClassName());
		assertEquals("Zelt", ((TblMaster) toSlaves.getParcelableExtra("TBL_MASTER")).getMaster());
		assertTrue(masters.isFinishing());

		MasterActivity again = open();
		// Back from the list starts MainActivity.
		again.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 14: a long press on an object opens its menu and no more. */
	@Test
	public void longPressOpensOnlyTheMenu() {
		master("Haus", "");
		MasterActivity masters = open();
		// Long press on row 0: the context dialog shows, and no activity starts.
		SlaveActivityTest.longPress(masters.getListView(), 0);
		assertTrue(dialog().findViewById(R.id.contextListView).isShown());
		assertNull(shadowOf(masters).getNextStartedActivity());
		assertFalse(masters.isFinishing());
	}

	/** Job 15: "Neuer Eintrag" asks for name and metadata and adds the object to the active type, in the afternoon with its hour. */
	@Test
	public void createsObject() {
		// afternoon() returns the previous default zone, which the finally block restores so later
		// tests keep their time zone.
		TimeZone zone = GpsKoordinatenActivityTest.afternoon();
		try {
			MasterActivity masters = open();
			newEntry(masters);
			// Leading and trailing spaces are trimmed, so the stored name is "Haus".
			type(dialog(), "  Haus  ", "Weg 1");
			assertEquals(Arrays.asList("Haus|Weg 1"), names());
			assertEquals(1, masters.getListAdapter().getCount());
			String time = ((TblMaster) masters.getListAdapter().getItem(0)).getTimestamp();
			// Characters 11 and 12 of the timestamp string are compared as text with "13", so only
			// an hour of 13 or later passes; the timestamp is the failure message.
			assertTrue(time, time.substring(11, 13).compareTo("13") >= 0);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Jobs 15, 25: a stored setting, and an object or item built before its insert, survive a parcel (an intent's extras). */
	@Test
	public void rowsCrossAParcel() {
		TblSettings setting = SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), main);
		// A settings row read from the database keeps its value T through the parcel.
		assertEquals("T", parcelled(setting).getValue());
		TblMaster master = new TblMaster();
		master.setMaster("Haus");
		// An object that was never inserted and never given a slave count reads 0 after the
		// parcel.
		assertEquals(0L, parcelled(master).getSlaveCount().longValue());
		TblSlave slave = new TblSlave(7L);
		slave.setSlaveName("Kueche");
		// The item keeps the master id 7 given to its constructor.
		assertEquals(7L, parcelled(slave).getMasterId().longValue());
	}

	/**
	 * Writes the row as a Parcelable, rewinds to position 0 so the read starts at its header,
	 * reads it back with the row class's loader and recycles the parcel.
	 */
	private static <T extends Parcelable> T parcelled(T row) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(row, 0);
		parcel.setDataPosition(0);
		T back = parcel.readParcelable(row.getClass().getClassLoader());
		parcel.recycle();
		return back;
	}

	/** Job 15: empty, too long, '#', '/' and duplicate names (also with a trailing space) are refused and the dialog stays. */
	@Test
	public void refusesBadNames() {
		master("Haus", "");
		MasterActivity masters = open();
		newEntry(masters);
		Dialog input = dialog();
		// Each pair holds the typed name and the name of the string resource expected as the
		// toast; the second name is 51 characters, one past 50.
		String[][] cases = { { "", "bitteWertEingeben" }, { "12345678901234567890123456789012345678901234567890x", "Titel50Zeichen" },
				{ "Haus#2", "rauteNichtErlaubt" }, { "Haus/2", "zeichenNichtErlaubt" }, { "Haus", "elementExistiertBereits" },
				{ "Haus ", "elementExistiertBereits" } };
		for (String[] c : cases) {
			// The same dialog is used for every case, since a refused name must leave it open.
			type(input, c[0], "");
			// The resource id is looked up by name at run time; the typed name is the failure
			// message.
			assertEquals(c[0], masters.getString(masters.getResources().getIdentifier(c[1], "string", masters.getPackageName())),
					ShadowToast.getTextOfLatestToast());
			assertTrue(c[0], input.isShowing());
		}
		// After all six tries only the pre-inserted Haus exists.
		assertEquals(Arrays.asList("Haus|"), names());
	}

	/** Issue 7: the trial (T) keeps six objects; the seventh shows the hint whose buy button asks billing, unpaid stays T. */
	@Test
	public void trialStopsAtSixObjects() {
		// Five objects go in directly and the sixth through the dialog, which reaches the trial
		// limit of six.
		for (int i = 1; i <= 5; i++) {
			master("Haus " + i, "");
		}
		MasterActivity masters = open();
		newEntry(masters);
		type(dialog(), "Haus 6", "");
		assertEquals(6, names().size());

		// The seventh new entry shows the trial hint instead of an InputDialog.
		newEntry(masters);
		Dialog hint = dialog();
		assertFalse(hint instanceof InputDialog);
		assertTrue(AppHost.texts(hint).contains("\n" + TrialMessages.getInstance(main).getMasterTrialMessage() + "\n"));
		click(hint, masters.getString(R.string.buyFullversion));
		// Two bound connections: one from opening the list, as in rechecksPurchaseOnce, and one
		// from the buy button.
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		assertEquals(AppVariant.CST.T, AppVariant.getInstance().getVariantType(masters));
		assertEquals("T", SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), main).getValue());
		// Cancel closes the hint, and there are still six objects.
		click(hint, masters.getString(R.string.dialogButtonAbbrechen));
		assertFalse(hint.isShowing());
		assertEquals(6, names().size());
	}

	/** Job 16: rename moves the photos to the new folder; same name saves the metadata; Cancel, Back after a refused duplicate and duplicates change nothing. */
	@Test
	public void renamesObjectAndMovesPhotos() throws IOException {
		TblMaster haus = master("Haus", "Weg 1");
		master("Zelt", "");
		// One photo under Haus; its folder is captured before the rename moves it.
		TblFoto foto = photo(haus, slave(haus, "Kueche"));
		File oldDir = new File(foto.getPath()).getParentFile();
		MasterActivity masters = open();

		// Entry 1 is rename; the dialog is prefilled with the current name.
		Dialog rename = menu(masters, 0, 1);
		assertEquals("Haus", ((EditText) rename.findViewById(R.id.txTitle)).getText().toString());
		type(rename, "Villa", "Weg 2");
		assertEquals(Arrays.asList("Villa|Weg 2", "Zelt|"), names());
		TblFoto moved = PhotoDao.getInstance().findById(foto.getId(), main);
		// Expected path: a sibling folder named Villa, with "#Haus#" in the file name replaced by
		// "#Villa#"; the preview moves too and the original is gone.
		assertEquals(new File(oldDir.getParentFile(), "Villa/" + new File(foto.getPath()).getName().replace("#Haus#", "#Villa#")),
				new File(moved.getPath()));
		assertTrue(new File(moved.getPath()).exists());
		assertTrue(new File(moved.getPreviewPath()).exists());
		assertFalse(new File(foto.getPath()).exists());

		// Renaming to the same name only updates the metadata to Weg 3.
		type(menu(masters, 0, 1), "Villa", "Weg 3");
		// "Zelt " with a trailing space still clashes with Zelt: a toast appears and the dialog
		// stays; Back then drops it without saving Weg 5.
		type(menu(masters, 0, 1), "Zelt ", "Weg 5");
		assertEquals(masters.getString(R.string.elementExistiertBereits), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		dialog().onBackPressed();
		idle();
		rename = menu(masters, 0, 1);
		((EditText) rename.findViewById(R.id.txMetadata)).setText("Weg 4");
		// Cancel after editing the metadata discards Weg 4, so the list still reads Villa|Weg 3.
		click(rename, R.id.btAbbrechen);
		assertEquals(Arrays.asList("Villa|Weg 3", "Zelt|"), names());
	}

	/** Job 17: No keeps the object; Yes removes it with its items, GPS targets, photos and photo folder. */
	@Test
	public void deletesObjectWithItsData() throws IOException {
		TblMaster haus = master("Haus", "");
		TblSlave kueche = slave(haus, "Kueche");
		TblGPSTarget target = gps(kueche);
		TblFoto foto = photo(haus, kueche);
		TblMaster zelt = master("Zelt", "");
		slave(zelt, "Vorzelt");
		MasterActivity masters = open();

		// Entry 2 is delete; No leaves both objects.
		click(menu(masters, 0, 2), masters.getString(R.string.dialogButtonNein));
		assertEquals(2, names().size());

		// Yes removes Haus with its item, GPS target, photo row, both files and the photo folder,
		// while Zelt keeps its item.
		click(menu(masters, 0, 2), masters.getString(R.string.dialogButtonJa));
		assertEquals(Arrays.asList("Zelt|"), names());
		assertEquals(1, masters.getListAdapter().getCount());
		assertTrue(SlaveDao.getInstance().findByMasterId(haus.getId(), main).isEmpty());
		assertEquals(1, SlaveDao.getInstance().findByMasterId(zelt.getId(), main).size());
		// The target is looked up by its item id because the item itself is gone.
		assertNull(GpsTargetDao.getInstance().findBySlaveId(target.getTblSlaveId(), main));
		assertNull(PhotoDao.getInstance().findById(foto.getId(), main));
		assertFalse(new File(foto.getPath()).exists());
		assertFalse(new File(foto.getPreviewPath()).exists());
		assertFalse(new File(foto.getPath()).getParentFile().exists());
	}

	/** Job 18: the object's GPS points open on the map screen. */
	@Test
	public void showsObjectOnMap() {
		master("Haus", "");
		MasterActivity masters = open();
		// Entry 0 is the map; it starts GoogleMapsv2 with the object as TBL_MASTER and finishes
		// the list.
		menu(masters, 0, 0);
		Intent map = shadowOf(masters).getNextStartedActivity();
		assertEquals(GoogleMapsv2.class.getName(), map.getComponent().getClassName());
		assertEquals("Haus", ((TblMaster) map.getParcelableExtra("TBL_MASTER")).getMaster());
		assertTrue(masters.isFinishing());
	}

	/** Job 19: the PDF report holds the object with its items and goes out by e-mail with the photos. */
	@Test
	public void writesPdfReport() throws Exception {
		// Exports check the external storage state; MEDIA_MOUNTED lets them write, while
		// stopsWithoutCardOrMapsApp sets it to removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TblMaster haus = master("Haus", "");
		TblSlave kueche = slave(haus, "Kueche");
		gps(kueche);
		TblFoto foto = photo(haus, kueche);
		MasterActivity masters = open();

		// Entry 3 is PDF; ticking pictures and e-mail adds the photo copy and the send intent.
		Dialog pdf = menu(masters, 0, 3);
		((CheckBox) pdf.findViewById(R.id.checkBoxBilder)).setChecked(true);
		((CheckBox) pdf.findViewById(R.id.checkBoxSendEmail)).setChecked(true);
		click(pdf, R.id.btExport);
		awaitExport(masters);

		// The export lands in a single subfolder of the named folder, named after the object
		// followed by "_".
		File folder = only(new File(Environment.getExternalStorageDirectory(), "CST PDF-Export"));
		assertTrue(folder.getName().startsWith("Haus_"));
		File report = new File(folder, "Haus.pdf");
		PDDocument document = PDDocument.load(report);
		// PDFBox reads the text back; "Haus - Kueche" and "N 50.5" come from the item and its GPS
		// target.
		String text = new PDFTextStripper().getText(document);
		document.close();
		assertTrue(text, text.contains("Haus - Kueche"));
		assertTrue(text, text.contains("N 50.5"));
		assertTrue(new File(folder, new File(foto.getPath()).getName()).exists());

		Intent chooser = shadowOf(masters).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Attachments are the report first, then the photo at its original path, not the copy.
		assertEquals(Uri.fromFile(report), files.get(0));
		assertEquals(Uri.fromFile(new File(foto.getPath())), files.get(1));
	}

	/** Job 20: the CSV export writes one ;-separated row per photo of the ticked objects and copies the photo it names beside it. */
	@Test
	public void writesCsvExport() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TblMaster haus = master("Haus", "Weg 1");
		TblSlave kueche = slave(haus, "Kueche");
		gps(kueche);
		TblFoto foto = photo(haus, kueche);
		master("Zelt", "");
		MasterActivity masters = open();

		// Entry 4 is CSV; step 1 takes the picture option, and step 2 lists the objects to export.
		Dialog step1 = menu(masters, 0, 4);
		((CheckBox) step1.findViewById(R.id.checkBoxBilder)).setChecked(true);
		click(step1, R.id.btWeiter);
		Dialog step2 = dialog();
		assertTrue(AppHost.texts(step2).containsAll(Arrays.asList("Haus", "Zelt")));
		click(step2, R.id.btExport);
		awaitExport(masters);

		File folder = only(new File(Environment.getExternalStorageDirectory(), "CST CSV-Export"));
		// The CSV file carries its folder's name.
		File csv = new File(folder, folder.getName() + ".csv");
		List<String> lines = Files.readAllLines(csv.toPath(), Charset.defaultCharset());
		assertEquals(2, lines.size());
		// A header and one row for the one photo; the header is split with the default limit,
		// which drops trailing empty fields, while the row is split with -1, which keeps them,
		// hence 28 versus 29.
		assertEquals(28, lines.get(0).split(";").length);
		String[] row = lines.get(1).split(";", -1);
		assertEquals(29, row.length);
		// Field positions traced from the inserted data: 1 type name, 5 and 6 object id and name,
		// 7 metadata, 8 and 9 item id and name, 14, 16 and 17 the GPS values, 27 the photo file
		// name.
		assertEquals(TrialMessages.getInstance(main).getMasterName(), row[1]);
		assertEquals(haus.getId().toString(), row[5]);
		assertEquals("Haus", row[6]);
		assertEquals("Weg 1", row[7]);
		assertEquals(kueche.getRowId().toString(), row[8]);
		assertEquals("Kueche", row[9]);
		assertTrue(row[14].startsWith("312"));
		assertEquals("50.5", row[16]);
		assertEquals("9.75", row[17]);
		assertEquals(new File(foto.getPath()).getName(), row[27]);
		assertTrue(new File(folder, row[27]).exists());
		// No e-mail option was ticked, so no activity starts.
		assertNull(shadowOf(masters).getNextStartedActivity());
	}

	/** Job 21: sharing one object writes the archive with its data file and the items' photo archives. */
	@Test
	public void sharesObjectAsArchive() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TblMaster haus = master("Haus", "");
		TblSlave kueche = slave(haus, "Kueche");
		photo(haus, kueche);
		MasterActivity masters = open();

		// Entry 5 is share; pictures come pre-ticked.
		Dialog share = menu(masters, 0, 5);
		assertTrue(((CheckBox) share.findViewById(R.id.checkBoxBilder)).isChecked());
		((CheckBox) share.findViewById(R.id.checkBoxSendEmail)).setChecked(true);
		click(share, R.id.btOk);
		awaitExport(masters);

		// One subfolder holding one archive; despite the .rar ending, ZipInputStream reads it.
		File archive = only(only(new File(Environment.getExternalStorageDirectory(), "CST Export")));
		assertTrue(archive.getName().endsWith(".rar"));
		List<String> entries = new ArrayList<String>();
		String data = null;
		ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
		// Collects the entry names and decodes the .cst data entry as ISO-8859-1 text.
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			entries.add(entry.getName());
			if (entry.getName().endsWith(".cst")) {
				data = new String(read(zip), "ISO-8859-1");
			}
		}
		zip.close();
		assertEquals(2, entries.size());
		// Two entries: the item's photo archive, named "1#<item row id>.rar", comes first, and the
		// other is the data file.
		assertEquals("1#" + kueche.getRowId() + ".rar", entries.get(0));
		assertTrue(data.contains("Haus") && data.contains("Kueche"));
		Intent mail = shadowOf(masters).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals(Uri.fromFile(archive), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
	}

	/**
	 * Copies through a 4 KiB buffer until read returns no more bytes; on a ZipInputStream this
	 * ends at the end of the current entry.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Without SD card the PDF/CSV exports and the share stop with a hint; without the Maps app the map shows a hint. */
	@Test
	public void stopsWithoutCardOrMapsApp() {
		// With the card removed, PDF and CSV show keineSDKarte right away, while share shows
		// sdCardEinlegen only after OK.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		master("Haus", "");
		MasterActivity masters = open();
		menu(masters, 0, 3);
		assertEquals(masters.getString(R.string.keineSDKarte), ShadowToast.getTextOfLatestToast());
		// Both exports show the same text, so the reset keeps the CSV check from passing on the
		// PDF's toast.
		ShadowToast.reset();
		menu(masters, 0, 4);
		assertEquals(masters.getString(R.string.keineSDKarte), ShadowToast.getTextOfLatestToast());
		click(menu(masters, 0, 5), R.id.btOk);
		assertEquals(masters.getString(R.string.sdCardEinlegen), ShadowToast.getTextOfLatestToast());

		// Removing the maps package makes entry 0 show the not-installed hint and start nothing.
		shadowOf(masters.getPackageManager()).removePackage("com.google.android.apps.maps");
		Dialog hint = menu(masters, 0, 0);
		assertTrue(AppHost.texts(hint).contains("\n" + masters.getString(R.string.googleMapsNotInstalled) + "\n"));
		assertNull(shadowOf(masters).getNextStartedActivity());
	}

	/** Job 22: the search button opens the search screen. */
	@Test
	public void opensSearch() {
		MasterActivity masters = open();
		// Item id 6 is search; it starts SearchActivity and finishes the list.
		masters.onOptionsItemSelected(new ActionMenuItem(masters, 0, 6, 0, 0, "suchen"));
		assertEquals(SearchActivity.class.getName(), shadowOf(masters).getNextStartedActivity().getComponent().getClassName());
		assertTrue(masters.isFinishing());
	}

	/** Job 23: the first open asks billing; unpaid keeps the trial and stores today as check date, so the next open asks no more, until a week after a date past the 15th. */
	@Test
	public void rechecksPurchaseOnce() {
		// The VERSION row id is read before the check; afterwards the value is still T but under a
		// new id, so the row was rewritten.
		Long version = SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), main).getId();
		MasterActivity masters = open();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		assertEquals("T", SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), main).getValue());
		assertFalse(version.equals(SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), main).getId()));
		assertEquals(AppVariant.CST.T, AppVariant.getInstance().getVariantType(masters));
		// After the unpaid check, PURCHASE holds today's date as dd.MM.yyyy, and reopening the
		// list binds nothing new.
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
				SettingsDao.getInstance().findByName(SettingsEnum.PURCHASE.getName(), main).getValue());
		open();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

		// A date in the second half of a month (a Monday) re-checks after a week.
		TblSettings purchase = SettingsDao.getInstance().findByName(SettingsEnum.PURCHASE.getName(), main);
		// An old check date in the second half of a month makes the next open check again, which
		// gives a second bound connection.
		purchase.setValue("20.01.2020");
		SettingsDao.getInstance().update(purchase, main);
		open();
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}
}
