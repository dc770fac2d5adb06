/*
 * Drives the search screen end to end under Robolectric. Each test seeds objects and items through
 * the DAOs, then reaches SearchActivity from the main screen through the object list's options
 * menu. It types a text, presses the search button and reads the result list back as strings, so
 * whole layouts, group headers included, are compared in one assertion. SearchActivity keeps its
 * results, group sizes and search text in static fields, so host resets them before every test; a
 * fresh instance built later in the same test shows what those statics still hold.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.VOSearch;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.SettingsDao;
import de.ralvetra.services.SlaveDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void host() {
		AppHost.prepare();
		// Without this reset, results from an earlier test would survive into the next one through
		// the static list, and the "again" checks could pass on stale data.
		SearchActivity.searchResults = new ArrayList();
		SearchActivity.masterSize = SearchActivity.slaveSize = SearchActivity.beschreibungSize = 0;
		SearchActivity.searchText = null;
	}

	/**
	 * Inserts an object stamped with the current time under the given custom id and returns what
	 * insert returns; callers take the id from that returned row to hang items under it.
	 */
	private static TblMaster master(MainActivity main, Long custom, String name, String metadata) {
		TblMaster master = new TblMaster();
		master.setTimestamp(new Date());
		master.setMaster(name);
		master.setMetadata(metadata);
		master.setTblCustomId(custom);
		return MasterDao.getInstance().insert(master, main);
	}

	/**
	 * A null description means the item can only be found by its name, as with Hausflur.
	 */
	private static void slave(MainActivity main, TblMaster master, String name, String description) {
		TblSlave slave = new TblSlave(master.getId());
		slave.setSlaveName(name);
		slave.setDescription(description);
		SlaveDao.getInstance().insert(slave, main);
	}

	/**
	 * Traced for the text "haus": Garage matches through its metadata "Hausnummer 5", Haus Mueller
	 * by name, Hausflur by item name and Bad by its description "Haustuer klemmt", while Kueche
	 * matches nothing. Every row made under another custom id also contains the text, so their
	 * absence from the results shows the search stays within the active custom set.
	 */
	private static SearchActivity openSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Long active = TrialMessages.getInstance(main).getCustomData().getId();
		TblMaster haus = master(main, active, "Haus Mueller", "");
		TblMaster garage = master(main, active, "Garage", "Hausnummer 5");
		slave(main, garage, "Hausflur", null);
		slave(main, haus, "Bad", "Haustuer klemmt");
		slave(main, haus, "Kueche", "Fenster");
		// findAll is cast to a raw Set of TblCustom here; each id other than the active one gets
		// one object with one matching item.
		for (TblCustom other : (Set<TblCustom>) CustomDao.getInstance().findAll(main)) {
			if (!other.getId().equals(active)) {
				slave(main, master(main, other.getId(), "Haus Zwei", ""), "Hausbar", "Haus");
			}
		}
		main.findViewById(R.id.btStart).performClick();
		MasterActivity masters = Robolectric.buildActivity(MasterActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		MenuBuilder menu = new MenuBuilder(masters);
		masters.onCreateOptionsMenu(menu);
		// Item 6 of the object list's options menu starts the search screen; onCreateOptionsMenu
		// must run first or findItem finds nothing.
		masters.onOptionsItemSelected(menu.findItem(6));
		return Robolectric.buildActivity(SearchActivity.class, shadowOf(masters).getNextStartedActivity()).setup().get();
	}

	private static void search(SearchActivity search, String text) {
		search.searchValueInput.setText(text);
		search.findViewById(R.id.btSuchen).performClick();
	}

	/**
	 * Header rows (getAll true) contribute their target's label, such as MASTER; other rows
	 * contribute the object name if the hit has a master, otherwise the item name.
	 */
	private static List<String> hits(SearchActivity search) {
		List<String> hits = new ArrayList<String>();
		ListView list = search.getListView();
		// The null-adapter check makes an unsearched screen yield an empty list instead of
		// throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			VOSearch hit = (VOSearch) list.getItemAtPosition(i);
			hits.add(hit.getAll() ? hit.getTarget().toString()
					: hit.getMaster() != null ? hit.getMaster().getMaster() : hit.getSlave().getSlaveName());
		}
		return hits;
	}

	private static void menu(SearchActivity search, int id) {
		MenuBuilder menu = new MenuBuilder(search);
		search.onCreateOptionsMenu(menu);
		search.onOptionsItemSelected(menu.findItem(id));
	}

	/** Job 43: search and open a hit. */
	@Test
	public void findsObjectsItemsAndDescriptionsAndOpensHits() {
		SearchActivity search = openSearch();
		search(search, "HAUS");
		// Positions used below follow from this layout: 0 MASTER, 1 Garage, 2 Haus Mueller, 3
		// SLAVE, 4 Hausflur, 5 BESCHREIBUNG, 6 Bad.
		assertEquals("[MASTER, Garage, Haus Mueller, SLAVE, Hausflur, BESCHREIBUNG, Bad]", hits(search).toString());

		search.getListView().performItemClick(null, 1, 1);
		Intent slaves = shadowOf(search).getNextStartedActivity();
		assertEquals(SlaveActivity.class.getName(), slaves.getComponent().getClassName());
		assertEquals("Garage", ((TblMaster) slaves.getParcelableExtra("TBL_MASTER")).getMaster());
		// Opening a hit also finishes the search screen.
		assertTrue(search.isFinishing());

		search.getListView().performItemClick(null, 4, 4);
		Intent hub = shadowOf(search).getNextStartedActivity();
		assertEquals(SlaveDetailActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals("Hausflur", ((TblSlave) hub.getParcelableExtra("TBL_SLAVE")).getSlaveName());
		assertEquals("Garage", ((TblMaster) hub.getParcelableExtra("TBL_MASTER")).getMaster());

		// A description hit opens the description screen for its parent object, here Haus Mueller,
		// not for Garage.
		search.getListView().performItemClick(null, 6, 6);
		Intent description = shadowOf(search).getNextStartedActivity();
		assertEquals(SlaveDetailBeschreibungActivity.class.getName(), description.getComponent().getClassName());
		assertEquals("Haus Mueller", ((TblMaster) description.getParcelableExtra("TBL_MASTER")).getMaster());
		SlaveDetailBeschreibungActivity screen = Robolectric.buildActivity(SlaveDetailBeschreibungActivity.class, description).setup().get();
		assertEquals("Haustuer klemmt", ((TextView) screen.findViewById(R.id.txSlaveDetailBeschreibung)).getText().toString());
		screen.onBackPressed();
		// Back from the description screen leads to the item detail hub, not back to the search.
		assertEquals(SlaveDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Built with no intent, the new instance still shows the text and all 7 rows, restored
		// from the statics set by the earlier search.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("HAUS", again.searchValueInput.getText().toString());
		assertEquals(7, again.getListView().getAdapter().getCount());
	}

	/** Job 43: a header opens nothing; a hit opens its row as it is now, a gone one nothing; Up goes back as Back does. */
	@Test
	public void headersOpenNothingAndHitsAreReadAgain() {
		SearchActivity search = openSearch();
		search(search, "haus");
		// Remembering the latest dialog lets the assertion below catch a header click that opens a
		// dialog as well as one that starts an activity.
		Dialog before = ShadowDialog.getLatestDialog();
		for (int header : new int[] { 0, 3, 5 }) {
			search.getListView().performItemClick(null, header, header);
		}
		assertNull(shadowOf(search).getNextStartedActivity());
		assertSame(before, ShadowDialog.getLatestDialog());

		// The object and item are changed in the database after the search has run; the clicks
		// below must show the new names, so a click reloads its row by id instead of using the
		// copy in the list.
		TblMaster garage = MasterDao.getInstance().findById(((VOSearch) search.getListView().getItemAtPosition(1)).getMaster().getId(), search);
		garage.setMaster("Carport");
		MasterDao.getInstance().update(garage, search);
		TblSlave bad = SlaveDao.getInstance().findById(((VOSearch) search.getListView().getItemAtPosition(6)).getSlave().getRowId(), search);
		bad.setSlaveName("Badezimmer");
		SlaveDao.getInstance().update(bad, search);
		search.getListView().performItemClick(null, 1, 1);
		assertEquals("Carport", ((TblMaster) shadowOf(search).getNextStartedActivity().getParcelableExtra("TBL_MASTER")).getMaster());
		search.getListView().performItemClick(null, 6, 6);
		assertEquals("Badezimmer", ((TblSlave) shadowOf(search).getNextStartedActivity().getParcelableExtra("TBL_SLAVE")).getSlaveName());
		// With Hausflur's row deleted, clicking its hit at position 4 must start nothing.
		SlaveDao.getInstance().deleteRow("TBL_SLAVE", ((VOSearch) search.getListView().getItemAtPosition(4)).getSlave().getRowId(), search);
		search.getListView().performItemClick(null, 4, 4);
		assertNull(shadowOf(search).getNextStartedActivity());

		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// A hand-built home item is passed straight to onOptionsItemSelected, since the options
		// menu need not contain it.
		again.onOptionsItemSelected(new ActionMenuItem(again, 0, android.R.id.home, 0, 0, "up"));
		assertEquals(MasterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/** Job 43: search criteria dialog. */
	@Test
	public void criteriaAreSavedOnOkAndLimitTheSearch() {
		SearchActivity search = openSearch();
		// Options item 1 opens the criteria dialog, whose item box starts checked.
		menu(search, 1);
		Dialog criteria = ShadowDialog.getLatestDialog();
		CheckBox items = (CheckBox) criteria.findViewById(R.id.checkBoxSlave);
		assertTrue(items.isChecked());
		items.setChecked(false);
		criteria.findViewById(R.id.btOk).performClick();
		assertFalse(criteria.isShowing());
		// The saved setting is read from the database, showing that OK writes it at once.
		assertEquals("1#0#1", SettingsDao.getInstance().findByName(SettingsEnum.SEARCH.getName(), search).getValue());
		search(search, "haus");
		// With items excluded, Hausflur and its SLAVE header vanish while Bad stays under
		// BESCHREIBUNG, so description matches are a separate criterion.
		assertEquals("[MASTER, Garage, Haus Mueller, BESCHREIBUNG, Bad]", hits(search).toString());

		menu(search, 1);
		criteria = ShadowDialog.getLatestDialog();
		assertFalse(((CheckBox) criteria.findViewById(R.id.checkBoxSlave)).isChecked());
		((CheckBox) criteria.findViewById(R.id.checkBoxMaster)).setChecked(false);
		// Cancel is pressed after unchecking the object box, and the stored value must stay as it
		// was.
		criteria.findViewById(R.id.btAbbrechen).performClick();
		assertEquals("1#0#1", SettingsDao.getInstance().findByName(SettingsEnum.SEARCH.getName(), search).getValue());
	}

	/** Job 43: empty text, no hit, clear. */
	@Test
	public void emptyTextDoesNothingAndNoHitTellsSo() {
		SearchActivity search = openSearch();
		int toasts = ShadowToast.shownToastCount();
		// An empty text shows no toast and leaves the list without an adapter or empty.
		search(search, "");
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(hits(search).isEmpty());

		search(search, "Dachboden");
		assertEquals(search.getString(R.string.sucheErfolgrlos), ShadowToast.getTextOfLatestToast());

		// Only Bad matches, yet the MASTER and BESCHREIBUNG headers still appear with nothing
		// under them.
		search(search, "bad");
		assertEquals("[MASTER, SLAVE, Bad, BESCHREIBUNG]", hits(search).toString());
		// Options item 0 clears both the result list and the input field.
		menu(search, 0);
		assertTrue(hits(search).isEmpty());
		assertEquals("", search.searchValueInput.getText().toString());
	}
}
