/*
 * Drives the item detail hub and its description screen through Robolectric, reaching them the way
 * a user does. openHub goes through the item list that SlaveActivityTest.openSlaves builds and
 * clicks the first row, and openDescription presses the hub's description button. Each screen is
 * built from the intent the previous one started, so the extras under test are exactly what the
 * app sends. Saved text is read back through SlaveDao rather than from the widget, and
 * assertBackToHub checks the intent left behind when the description screen closes.
 */
package de.ralvetra.activities;

import static de.ralvetra.activities.SlaveActivityTest.button;
import static de.ralvetra.activities.SlaveActivityTest.idle;
import static de.ralvetra.activities.SlaveActivityTest.openSlaves;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.services.SlaveDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlaveDetailActivityTest {

	@Before
	public void host() {
		AppHost.prepare();
	}

	private static SlaveDetailActivity openHub(String description) {
		SlaveActivity slaves = openSlaves("Haus", "Bad");
		// With a non-null description, the row is written through SlaveDao and the list refreshed,
		// so the item the click hands on already carries that text; null leaves the description
		// untouched here.
		if (description != null) {
			TblSlave bad = SlaveActivityTest.row(slaves, 0);
			bad.setDescription(description);
			SlaveDao.getInstance().update(bad, slaves);
			slaves.refreshSlaveList();
		}
		// The click on row 0 is expected to start the detail screen, and the intent it records is
		// then built into a running activity.
		slaves.getListView().performItemClick(null, 0, 0);
		return Robolectric.buildActivity(SlaveDetailActivity.class, shadowOf(slaves).getNextStartedActivity()).setup().get();
	}

	private static SlaveDetailBeschreibungActivity openDescription(SlaveDetailActivity hub) {
		hub.findViewById(R.id.btBeschreibung).performClick();
		return Robolectric.buildActivity(SlaveDetailBeschreibungActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
	}

	private static EditText text(SlaveDetailBeschreibungActivity screen) {
		return (EditText) screen.findViewById(R.id.txSlaveDetailBeschreibung);
	}

	private static String stored(SlaveDetailBeschreibungActivity screen) {
		// Reads the row by the screen's item id, so the assertion sees what was persisted, not
		// what is typed in the field.
		return SlaveDao.getInstance().findById(screen.slave.getRowId(), screen).getDescription();
	}

	private static void assertBackToHub(SlaveDetailBeschreibungActivity screen) {
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(SlaveDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("Bad", ((TblSlave) back.getParcelableExtra("TBL_SLAVE")).getSlaveName());
		// isFinishing shows that the screen closed itself after starting the hub.
		assertTrue(screen.isFinishing());
	}

	/** Job 27: item hub buttons. */
	@Test
	public void hubButtonsOpenItemScreens() {
		SlaveDetailActivity hub = openHub(null);
		int[] buttons = { R.id.btBeschreibung, R.id.btFotos, R.id.btGpsKoordinaten };
		Class<?>[] screens = { SlaveDetailBeschreibungActivity.class, FotosGalerieActivity.class, GpsKoordinatenActivity.class };
		// buttons and screens are parallel arrays: the button at index i must start the class at
		// index i, each with detail navigation and both the item "Bad" and its object "Haus" as
		// parcelable extras.
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(MenuNavigation.NAVIGATION_DETAIL, next.getStringExtra(MenuNavigation.EXTRA_NAVIGATION));
			assertEquals("Bad", ((TblSlave) next.getParcelableExtra("TBL_SLAVE")).getSlaveName());
			assertEquals("Haus", ((TblMaster) next.getParcelableExtra("TBL_MASTER")).getMaster());
		}
		// The hub finishes itself once it opens an item screen, and back starts the item list
		// again for the same object.
		assertTrue(hub.isFinishing());
		hub.onBackPressed();
		Intent back = shadowOf(hub).getNextStartedActivity();
		assertEquals(SlaveActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("Haus", ((TblMaster) back.getParcelableExtra("TBL_MASTER")).getMaster());
	}

	/** Job 28: write a first description. */
	@Test
	public void firstDescriptionIsSavedDirectly() {
		SlaveDetailBeschreibungActivity screen = openDescription(openHub(null));
		text(screen).setText("Fenster offen");
		MenuBuilder menu = new MenuBuilder(screen);
		// The options menu is built into a standalone MenuBuilder, and item 0 is taken as the save
		// action the screen adds.
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(0));
		assertEquals("Fenster offen", stored(screen));
		assertEquals(screen.getString(R.string.toastBeschreibungGespeichert), ShadowToast.getTextOfLatestToast());
		// Saving stays on the screen; only back leaves it, and since the text is already stored no
		// question dialog comes up.
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.onBackPressed();
		assertBackToHub(screen);
	}

	/** Job 28: edit a description (confirm on change). */
	@Test
	public void changedDescriptionIsConfirmedBeforeSaving() {
		SlaveDetailActivity hub = openHub("alt");
		SlaveDetailBeschreibungActivity screen = openDescription(hub);
		// The description stored in openHub is shown in the field when the screen opens.
		assertEquals("alt", text(screen).getText().toString());
		text(screen).setText("neu");
		screen.onBackPressed();
		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(question).toString().contains(screen.getString(R.string.aenderungSpeichern)));
		// backImage closes the question without saving or leaving; idle lets the dismissal run
		// before it is checked.
		question.findViewById(R.id.backImage).performClick();
		idle();
		assertFalse(question.isShowing());
		screen.onBackPressed();
		question = ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		// "Nein" discards the edit, so "alt" stays stored, and still returns to the hub.
		button(question, R.string.dialogButtonNein).performClick();
		assertEquals("alt", stored(screen));
		assertBackToHub(screen);

		// The same hub is reused; a fresh description screen again starts from the stored text,
		// and "Ja" saves the change, shows the saved toast and returns.
		screen = openDescription(hub);
		text(screen).setText("neu");
		screen.onBackPressed();
		button(ShadowDialog.getLatestDialog(), R.string.dialogButtonJa).performClick();
		assertEquals("neu", stored(screen));
		assertEquals(screen.getString(R.string.toastBeschreibungGespeichert), ShadowToast.getTextOfLatestToast());
		assertBackToHub(screen);
	}
}
