/*
 * Turns on developer mode on a long press. It loads the DEVELOPER setting, creating and inserting
 * it if it is absent, sets its value to "1", saves it and shows a toast.
 */
package de.ralvetra.activities;

import android.view.View;
import android.widget.Toast;

import de.ralvetra.data.TblSettings;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.services.SettingsDao;

final class InfoLongClickListener implements View.OnLongClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	InfoLongClickListener(InfoActivity activity) {
		this.activity = activity;
	}

	private InfoActivity activity;

	/* @see OnLongClickListener#onLongClick(View) */
	@Override
	public final boolean onLongClick(View v) {

		SettingsManager.getInstance();
		TblSettings settingsDeveloper = SettingsDao.getInstance().findByName("DEVELOPER", activity);
		if (settingsDeveloper == null) {
			settingsDeveloper = new TblSettings();
			settingsDeveloper.setName("DEVELOPER");
			// The row is taken from insert's return value, so the update below works on the stored
			// record.
			settingsDeveloper = SettingsDao.getInstance().insert(settingsDeveloper, activity);
		}
		settingsDeveloper.setValue("1");
		SettingsDao.getInstance().update(settingsDeveloper, activity.getApplicationContext());
		
		Toast.makeText(activity.getApplicationContext(),"Developer-Modus an", Toast.LENGTH_SHORT).show();

		return true;
	}
}
