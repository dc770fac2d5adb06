/*
 * Decides what follows when the license dialog closes. If the stored LICENSE setting value is
 * empty, the user manual is shown; any other value quits the app.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.services.SettingsDao;

final class MainLicenseDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainLicenseDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	@Override
	public final void onDismiss(DialogInterface licenseDialogInterface) {

		// Prüfen, ob die Lizenzbestätigung schon gespeichert ist
		if (SettingsDao.getInstance()
				.findByName(SettingsEnum.LICENSE.getName(),
						MainActivity.activity).getValue()
				.equals("")) {
			// Erstnutzung

			// Anzeigen der Bedienungsanleitung
			activity.showManual();
		} else {
			// Folgenutzung
			AppHelper.quit();
		}
	}
}
