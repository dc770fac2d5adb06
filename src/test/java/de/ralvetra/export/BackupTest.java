/*
 * Tests backup export and import from the settings screens end to end, with real files on the
 * shadow external storage. object builds an object with items, a GPS target on the first item and
 * one photo file per item whose content is the item's name. exportScreen ticks objects on the
 * export screen and starts the export, and archive finds the single archive that run produced.
 * importFrom walks the file picker to a folder and a file and returns the toast the import leaves.
 * AsyncTasks run inline and the main looper is idled after each action, so results can be asserted
 * right away, and failure paths check that no toast, mail or leftover folder remains.
 */
package de.ralvetra.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.activities.EinstellungenActivity;
import de.ralvetra.activities.EinstellungenActivityTest;
import de.ralvetra.activities.EinstellungenExportActivity;
import de.ralvetra.activities.FileDialogActivity;
import de.ralvetra.activities.MainActivity;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ShareDialog;
import de.ralvetra.enumerations.Speicherort;
import de.ralvetra.enumerations.ThumbnailEnum;
import de.ralvetra.helper.StorageHelper;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.PhotoFileStore;
import de.ralvetra.services.SlaveDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	private MainActivity main;

	@Before
	public void host() {
		AppHost.prepare();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Background tasks run on the calling thread, so export and import work completes within
		// the click; their main-thread follow-ups still need the looper idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Public and static so other tests can build the same fixture; the object is inserted first so
	 * its id can be given to its items and photos.
	 */
	public static TblMaster object(Activity activity, TblCustom custom, String name, String... items) throws IOException {
		TblMaster master = new TblMaster();
		master.setMaster(name);
		master.setTblCustomId(custom.getId());
		master.setSlaveCount((long) items.length);
		master.setMetadata("Kellerweg 3");
		master.setTimestamp(new Date());
		MasterDao.getInstance().insert(master, activity);
		for (String item : items) {
			TblSlave slave = new TblSlave(master.getId());
			slave.setSlaveName(item);
			slave.setDescription("Notiz " + item);
			slave.setPhotoCount(1L);
			slave.setMetadata("Fach " + item);
			SlaveDao.getInstance().insert(slave, activity);
			// Only the first item gets a GPS target, so the import test sees both an item with a
			// target and one without.
			if (item.equals(items[0])) {
				TblGPSTarget target = new TblGPSTarget(48.1372, 11.5755, 519.5);
				target.setTblSlaveId(slave.getRowId());
				GpsTargetDao.getInstance().insert(target, activity);
			}
			TblFoto foto = new TblFoto();
			foto.setTblMasterId(master.getId());
			foto.setTblSlaveId(slave.getRowId());
			foto.setLocation(Speicherort.SDKARTE.getValue());
			// The photo row is inserted before its files are created, so it already has the id
			// that the import test later finds in the file name; the paths are written back with a
			// second update.
			PhotoDao.getInstance().insert(foto, activity);
			File file = PhotoFileStore.getInstance().createPhotoFile(activity, foto, slave, master, ThumbnailEnum.ORIGINAL, true);
			File preview = PhotoFileStore.getInstance().createPhotoFile(activity, foto, slave, master, ThumbnailEnum.THUMBNAIL, true);
			FileOutputStream out = new FileOutputStream(file);
			// Each original holds the item name as UTF-8 bytes, so the export size and the
			// imported file content can be checked against known values.
			out.write(item.getBytes("UTF-8"));
			out.close();
			foto.setPath(file.getAbsolutePath());
			foto.setPreviewPath(preview.getAbsolutePath());
			PhotoDao.getInstance().update(foto, activity);
		}
		return master;
	}

	private EinstellungenActivity hub() {
		main.findViewById(R.id.btEinstellungen).performClick();
		return Robolectric.buildActivity(EinstellungenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static Intent press(Activity screen, int buttonId) {
		screen.findViewById(buttonId).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	private TblCustom custom(String plural) {
		// Linear search over all types by plural master name; returns null when none matches.
		for (TblCustom custom : (Set<TblCustom>) CustomDao.getInstance().findAll(main)) {
			if (custom.getNameMasterPlural().equals(plural)) {
				return custom;
			}
		}
		return null;
	}

	private EinstellungenExportActivity exportScreen(String... names) throws Exception {
		EinstellungenExportActivity export = Robolectric.buildActivity(EinstellungenExportActivity.class, press(hub(), R.id.btExport)).setup().get();
		ExpandableListAdapter list = export.getExpandableListAdapter();
		for (int g = 0; g < list.getGroupCount(); g++) {
			for (int c = 0; c < list.getChildrenCount(g); c++) {
				// Child views are built straight from the adapter, and a box is clicked only when
				// its label equals one of the given object names; with no names nothing is ticked.
				CheckBox box = (CheckBox) list.getChildView(g, c, false, null, null).findViewById(R.id.cbCustom);
				if (Arrays.asList(names).contains(box.getText().toString())) {
					box.performClick();
				}
			}
		}
		// Menu item 0 starts the export for whatever is ticked.
		EinstellungenActivityTest.menu(export, 0);
		return export;
	}

	private static File archive() {
		// Each export run makes one folder under "CST Export"; exactly one run is expected, and
		// its first file is taken as the archive.
		File[] runs = new File(Environment.getExternalStorageDirectory(), "CST Export").listFiles();
		assertEquals(1, runs.length);
		return runs[0].listFiles()[0];
	}

	private static List<String> entries(File zip) throws IOException {
		List<String> names = new ArrayList<String>();
		ZipFile file = new ZipFile(zip);
		for (ZipEntry entry : Collections.list(file.entries())) {
			names.add(entry.getName());
		}
		file.close();
		// Sorted so the order is fixed: "1#..." names come before "Export_..." because '1' sorts
		// before 'E'.
		Collections.sort(names);
		return names;
	}

	private String importFrom(String folder, String file) {
		FileDialogActivity picker = Robolectric.buildActivity(FileDialogActivity.class, press(hub(), R.id.btImport)).setup().get();
		ListView files = picker.getListView();
		// The picker is walked twice, first into the folder and then onto the file. Each search
		// starts from the last row and moves up until the row's "key" equals the step, and the
		// rows are counted again after the folder click changes the list.
		for (String step : new String[] { folder, file }) {
			int row = files.getAdapter().getCount() - 1;
			while (!((Map) files.getAdapter().getItem(row)).get("key").equals(step)) {
				row--;
			}
			files.performItemClick(files.getAdapter().getView(row, null, files), row, row);
		}
		picker.findViewById(R.id.fdButtonSelect).performClick();
		// Idling lets the import finish and post its toast before the return to the settings
		// screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(EinstellungenActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Job 49: the ticked object goes into Export_<ts>.rar with the data file and one photo archive per item, and is mailed. */
	@Test
	public void exportWritesTheTickedObjectAndMailsIt() throws Exception {
		TblCustom tatorte = custom("Tatorte");
		TblMaster haus = object(main, tatorte, "Haus Nord", "Kueche", "Bad");
		object(main, tatorte, "Garten", "Beet");
		EinstellungenExportActivity export = exportScreen("Haus Nord");
		Dialog share = ShadowDialog.getLatestDialog();
		// The share dialog shows the photo size of the ticked object only: "Kueche" is 6 bytes and
		// "Bad" is 3, giving 9 B, while "Garten" is not ticked.
		assertTrue(AppHost.texts(share).contains(main.getString(R.string.bilderAlsZip) + " (9 B)"));
		((CheckBox) share.findViewById(R.id.checkBoxSendEmail)).setChecked(true);
		share.findViewById(R.id.btOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(main.getString(R.string.fileExportErfolgreich), ShadowToast.getTextOfLatestToast());
		File archive = archive();
		assertTrue(archive.getName().matches("Export_[0-9._]+\\.rar"));
		List<String> entries = entries(archive);
		// Three entries: one photo archive per item of "Haus Nord", named "1#" plus the item row
		// id, and one .cst data file, which sorts last.
		assertEquals(3, entries.size());
		for (TblSlave item : SlaveDao.getInstance().findByMasterId(haus.getId(), main)) {
			String inner = "1#" + item.getRowId() + ".rar";
			assertTrue(entries.contains(inner));
		}
		assertTrue(entries.get(2).matches("Export_[0-9._]+\\.cst"));
		// Only the archive is left in the run folder.
		assertEquals(Arrays.asList(archive.getName()), Arrays.asList(archive.getParentFile().list()));
		Intent mail = shadowOf(export).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		// With mail ticked, the chooser carries an ACTION_SEND_MULTIPLE whose stream list is
		// exactly the archive file.
		assertEquals(Arrays.asList(Uri.fromFile(archive)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	/** Job 50: importing the export gives a selected copy of the type with the same objects, items, metadata, targets and photos. */
	@Test
	public void importGivesBackTheExportedObject() throws Exception {
		TblMaster haus = object(main, custom("Tatorte"), "Haus Nord", "Kueche", "Bad");
		exportScreen("Haus Nord");
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The archive's parent is the run folder, which is picked first in the file dialog.
		assertEquals(main.getString(R.string.importWarErfolgreich), importFrom(archive().getParentFile().getName(), archive().getName()));
		TblCustom copy = custom("Tatorte Kopie");
		// The import adds the type as "Tatorte Kopie" and makes it the selected one.
		assertEquals(copy.getId(), CustomDao.getInstance().findSelected(main).getId());
		Set<TblMaster> masters = MasterDao.getInstance().findByCustomId(main, copy.getId());
		assertEquals(1, masters.size());
		TblMaster imported = masters.iterator().next();
		assertEquals("Haus Nord", imported.getMaster());
		assertEquals(haus.getTimestamp(), imported.getTimestamp());
		assertEquals("Kellerweg 3", imported.getMetadata());
		// Original and imported items are compared in pairs, which relies on both lookups
		// returning items in the same order.
		Iterator<TblSlave> originals = SlaveDao.getInstance().findByMasterId(haus.getId(), main).iterator();
		File folder = new File(StorageHelper.getInstance().getStorageDir(main), "Tatorte Kopie/Haus Nord");
		for (TblSlave item : SlaveDao.getInstance().findByMasterId(imported.getId(), main)) {
			TblSlave original = originals.next();
			assertEquals(original.getSlaveName(), item.getSlaveName());
			assertEquals(original.getDescription(), item.getDescription());
			assertEquals("Fach " + item.getSlaveName(), item.getMetadata());
			TblGPSTarget from = GpsTargetDao.getInstance().findBySlaveId(original.getRowId(), main);
			TblGPSTarget to = GpsTargetDao.getInstance().findBySlaveId(item.getRowId(), main);
			assertEquals(from == null, to == null);
			if (from != null) {
				assertEquals(from.getLatitude(), to.getLatitude());
				assertEquals(from.getLongitude(), to.getLongitude());
				assertEquals(from.getLatitudeDecimal(), to.getLatitudeDecimal());
				assertEquals(from.getLongitudeDegMinSec(), to.getLongitudeDegMinSec());
				assertEquals(from.getHeight(), to.getHeight());
				assertEquals(from.getTime(), to.getTime());
			}
			Set<TblFoto> fotos = PhotoDao.getInstance().findBySlaveId(item.getRowId(), main);
			assertEquals(1, fotos.size());
			File photo = new File(fotos.iterator().next().getPath());
			assertEquals(folder, photo.getParentFile());
			// Imported photo files live under the copied type and object folder and are named from
			// type, object, item and photo id joined by "#".
			assertTrue(photo.getName().startsWith("Tatorte Kopie#Haus Nord#" + item.getSlaveName() + "#" + fotos.iterator().next().getId() + "#"));
			assertEquals(item.getSlaveName(), new String(Files.readAllBytes(photo.toPath()), "UTF-8"));
		}
	}

	/** Export needs a ticked object and a mounted SD card. */
	@Test
	public void exportNeedsATickedObjectAndAnSdCard() throws Exception {
		object(main, custom("Tatorte"), "Haus Nord", "Kueche");
		exportScreen();
		assertEquals(main.getString(R.string.bitteObjektAuswaehlen), ShadowToast.getTextOfLatestToast());
		// With storage removed, the export stops after the toast, before any share dialog or
		// folder is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		exportScreen("Haus Nord");
		assertEquals(main.getString(R.string.keineSDKarte), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "CST Export").exists());
	}

	/** A backup, CSV or PDF export whose folder cannot be made shows the error dialog, no success and no mail. */
	@Test
	public void exportThatCannotWriteShowsTheError() throws Exception {
		TblMaster haus = object(main, custom("Tatorte"), "Haus Nord", "Kueche");
		for (String folder : new String[] { "CST Export", "CST CSV-Export", "CST PDF-Export" }) {
			// Plain files in place of the three export folders keep each exporter from creating
			// its folder.
			new File(Environment.getExternalStorageDirectory(), folder).createNewFile();
		}
		EinstellungenExportActivity export = exportScreen("Haus Nord");
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxSendEmail)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		failed(export);
		// The CSV and PDF exporters are called directly on the same object, and each is expected
		// to fail the same way.
		CsvExporter.getInstance().startExport(Arrays.asList(haus), true, export, true);
		failed(export);
		PdfExporter.getInstance().exportPdf(haus, export, true, true);
		failed(export);
	}

	private static void failed(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog error = ShadowDialog.getLatestDialog();
		// Each failure shows the general error dialog; it is dismissed so the next check finds the
		// next dialog.
		assertTrue(error.isShowing() && AppHost.texts(error).toString().contains(screen.getString(R.string.fehlerIstAufgetreten)));
		error.dismiss();
		// No toast means no success message, and no started activity means no mail.
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** An archive without backup data fails and leaves no unpacked folder, also after a good import; each import of the same backup adds " Kopie" once more. */
	@Test
	public void importRefusesAnArchiveWithoutBackupData() throws Exception {
		object(main, custom("Tatorte"), "Haus Nord", "Kueche");
		exportScreen("Haus Nord");
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File archive = archive();
		String folder = archive.getParentFile().getName();
		String backup = archive.getName();
		// A valid ZIP with one unrelated entry, placed beside the backup in the run folder so the
		// picker finds it.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(archive.getParentFile(), "Notizen.zip")));
		zip.putNextEntry(new ZipEntry("notiz.txt"));
		zip.write("keine Sicherung".getBytes("UTF-8"));
		zip.close();
		int types = CustomDao.getInstance().findAll(main).size();

		assertEquals(main.getString(R.string.importFehler), importFrom(folder, "Notizen.zip"));
		// A refused archive leaves no folder unpacked from it and adds no type.
		assertFalse(new File(archive.getParentFile(), "Notizen").exists());
		assertEquals(types, CustomDao.getInstance().findAll(main).size());
		assertEquals(main.getString(R.string.importWarErfolgreich), importFrom(folder, backup));
		assertEquals(main.getString(R.string.importWarErfolgreich), importFrom(folder, backup));
		// The second import of the same backup adds " Kopie" once more, giving "Tatorte Kopie
		// Kopie" with its one object.
		assertEquals(1, MasterDao.getInstance().findByCustomId(main, custom("Tatorte Kopie Kopie").getId()).size());
		assertEquals(main.getString(R.string.importFehler), importFrom(folder, "Notizen.zip"));
		// The two good imports added two types, and the later refused one added none.
		assertEquals(types + 2, CustomDao.getInstance().findAll(main).size());
	}
}
