/*
 * Lets the user choose masters, grouped by customer, and export them. loadExportList builds an
 * expandable list with one group per customer from CustomDao and that customer's masters from
 * MasterDao as children, then clears the selection. selectMaster and deselectMaster keep the
 * shared selectedMasters set up to date, and the export menu item hands that same set to
 * ShareDialog once a master is selected and the SD card is mounted.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.adapters.ExportExpandableAdapter;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.dialoge.ShareDialog;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.MasterDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Activity zum Exportieren der Daten
 * 
 */
public class EinstellungenExportActivity extends
		SherlockExpandableListActivity {
	private EinstellungenExportActivity activity;

	private CustomDao customService = CustomDao.getInstance();

	private MasterDao masterService = MasterDao.getInstance();

	private FrameLayout adLayout;

	/**
	 * A TreeSet, so TblMaster entries are ordered and de-duplicated by their natural ordering
	 * (compareTo), not by equals; the raw type means the element type is not checked at compile
	 * time.
	 */
	private Set selectedMasters = new TreeSet<>();

	/**
	 * Fuellt die Liste der Kunden und ihrer Objekte mit dem Adapter
	 */
	public final void loadExportList() {
		// Groups are added in the iteration order of the set returned by findAll; each customer's
		// masters are copied into an ArrayList for the adapter.
		final Set customs = customService.findAll(activity);

		final ExportExpandableAdapter masterAdapter = new ExportExpandableAdapter(this,
				R.layout.einstellungenexport_listitem_parent, R.layout.einstellungenexport_listitem_child);

		for (final Iterator customIter = customs.iterator(); customIter.hasNext();) {
			final TblCustom custom = (TblCustom)customIter.next();

			final Set masters = masterService.findByCustomId(activity, custom.getId());

			masterAdapter.addGroup(custom, new ArrayList<TblMaster>(masters));
		}

		setListAdapter(masterAdapter);

		getExpandableListView().setTextFilterEnabled(true);

		// Replaced after the adapter is set, so every call to this method empties the selection; a
		// set handed out earlier by getSelectedMasters keeps its contents but is no longer the
		// field.
		selectedMasters = new TreeSet();
	}

	public final void selectMaster(final TblMaster master) {
		// The contains check makes a second select of the same master a no-op; Set.add would
		// ignore it as well.
		if (!this.selectedMasters.contains(master)) {
			this.selectedMasters.add(master);
		}
	}

	// oeffentliche Methoden
	public final Set getSelectedMasters() {
		// Returns the live field rather than a copy, so callers see and can change the current
		// selection; a later loadExportList swaps in a new set.
		return this.selectedMasters;
	}

	public final void deselectMaster(final TblMaster master) {
		if (this.selectedMasters.contains(master)) {
			this.selectedMasters.remove(master);
		}
	}

	@Override
	public void onBackPressed() {
		// Intent for a new activity
		final Intent intent = new Intent(this, EinstellungenActivity.class);
		// Start new Intent
		startActivity(intent);
		// Close current one
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.einstellungenexport);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		activity = this;
		final AppVariant.CST appVariant = AppVariant.getInstance().getVariant(activity);
		if (appVariant.equals(AppVariant.CST.S) || appVariant.equals(AppVariant.CST.T) || appVariant.equals(AppVariant.CST.TT)) {
			// The ad container is looked up only for ad variants; for the others adLayout stays
			// null.
			adLayout = (FrameLayout)findViewById(R.id.adLayoutMain);
			AdManager.getInstance().showAd(activity, adLayout);
		}

		setTitle(getResources().getString(R.string.titleExport));

		AppHelper.rememberActivity(this);

		loadExportList();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Item id 0 is the one onOptionsItemSelected treats as the export action.
		menu.add(0, 0, 0, getResources().getString(R.string.titleExport)).setIcon(R.drawable.contentexport)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				// Export needs at least one selected master and AppHelper.isSdCardMounted() returning true. If AppHelper.isSdCardMounted()
				// is false, the keineSDKarte toast is shown instead.
				if (selectedMasters.size() > 0) {
					if (AppHelper.isSdCardMounted()) {
						// ShareDialog receives the live selection set, not a copy.
						new ShareDialog(activity, R.style.MyStandardAlertDialog, selectedMasters).show();
					} else {
						Toast.makeText(activity, getResources().getString(R.string.keineSDKarte), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, getResources().getString(R.string.bitteObjektAuswaehlen), Toast.LENGTH_SHORT).show();
				}
				break;

			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
