/*
 * Runs a case-insensitive substring search over all masters of the current custom data and their
 * slaves, and publishes the result through SearchActivity's static fields. Masters match on name
 * or metadata. Slaves match on name or metadata, and separately on description, so one slave can
 * appear in two sections. Each list is sorted. Each section enabled by its criterion flag gets a
 * header entry followed by its items, and the section sizes are passed to initSearchAdapter. Any
 * exception is shown in an error dialog.
 */
package de.ralvetra.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.VOSearch;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.export.ExportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class SearchClickListener implements OnClickListener {
	
	private SearchActivity activity;
	
	SearchClickListener(SearchActivity activity){
		this.activity = activity;
	}
	
	
	@SuppressLint("DefaultLocale")
	public final void onClick(View v) {

		try {
			// Empty input does nothing and the previous results stay. Whitespace-only input is not
			// trimmed, so it is still searched.
			if (!activity.searchValueInput.getText().toString().isEmpty()) {
				SearchActivity.searchText = activity.searchValueInput.getText().toString();
				
				activity.refreshSearchCriterias();
				
				// Das Suchergebnis zuruecksetzten
				SearchActivity.searchResults = new ArrayList<VOSearch>();
				
				List<TblMaster> searchMasterList = new ArrayList<TblMaster>();
				List<TblSlave> searchSlaveList = new ArrayList<TblSlave>();
				List<TblSlave> searchBeschreibungList = new ArrayList<TblSlave>();
				
				// Die aktuellen Custom-Daten auslesen
				TblCustom selectedCustomData = TrialMessages.getInstance(activity.activity).getCustomData();				
				// alle Master auslesen					
				Set<TblMaster> searchedMasterList = activity.masterService.findByCustomId(activity.activity, selectedCustomData.getId());
				
				// Alle Master und die jeweiligen Slaves durch suchen
				for (TblMaster master : searchedMasterList) {					
					// Both sides are lowercased with the default locale, which is why the lint
					// warning is suppressed. For example, input "Ber" matches the master
					// "Oberhaus".
					if (master.getMaster().toLowerCase().contains(activity.searchValueInput.getText().toString().toLowerCase()) ||
							master.getMetadata().toLowerCase().contains(activity.searchValueInput.getText().toString().toLowerCase())) {
						searchMasterList.add(master);
					}
					
					// jetzt noch die jeweiligen Slave-Elemente durchsuchen
					Set<TblSlave> slaveList = activity.slaveService.findByMasterId(master.getId(), activity.activity);
					// The slaves of every master are searched, whether or not the master itself
					// matched.
					for (TblSlave slave : slaveList) {
						if (slave.getSlaveName().toLowerCase().contains(activity.searchValueInput.getText().toString().toLowerCase()) ||
								slave.getMetadata().toLowerCase().contains(activity.searchValueInput.getText().toString().toLowerCase())) {
							searchSlaveList.add(slave);
						}
						
						// This test is independent of the name test, so a slave can land in both
						// the slave list and the description list.
						if (slave.getDescription().toLowerCase().contains(activity.searchValueInput.getText().toString().toLowerCase())) {
							searchBeschreibungList.add(slave);
						}
					}
				}
								
				// Liste sortieren (A-Z)
				Collections.sort(searchMasterList, new MasterNameComparator(this));
				Collections.sort(searchSlaveList, new SlaveNameComparator(this));

				// Beschreibungen werden ebenfalls in einer eigenen Liste gelistet => auch hier sortieren
				Collections.sort(searchBeschreibungList, new SlaveDescriptionComparator(this));
								
				// wenn Master als Suchkriterium gewaehlt wurde, wird in den Ergebnissen eine Ueberschrift
				// und darunter alle gefundenen Master-Elemente eingefuegt
				if (activity.masterCriterion==1) {
					// The header entry carries only the section type and is added even when the
					// section has no matches.
					SearchActivity.searchResults.add(new VOSearch(VOSearch.TargetSearchObject.MASTER));
					for (TblMaster master : searchMasterList)
						SearchActivity.searchResults.add(new VOSearch(master, VOSearch.TargetSearchObject.MASTER));
				}
				
				if (activity.slaveCriterion==1) {
					SearchActivity.searchResults.add(new VOSearch(VOSearch.TargetSearchObject.SLAVE));
					for (TblSlave slave : searchSlaveList)
						SearchActivity.searchResults.add(new VOSearch(slave, VOSearch.TargetSearchObject.SLAVE));
				}
				
				if (activity.beschreibungCriterion==1) {
					SearchActivity.searchResults.add(new VOSearch(VOSearch.TargetSearchObject.BESCHREIBUNG));
					for (TblSlave slave : searchBeschreibungList)
						SearchActivity.searchResults.add(new VOSearch(slave, VOSearch.TargetSearchObject.BESCHREIBUNG));
				}
				
				// Sizes count only the found items, not the header, and are 0 for disabled
				// sections. For example, 2 master hits with masterCriterion 1 give masterSize 2,
				// while searchResults holds 3 master entries.
				SearchActivity.masterSize = activity.masterCriterion==1?searchMasterList.size():0;
				SearchActivity.slaveSize = activity.slaveCriterion==1?searchSlaveList.size():0;
				SearchActivity.beschreibungSize = activity.beschreibungCriterion==1?searchBeschreibungList.size():0;
				// Neuen ListView Adapter fuer das Suchergebnis setzen	
				activity.initSearchAdapter(SearchActivity.masterSize, SearchActivity.slaveSize, SearchActivity.beschreibungSize);
				
				// Hides the soft keyboard of the search field so the result list is visible.
				activity.inputMethodManager.hideSoftInputFromWindow(activity.searchValueInput.getWindowToken(), 0);
				
				// Falls das Suchergebnis leer ist, ist keine Aktion mehr notig und es wird ein Toast angezeigt
				if (SearchActivity.masterSize==0 && SearchActivity.slaveSize==0 && SearchActivity.beschreibungSize==0)
					Toast.makeText(activity.activity, activity.getResources().getString(R.string.sucheErfolgrlos), Toast.LENGTH_SHORT).show();				
			}
		}
		catch (Exception e) {
			ExportManager.showErrorDialog(activity.activity, e, "Class: SearchActivity.java - Method: btSearch - onClick(View v)");
		}			
	}
}
