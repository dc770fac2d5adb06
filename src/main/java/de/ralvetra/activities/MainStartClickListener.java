/*
 * Start button of MainActivity. It reloads the trial texts, and only if a custom is set does it
 * raise the rating-dialog counter in the settings table, save it, open MasterActivity and finish
 * MainActivity. Without a custom, the click ends after the reload.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.view.View;

import de.ralvetra.data.TblSettings;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.SettingsDao;

final class MainStartClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainStartClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Supplies settingsManager and the calls that start and finish activities. The static
	 * MainActivity.activity is the context for the lookups.
	 */
	private MainActivity activity;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {

		// Reloads the trial texts for the custom currently held by TrialMessages. The check below
		// tests the same getCustomData value.
		TrialMessages.getInstance(MainActivity.activity).loadTrialTexts(
				MainActivity.activity,
				TrialMessages.getInstance(MainActivity.activity)
						.getCustomData());

		// Activity nur starten, wenn ein Custom gesetzt ist
		if (TrialMessages.getInstance(MainActivity.activity).getCustomData() != null) {
			// Anzahl des Vote-Dialoges um 1 hochsetzen
			TblSettings voteSettings = activity.settingsManager
					.getVoteSettings(MainActivity.activity);
			// The vote count is stored as a decimal string, so "4" becomes "5"; -1 (never ask) stays.
			// A non-numeric value throws NumberFormatException here.
			Integer voteCount = Integer.valueOf(voteSettings.getValue());
			if (voteCount != -1)
				voteCount++;
			// String.valueOf writes the plain decimal form, so the next click can read it back
			// with Integer.valueOf.
			voteSettings.setValue(String.valueOf(voteCount));

			// The raised count is saved before the new activity starts, so it is stored even
			// though this activity finishes right after.
			SettingsDao.getInstance()
					.update(voteSettings,
							MainActivity.activity);

			// Intent vorbereiten
			Intent intent = new Intent(v.getContext(), MasterActivity.class);

			// Activity starten
			activity.startActivity(intent);

			// Activity beenden
			activity.finish();
		}
	}
}
