/*
 * Drives the main screen under Robolectric through first-start seeding, the S edition's licence
 * dialog, the rating prompt counter, the type chooser, the buy button, navigation and the purchase
 * check service. Each test may seed a settings row with stored() before building the activity,
 * then clicks views and dialog buttons through click(), which idles the main looper so the
 * resulting work and dialogs settle. Results are read back from the settings and type DAOs, from
 * ShadowDialog's latest dialog and from the intents and services the shadows recorded. Several
 * tests start MainActivity twice to check what a second start does over the same stored settings.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblSettings;
import de.ralvetra.dialoge.LicenseDialog;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.helper.PCS;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.SettingsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs AppHost.prepare before every test, ahead of any activity build or settings insert.
	 */
	@Before
	public void host() {
		AppHost.prepare();
	}

	/** Job 1: a fresh install seeds the settings and the variant's default object types. */
	@Test
	public void firstStartSeedsSettingsAndDefaultTypes() {
		// setup() takes the activity through create, start and resume, so first-start seeding has
		// already run when the DAOs are queried below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		for (SettingsEnum setting : SettingsEnum.values()) {
			// the licence row belongs to the S edition and the dev package only
			if (setting != SettingsEnum.LICENSE) {
				// The setting's name is the assertion message, so a failure names the missing row.
				assertNotNull(setting.getName(), SettingsDao.getInstance().findByName(setting.getName(), main));
			}
		}
		// INITIAL reads "1" once seeding is done; withoutTypesStartDoesNothingAndNewOpensEditor
		// stores this value before the start to get a database without types.
		assertEquals("1", SettingsDao.getInstance().findByName(SettingsEnum.INITIAL.getName(), main).getValue());
		// package de.ralvetra is the base package: variant T, whose defaults are Tatort and Unfallort
		List<String> plurals = new ArrayList<String>();
		// findAll is cast unchecked to a set of TblCustom; only the plural names are collected, so
		// the checks below do not depend on order.
		for (TblCustom custom : (Set<TblCustom>) CustomDao.getInstance().findAll(main)) {
			plurals.add(custom.getNameMasterPlural());
		}
		// Exactly two types: the two seeded defaults and nothing else.
		assertEquals(2, plurals.size());
		assertTrue(plurals.contains(main.getString(R.string.initCustomTatortMasterPlural)));
		assertTrue(plurals.contains(main.getString(R.string.initCustomUnfallortMasterPlural)));
		// The spinner, a TextView, shows the selected type's plural, here the Tatort default.
		assertEquals(main.getString(R.string.initCustomTatortMasterPlural),
				((TextView) main.findViewById(R.id.mySpinner)).getText().toString());
	}

	/** Job 3: the first start shows the manual, then the category hint; later starts show neither. */
	@Test
	public void firstStartShowsManualThenCategoryHintOnce() {
		MainActivity main = start();
		// On a fresh start the latest dialog is the manual; button 0 of its button row closes it.
		Dialog manual = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(manual).contains(main.getString(R.string.handbuch)));
		click(button(manual, 0));
		// Closing the manual makes the category hint the latest dialog; its text is wrapped in
		// newlines, as asserted.
		Dialog hint = ShadowDialog.getLatestDialog();
		assertFalse(manual.isShowing());
		assertTrue(AppHost.texts(hint).contains("\n" + main.getString(R.string.hinweisKategorie) + "\n"));
		click(button(hint, 0));
		assertFalse(hint.isShowing());

		// The second start shares the stored settings, so no new dialog appears and the latest one
		// is still the closed hint.
		start();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Jobs 2 and 52: the S edition starts no purchase check, asks for the licence code at every start; a wrong code is refused and quits. */
	@Test
	public void licensedEditionRefusesWrongCodeAtEveryStart() {
		// VERSION "S" is stored before the first start, so that start reads the S edition.
		stored(SettingsEnum.VERSION, "S");
		MainActivity main = start();
		Dialog licence = ShadowDialog.getLatestDialog();
		assertTrue(licence instanceof LicenseDialog);
		assertTrue(licence.isShowing());
		// The S edition hides the full-version button and starts no service, unlike
		// purchaseCheckServiceRunsWithMainScreen where PCS is started.
		assertEquals(View.GONE, main.findViewById(R.id.btVollversion).getVisibility());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		((EditText) licence.findViewById(R.id.textInput)).setText(" AB12C-34DE5-F6789 ");
		// Saving a code that is not accepted closes the dialog, finishes the activity and leaves
		// LICENSE at its enum default, so nothing was stored.
		click(licence.findViewById(R.id.btSpeichern));
		assertFalse(licence.isShowing());
		assertTrue(main.isFinishing());
		assertEquals(SettingsEnum.LICENSE.getValue(), setting(SettingsEnum.LICENSE));

		MainActivity again = start();
		Dialog licenceAgain = ShadowDialog.getLatestDialog();
		// A new start builds a new LicenseDialog, so the code is asked for again.
		assertNotSame(licence, licenceAgain);
		assertTrue(licenceAgain.isShowing());
		click(licenceAgain.findViewById(R.id.btLizenzAnfordern));
		// The request button starts a chooser; its wrapped EXTRA_INTENT is the ACTION_SEND mail to
		// the support recipient, and the activity finishes afterwards.
		Intent mail = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@licence-service.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(again.isFinishing());
	}

	/** Job 2: an empty code keeps the licence dialog open; Back and Cancel quit without a code. */
	@Test
	public void licenceDialogEmptyCodeStaysBackAndCancelQuit() {
		stored(SettingsEnum.VERSION, "S");
		MainActivity main = start();
		Dialog licence = ShadowDialog.getLatestDialog();
		// Saving with the input field empty changes nothing: the dialog stays shown and the
		// activity keeps running.
		click(licence.findViewById(R.id.btSpeichern));
		assertTrue(licence.isShowing());
		assertFalse(main.isFinishing());
		licence.onBackPressed();
		// idle() lets the work queued by Back run before isFinishing is checked.
		idle();
		assertTrue(main.isFinishing());

		MainActivity again = start();
		// Cancel on a fresh start's dialog also finishes.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btAbbrechen));
		assertTrue(again.isFinishing());
		// After both ways out, LICENSE still holds its enum default.
		assertEquals(SettingsEnum.LICENSE.getValue(), setting(SettingsEnum.LICENSE));
	}

	/** Jobs 7 and 4: btStart counts the start and opens the list; past 20 the next start asks for a rating, "Später" resets. */
	@Test
	public void startCountsOpeningsAndLaterResetsRatingPrompt() {
		// VOTE "20" is the start count; at 20 this start does not prompt yet.
		stored(SettingsEnum.VOTE, "20");
		MainActivity main = start();
		assertFalse(AppHost.texts(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.appBewertungTitel)));
		// btStart raises VOTE from 20 to 21, starts MasterActivity and finishes main.
		click(main.findViewById(R.id.btStart));
		assertEquals(MasterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals("21", setting(SettingsEnum.VOTE));

		// With VOTE at 21, past 20, this start shows the rating prompt.
		start();
		Dialog vote = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(vote).contains(main.getString(R.string.appBewertungTitel)));
		assertEquals(main.getString(R.string.dialogButtonSpaeter), button(vote, 0).getText().toString());
		// "Später" (button 0) closes the prompt and puts VOTE back to its enum default, restarting
		// the count.
		click(button(vote, 0));
		assertFalse(vote.isShowing());
		assertEquals(SettingsEnum.VOTE.getValue(), setting(SettingsEnum.VOTE));
	}

	/** Job 4: "OK" on the rating prompt opens the store page and never asks again, however often the list is opened. */
	@Test
	public void ratingOkOpensStoreAndStopsAsking() {
		// A stored VOTE of 21 makes the very first start show the prompt.
		stored(SettingsEnum.VOTE, "21");
		MainActivity main = start();
		Dialog vote = ShadowDialog.getLatestDialog();
		// Button 1 is OK: it starts an ACTION_VIEW on the store's details page for this package
		// and sets VOTE to -1.
		click(button(vote, 1));
		assertFalse(vote.isShowing());
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=de.ralvetra", store.getDataString());
		assertEquals("-1", setting(SettingsEnum.VOTE));

		// With VOTE at -1 the next start shows no prompt, and btStart no longer counts, so the
		// value stays -1.
		main = start();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(main.findViewById(R.id.btStart));
		assertEquals("-1", setting(SettingsEnum.VOTE));
	}

	/** Job 5: the chooser lists the types and "+neu"; Back keeps the selection, a tap stores the new one. */
	@Test
	public void chooserStoresSelectedType() {
		MainActivity main = start();
		String tatort = main.getString(R.string.initCustomTatortMasterPlural);
		String unfallort = main.getString(R.string.initCustomUnfallortMasterPlural);
		TextView spinner = (TextView) main.findViewById(R.id.mySpinner);
		// First pass: open the chooser and back out; after idling, the selected type must still be
		// the default Tatort.
		click(spinner);
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		assertEquals(tatort, CustomDao.getInstance().findSelected(main).getNameMasterPlural());

		click(spinner);
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The second pass lists both types plus the plusnew entry.
		assertTrue(AppHost.texts(chooser).containsAll(java.util.Arrays.asList(tatort, unfallort, main.getString(R.string.plusnew))));
		// Tapping the Unfallort entry closes the chooser, relabels the spinner and stores the
		// selection without adding a type.
		click(radio(chooser, unfallort));
		assertFalse(chooser.isShowing());
		assertEquals(unfallort, spinner.getText().toString());
		assertEquals(unfallort, CustomDao.getInstance().findSelected(main).getNameMasterPlural());
		assertEquals(2, CustomDao.getInstance().findAll(main).size());
	}

	/** Job 6: in the trial the chooser's "+neu" shows the limit hint; its buy button asks the store, which sells nothing. */
	@Test
	public void newTypeInTrialShowsLimitHintWithBuyButton() {
		MainActivity main = start();
		click(main.findViewById(R.id.mySpinner));
		// In the trial, plusnew shows a hint with the trial text instead of the type editor.
		click(radio(ShadowDialog.getLatestDialog(), main.getString(R.string.plusnew)));
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(hint).contains("\n" + main.getString(R.string.dialogCustomElementAnlegenTrial) + "\n"));
		assertEquals(main.getString(R.string.buyFullversion), button(hint, 1).getText().toString());
		// Button 1 binds billingService; the store sells nothing here, so VERSION stays T.
		click(button(hint, 1));
		assertNotNull(main.billingService);
		assertEquals("T", setting(SettingsEnum.VERSION));
		// Button 0 closes the hint; no activity starts and only the two default types exist.
		click(button(hint, 0));
		assertFalse(hint.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		assertEquals(2, CustomDao.getInstance().findAll(main).size());
	}

	/** Jobs 6 and 7: with no type at all btStart does nothing and "+neu" opens the type editor. */
	@Test
	public void withoutTypesStartDoesNothingAndNewOpensEditor() {
		// INITIAL "1" before the first start skips seeding, so no types exist and the spinner
		// shows "empty".
		stored(SettingsEnum.INITIAL, "1");
		MainActivity main = start();
		TextView spinner = (TextView) main.findViewById(R.id.mySpinner);
		assertEquals("empty", spinner.getText().toString());
		// With no type, btStart neither starts an activity nor finishes, and VOTE keeps its
		// default because the start is not counted.
		click(main.findViewById(R.id.btStart));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		assertEquals(SettingsEnum.VOTE.getValue(), setting(SettingsEnum.VOTE));

		click(spinner);
		// Without types, plusnew goes straight to EinstellungenObjektEditActivity with no trial
		// hint and closes main.
		click(radio(ShadowDialog.getLatestDialog(), main.getString(R.string.plusnew)));
		assertEquals(EinstellungenObjektEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Job 8: the full-version button binds the store; unpaid, the app stays the trial and the button stays. */
	@Test
	public void buyFullVersionUnpaidStaysTrial() {
		MainActivity main = start();
		Button buy = (Button) main.findViewById(R.id.btVollversion);
		assertEquals(View.VISIBLE, buy.getVisibility());
		// Clicking binds billingService; unpaid, VERSION stays T, the button stays visible and
		// nothing else starts.
		click(buy);
		assertNotNull(main.billingService);
		assertEquals("T", setting(SettingsEnum.VERSION));
		assertEquals(View.VISIBLE, buy.getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	/** Job 9: Info and Einstellungen open their screens and close Main; Back unbinds the store and quits. */
	@Test
	public void navigationFromMain() {
		MainActivity main = start();
		click(main.findViewById(R.id.btInfo));
		assertEquals(InfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		main = start();
		click(main.findViewById(R.id.btEinstellungen));
		assertEquals(EinstellungenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		main = start();
		// Binding the store first gives Back a connection to release; the test expects
		// main.serviceConnection among the shadow's unbound connections.
		click(main.findViewById(R.id.btVollversion));
		main.onBackPressed();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(main.serviceConnection));
		assertTrue(main.isFinishing());
	}

	/** Job 52: the purchase check service starts with the main screen, checks the store (unpaid: T) and stops; onStop stops it. */
	@Test
	public void purchaseCheckServiceRunsWithMainScreen() {
		// The controller is kept so the activity can be paused and stopped at the end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Intent pcs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PCS.class.getName(), pcs.getComponent().getClassName());
		// The recorded service intent is only recorded, so PCS is built from it and sent one start
		// command with flags 0 and start id 1.
		ServiceController<PCS> service = Robolectric.buildService(PCS.class, pcs).create().startCommand(0, 1);
		// idle lets the check finish; with no purchase the service stops itself and VERSION stays
		// T.
		idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals("T", setting(SettingsEnum.VERSION));
		// Pause, then stop, in lifecycle order; onStop stops PCS, which shows up as the next
		// stopped service.
		controller.pause().stop();
		assertEquals(PCS.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Every click idles the main looper afterwards, so dialogs, finishes and writes from the click
	 * handler are visible to the next assertion.
	 */
	private static void click(View view) {
		view.performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call builds a new MainActivity through create, start and resume over the same stored
	 * settings.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Inserts a settings row before any activity is built, so the start reads this value; the
	 * application context is used because no activity exists yet.
	 */
	private static void stored(SettingsEnum setting, String value) {
		TblSettings row = new TblSettings();
		row.setName(setting.getName());
		row.setValue(value);
		SettingsDao.getInstance().insert(row, RuntimeEnvironment.getApplication());
	}

	private static String setting(SettingsEnum setting) {
		return SettingsDao.getInstance().findByName(setting.getName(), RuntimeEnvironment.getApplication()).getValue();
	}

	/**
	 * The buttons are the children of layoutButtons in layout order; index 0 is the first.
	 */
	private static Button button(Dialog dialog, int index) {
		return (Button) ((ViewGroup) dialog.findViewById(R.id.layoutButtons)).getChildAt(index);
	}

	/**
	 * Walks customRadioGroup for a TextView child with exactly this text; if none matches, the
	 * test fails with the text as its message.
	 */
	private static View radio(Dialog dialog, String text) {
		ViewGroup group = (ViewGroup) dialog.findViewById(R.id.customRadioGroup);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView && text.equals(((TextView) group.getChildAt(i)).getText().toString())) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}
}
