/*
 * Robolectric tests of the settings area reached from MainActivity: the hub, the object type list
 * and its editor, the app settings with the camera choice, and the font size screens. Each test
 * starts from a cleared process through AppHost.prepare, declares external storage mounted and
 * builds MainActivity. Helpers then click buttons or invoke menu callbacks, and build the next
 * screen by hand from the intent the previous screen started, one step at a time. Results are
 * checked through started intents, toasts, the latest dialog and rows read back through the DAOs.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSettings;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.TextHolder;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.export.BackupTest;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.AppVariant.CST;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.helper.StorageHelper;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SettingsDao;
import de.ralvetra.services.SlaveDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenActivityTest {

	/**
	 * Rebuilt by newTypeEditor and errorIsReportedByMail, so hub() and stored() work on the newest
	 * MainActivity afterwards.
	 */
	private MainActivity main;

	@Before
	public void host() {
		AppHost.prepare();
		// Must come before MainActivity is built, so that code checking the storage state sees it
		// as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private EinstellungenActivity hub() {
		// The click only records the started intent; the hub activity is then built from that
		// intent.
		main.findViewById(R.id.btEinstellungen).performClick();
		return Robolectric.buildActivity(EinstellungenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static Intent press(Activity screen, int buttonId) {
		screen.findViewById(buttonId).performClick();
		// Every hub button has to finish its screen, so this assertion is part of each press.
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity();
	}

	public static void menu(Activity screen, int id) throws Exception {
		// The options menu is filled into a fresh ActionBarSherlock MenuBuilder, and both
		// callbacks are invoked by reflection because they take the Sherlock Menu and MenuItem
		// types; getMethod finds only public methods.
		MenuBuilder menu = new MenuBuilder(screen);
		screen.getClass().getMethod("onCreateOptionsMenu", Menu.class).invoke(screen, menu);
		screen.getClass().getMethod("onOptionsItemSelected", MenuItem.class).invoke(screen, menu.findItem(id));
		// Runs the work that the selection posted to the main thread before the caller makes its
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Dialog dialog, String text) {
		Button button = AppHost.button(dialog, text);
		// Throws NullPointerException when no shown button carries exactly this text, which fails
		// the test at this click.
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	/** Job 44: each hub button opens its area and closes the hub; Back returns to Main. */
	@Test
	public void hubOpensEachArea() {
		assertEquals(EinstellungenExportActivity.class.getName(), press(hub(), R.id.btExport).getComponent().getClassName());

		// While no "CST Export" folder exists, the picker starts at the external storage root;
		// once that folder is created, a second press starts inside it.
		File root = Environment.getExternalStorageDirectory();
		Intent picker = press(hub(), R.id.btImport);
		assertEquals(FileDialogActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(root.getAbsolutePath(), picker.getStringExtra("START_PATH"));
		assertFalse(picker.getBooleanExtra("CAN_SELECT_DIR", true));
		assertArrayEquals(new String[] { "rar", "zip" }, picker.getStringArrayExtra("FORMAT_FILTER"));
		new File(root, "CST Export").mkdirs();
		assertEquals(new File(root, "CST Export").getAbsolutePath(), press(hub(), R.id.btImport).getStringExtra("START_PATH"));

		assertEquals(EinstellungenObjektActivity.class.getName(), press(hub(), R.id.btObjektverwaltung).getComponent().getClassName());
		Intent settings = press(hub(), R.id.btEinstellungen);
		assertEquals(AppEinstellungenActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(MenuNavigation.FROM_EINSTELLUNGEN, settings.getStringExtra(MenuNavigation.EXTRA_NAVIGATION));

		// Back on the hub starts MainActivity explicitly, which is why a started intent can be
		// checked here.
		EinstellungenActivity hub = hub();
		hub.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	private EinstellungenObjektActivity types() {
		// Builds the object type list from the intent that the hub's type button started.
		return Robolectric.buildActivity(EinstellungenObjektActivity.class, press(hub(), R.id.btObjektverwaltung)).setup().get();
	}

	/** Job 45: the trial lists the types; "new" with a type present offers only the full version, and unpaid billing leaves the trial. */
	@Test
	public void newTypeInTrialOffersOnlyTheFullVersion() throws Exception {
		EinstellungenObjektActivity types = types();
		// A fresh start holds two types; the other tests count from this number.
		assertEquals(2, types.getListView().getAdapter().getCount());
		// Menu item 1 is the "new" entry; in the trial it shows a hint dialog instead of opening
		// the editor.
		menu(types, 1);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(hint).toString().contains(types.getString(R.string.dialogCustomElementAnlegenTrial)));
		click(hint, types.getString(R.string.buyFullversion));
		assertNotNull(types.billingService);
		assertNull(shadowOf(types).getNextStartedActivity());
		assertEquals(CST.T, AppVariant.getInstance().getVariant(types));
		assertEquals("T", SettingsDao.getInstance().findByName(SettingsEnum.VERSION.getName(), types).getValue());
		assertEquals(2, CustomDao.getInstance().findAll(types).size());
	}

	/** Job 45: in the trial an existing type opens read-only and nothing is saved. */
	@Test
	public void existingTypeIsReadOnlyInTrial() throws Exception {
		EinstellungenObjektActivity types = types();
		// Clicking row 0 starts the editor with the chosen type as the TBL_CUSTOM parcelable; the
		// test keeps that type to compare names later.
		types.getListView().performItemClick(null, 0, 0);
		Intent edit = shadowOf(types).getNextStartedActivity();
		TblCustom custom = edit.getParcelableExtra("TBL_CUSTOM");
		EinstellungenObjektEditActivity editor = Robolectric.buildActivity(EinstellungenObjektEditActivity.class, edit).setup().get();
		assertEquals(editor.getString(R.string.toastKategorieEditTrial), ShadowToast.getTextOfLatestToast());
		EditText plural = (EditText) editor.findViewById(R.id.txMasterPlural);
		assertEquals(custom.getNameMasterPlural(), plural.getText().toString());
		assertFalse(plural.isEnabled());
		// Saving through menu item 0 and then pressing Back has to leave the stored plural exactly
		// as it was.
		menu(editor, 0);
		editor.onBackPressed();
		assertEquals(EinstellungenObjektActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertEquals(custom.getNameMasterPlural(), CustomDao.getInstance().findById(custom.getId(), editor).getNameMasterPlural());
	}

	/**
	 * Finds the row whose master plural matches, builds its view through the adapter to press its
	 * menu button, and answers the confirmation dialog. If no row matches, it does nothing.
	 */
	private static void deleteRow(EinstellungenObjektActivity types, String plural, int answer) {
		ListView list = types.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TblCustom) list.getAdapter().getItem(i)).getNameMasterPlural().equals(plural)) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.menuButton).performClick();
				click(ShadowDialog.getLatestDialog(), types.getString(answer));
				return;
			}
		}
	}

	/** Job 46: deleting a type asks first; Yes removes its objects, items, targets, photos and folder. */
	@Test
	public void deletingATypeRemovesAllOfIt() throws Exception {
		TblCustom unfallorte = null;
		for (TblCustom custom : (Set<TblCustom>) CustomDao.getInstance().findAll(main)) {
			if (custom.getNameMasterPlural().equals("Unfallorte")) {
				unfallorte = custom;
			}
		}
		// BackupTest.object creates test data under the Unfallorte type. Its items are read now so
		// that their targets and photos can still be looked up by id after they are deleted.
		TblMaster object = BackupTest.object(main, unfallorte, "Kreuzung", "Ampel", "Fahrbahn");
		Set<TblSlave> items = SlaveDao.getInstance().findByMasterId(object.getId(), main);
		File folder = new File(StorageHelper.getInstance().getStorageDir(main), "Unfallorte");
		// The type's folder under the storage directory holds one entry before the deletion, so
		// its removal later proves the folder was deleted.
		assertEquals(1, folder.list().length);

		EinstellungenObjektActivity types = types();
		// No is answered first and must keep the type; only the following Yes deletes it.
		deleteRow(types, "Unfallorte", R.string.dialogButtonNein);
		assertNotNull(CustomDao.getInstance().findById(unfallorte.getId(), main));
		deleteRow(types, "Unfallorte", R.string.dialogButtonJa);
		assertNull(CustomDao.getInstance().findById(unfallorte.getId(), main));
		assertNull(MasterDao.getInstance().findById(object.getId(), main));
		assertTrue(SlaveDao.getInstance().findByMasterId(object.getId(), main).isEmpty());
		// Targets and photos are looked up by the saved item ids because the items themselves are
		// gone.
		for (TblSlave item : items) {
			assertNull(GpsTargetDao.getInstance().findBySlaveId(item.getRowId(), main));
			assertTrue(PhotoDao.getInstance().findBySlaveId(item.getRowId(), main).isEmpty());
		}
		assertFalse(folder.exists());
		// The list is refreshed in place, and one of the two types remains.
		assertEquals(1, types.getListView().getAdapter().getCount());
	}

	/** Job 45: a new type (Main's chooser, after one trial type was deleted) needs four names, no '#' or '/', under 50 characters and an unused plural. */
	@Test
	public void newTypeNamesAreChecked() throws Exception {
		// After this deletion one type remains, which is the count the loop below checks against.
		deleteRow(types(), "Unfallorte", R.string.dialogButtonJa);
		EinstellungenObjektEditActivity editor = newTypeEditor();

		// Inputs and toasts pair by index: an empty field, a '#' in a name, a '/' in a name, a
		// 50-character name (fifty 'x' from replacing the fifty '\0' chars), the plural TATORTE
		// rejected as existing with two different singulars, and finally a valid set that is
		// saved.
		String[][] inputs = { { "Autos", "Auto", "", "Teil" }, { "Autos", "Au#to", "Teile", "Teil" },
				{ "Autos", "Auto", "Teile", "Teil/1" }, { "Autos", "Auto", new String(new char[50]).replace('\0', 'x'), "Teil" },
				{ "TATORTE", "Tatort", "Teile", "Teil" }, { "TATORTE", "Auto", "Teile", "Teil" }, { "Autos", "Auto", "Teile", "Teil" } };
		int[] toasts = { R.string.bitteAlleFelderAusfuellen, R.string.rauteNichtErlaubt, R.string.rauteNichtErlaubt,
				R.string.eingabe50Zeichen, R.string.elementExistiertBereits, R.string.elementExistiertBereits, R.string.gespeichert };
		for (int i = 0; i < inputs.length; i++) {
			type(editor, inputs[i]);
			menu(editor, 0);
			assertEquals(editor.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			// Only the last input is saved, so the count stays 1 until the final round makes it 2.
			assertEquals(i < inputs.length - 1 ? 1 : 2, CustomDao.getInstance().findAll(editor).size());
		}
		// The saved type is found by its plural, and its other three names are checked one by one.
		TblCustom autos = null;
		for (TblCustom custom : (Set<TblCustom>) CustomDao.getInstance().findAll(main)) {
			if (custom.getNameMasterPlural().equals("Autos")) {
				autos = custom;
			}
		}
		assertEquals("Auto", autos.getNameMasterSingular());
		assertEquals("Teile", autos.getNameSlavePlural());
		assertEquals("Teil", autos.getNameSlaveSingular());
	}

	/**
	 * Fills the four name fields in the order the input rows use: master plural, master singular,
	 * slave plural, slave singular.
	 */
	private static void type(EinstellungenObjektEditActivity editor, String[] names) {
		((EditText) editor.findViewById(R.id.txMasterPlural)).setText(names[0]);
		((EditText) editor.findViewById(R.id.txMasterSingular)).setText(names[1]);
		((EditText) editor.findViewById(R.id.txSlavePlural)).setText(names[2]);
		((EditText) editor.findViewById(R.id.txSlaveSingular)).setText(names[3]);
	}

	/**
	 * Rebuilds MainActivity so its spinner reflects the current types. It then opens the chooser
	 * dialog, clicks the chooser's view with id 99999 and builds the editor from the intent Main
	 * started.
	 */
	private EinstellungenObjektEditActivity newTypeEditor() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mySpinner).performClick();
		ShadowDialog.getLatestDialog().findViewById(99999).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(EinstellungenObjektEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Job 45: Back with unsaved names asks; No leaves without saving, Yes saves, both return to the list. */
	@Test
	public void backWithChangesAsksToSave() throws Exception {
		deleteRow(types(), "Unfallorte", R.string.dialogButtonJa);
		// Each answer gets a fresh editor. Either answer finishes the editor and returns to the
		// type list, and only Yes adds the second type.
		for (int answer : new int[] { R.string.dialogButtonNein, R.string.dialogButtonJa }) {
			EinstellungenObjektEditActivity editor = newTypeEditor();
			type(editor, new String[] { "Autos", "Auto", "Teile", "Teil" });
			editor.onBackPressed();
			Dialog ask = ShadowDialog.getLatestDialog();
			assertTrue(AppHost.texts(ask).toString().contains(editor.getString(R.string.speichernAbfrage)));
			click(ask, editor.getString(answer));
			assertEquals(EinstellungenObjektActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
			assertTrue(editor.isFinishing());
			assertEquals(answer == R.string.dialogButtonJa ? 2 : 1, CustomDao.getInstance().findAll(editor).size());
		}
	}

	private AppEinstellungenActivity appSettings() {
		return Robolectric.buildActivity(AppEinstellungenActivity.class, press(hub(), R.id.btEinstellungen)).setup().get();
	}

	/**
	 * getView with no recycled view builds a new row each time, so the checkbox state is read from
	 * the adapter's current data and not from an old view.
	 */
	private static CheckBox box(ListView list, int row) {
		return (CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.btMenu);
	}

	/**
	 * Reads through main's context the value that the settings table currently holds.
	 */
	private String stored(SettingsEnum setting) {
		return SettingsDao.getInstance().findByName(setting.getName(), main).getValue();
	}

	/** Job 47: the two camera boxes store "1" (in-app) or "0" (system) and show the other unticked. */
	@Test
	public void cameraChoiceIsStored() {
		AppEinstellungenActivity settings = appSettings();
		ListView list = settings.getListView();
		// Row 1 is the in-app camera and row 2 the system camera; by default the in-app camera is
		// ticked.
		assertTrue(box(list, 1).isChecked());
		assertFalse(box(list, 2).isChecked());
		box(list, 2).performClick();
		assertEquals("0", stored(SettingsEnum.ENABLE_DROIDSPIRIT_CAMERA));
		assertFalse(box(list, 1).isChecked());
		assertTrue(box(list, 2).isChecked());
		box(list, 1).performClick();
		assertEquals("1", stored(SettingsEnum.ENABLE_DROIDSPIRIT_CAMERA));
		assertFalse(box(list, 2).isChecked());

		// Row 0 opens the font size list; a fresh settings screen then shows that Back leads to
		// the hub.
		list.performItemClick(null, 0, 0);
		assertEquals(AppEinstellungenSchriftgroessenActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings = appSettings();
		settings.onBackPressed();
		assertEquals(EinstellungenActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 47: opened with any other source, Back goes to the settings overview. */
	@Test
	public void appSettingsBackFromOtherSource() {
		Intent open = new Intent(main, AppEinstellungenActivity.class).putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.FROM_APP_EINSTELLUNGEN);
		AppEinstellungenActivity settings = Robolectric.buildActivity(AppEinstellungenActivity.class, open).setup().get();
		settings.onBackPressed();
		assertEquals(EinstellungenActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Goes from the settings to the font size list and the row whose label matches, then builds
	 * whatever activity that row started by its class name. The search has no bound, so the label
	 * must be in the list.
	 */
	private Activity fontSizeScreen(int label) {
		AppEinstellungenActivity settings = appSettings();
		settings.getListView().performItemClick(null, 0, 0);
		AppEinstellungenSchriftgroessenActivity sizes = Robolectric.buildActivity(AppEinstellungenSchriftgroessenActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView list = sizes.getListView();
		int row = 0;
		while (!((TextHolder) list.getAdapter().getItem(row)).getText().equals(sizes.getString(label))) {
			row++;
		}
		list.performItemClick(null, row, row);
		Intent screen = shadowOf(sizes).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(screen.getComponent().getClassName()), screen).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Job 48: each font size screen has its own title; Back after a move asks to save; Yes stores the size, No keeps the stored one. */
	@Test
	public void fontSizeBackAsksYesSavesNoDiscards() {
		int[] labels = { R.string.fontSizeListenElement, R.string.fontSizeBeschreibungElement, R.string.fontSizeButtonElement,
				R.string.fontSizeGpsKoordinaten };
		SettingsEnum[] settings = { SettingsEnum.FONTSIZE_LISTVIEW_HAUPTELEMENT, SettingsEnum.FONTSIZE_SLAVEDETAIL_BESCHREIBUNG,
				SettingsEnum.FONTSIZE_SLAVEDETAIL_BUTTONS, SettingsEnum.FONTSIZE_GPSKOORDINATEN };
		for (int i = 0; i < labels.length; i++) {
			for (int answer : new int[] { R.string.dialogButtonJa, R.string.dialogButtonNein }) {
				Activity screen = fontSizeScreen(labels[i]);
				assertEquals(screen.getString(labels[i]), screen.getTitle().toString());
				SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBarHauptelement);
				// Yes comes first with 30 and stores it; No follows with 40 and must keep that 30.
				// That is why the assertion expects "30" in both rounds, and why the order of the
				// answers matters.
				bar.setProgress(answer == R.string.dialogButtonJa ? 30 : 40);
				screen.onBackPressed();
				Dialog ask = ShadowDialog.getLatestDialog();
				assertTrue(AppHost.texts(ask).toString().contains(screen.getString(R.string.aenderungSpeichern)));
				click(ask, screen.getString(answer));
				// Either answer returns to the font size list.
				assertEquals(AppEinstellungenSchriftgroessenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
				assertEquals(screen.getString(labels[i]), "30", stored(settings[i]));
			}
		}
	}

	/** Job 48: the save menu stores the size at once, and the Standard size is stored as "". */
	@Test
	public void fontSizeSaveMenuAndStandard() throws Exception {
		Activity screen = fontSizeScreen(R.string.fontSizeGpsKoordinaten);
		((SeekBar) screen.findViewById(R.id.seekBarHauptelement)).setProgress(30);
		menu(screen, 0);
		assertEquals(screen.getString(R.string.aenderungenWurdenGespeichert), ShadowToast.getTextOfLatestToast());
		assertEquals("30", stored(SettingsEnum.FONTSIZE_GPSKOORDINATEN));
		// The default button followed by saving stores an empty string for the Standard size.
		screen.findViewById(R.id.defaultButtonHauptelement).performClick();
		menu(screen, 0);
		assertEquals("", stored(SettingsEnum.FONTSIZE_GPSKOORDINATEN));
		// Once saved, Back finishes the screen without asking.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	/** Job 51: an unreadable stored size shows the error dialog, whose report button mails the stack trace. */
	@Test
	public void errorIsReportedByMail() {
		TblSettings size = SettingsDao.getInstance().findByName(SettingsEnum.FONTSIZE_SLAVEDETAIL_BUTTONS.getName(), main);
		// A value that is not an integer is stored, and Main is rebuilt so that the screens read
		// it again; opening the button font size screen then fails to parse "14.5".
		size.setValue("14.5");
		SettingsDao.getInstance().update(size, main);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity screen = fontSizeScreen(R.string.fontSizeButtonElement);
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(error).toString().contains(screen.getString(R.string.fehlerIstAufgetreten)));
		click(error, screen.getString(R.string.dialogButtonFehlerbericht));
		assertFalse(error.isShowing());
		// The report button starts a chooser whose EXTRA_INTENT carries the ACTION_SEND mail with
		// the stack trace as its text.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("FontSizeDetailActivity"));
		assertTrue(text, text.contains("java.lang.NumberFormatException: For input string: \"14.5\""));
	}
}
