/*
 * Click handler for a dialog button that marks the given TblSettings entry with the value "1",
 * saves it through SettingsDao with the gallery activity's activity field as context, and closes
 * the dialog.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.data.TblSettings;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.services.SettingsDao;

final class SaveSettingClickListener implements View.OnClickListener {
	private FotosGalerieActivity activity;
	/**
	 * The settings object is changed in place, so any other holder of this reference also sees the
	 * new value.
	 */
	private final TblSettings settings;
	private final MyStandardAlertDialog dialog;

	SaveSettingClickListener(FotosGalerieActivity activity, final TblSettings settings, final MyStandardAlertDialog dialog) {
		this.activity = activity;
		this.settings = settings;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// Stores "1" as the setting value and saves it through SettingsDao, and
		// only then closes the dialog.
		this.settings.setValue("1");
		SettingsDao.getInstance().update(this.settings, this.activity.activity);
		this.dialog.cancel();
	}

}
