/*
 * Records the vote choice. On click it writes SettingsEnum.VOTE's value into the given settings
 * row, saves it through SettingsDao and cancels the dialog.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.data.TblSettings;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.services.SettingsDao;

final class MainVoteDialogClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param settings
	 * @param dialog
	 */
	MainVoteDialogClickListener(MainActivity activity, TblSettings settings,
			MyStandardAlertDialog dialog) {
		this.settings = settings;
		this.dialog = dialog;
	}

	private final TblSettings settings;
	private final MyStandardAlertDialog dialog;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {
		// The row passed to the constructor is changed in place, so the caller's object sees the
		// new value too.
		settings.setValue(SettingsEnum.VOTE.getValue());

		SettingsDao.getInstance().update(settings,
				MainActivity.activity);

		dialog.cancel();
	}
}
