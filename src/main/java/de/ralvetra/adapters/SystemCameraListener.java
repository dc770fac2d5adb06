/*
 * Writes the shared camera setting from the system camera checkbox with the meaning inverted: a
 * checked box stores "0" and an unchecked one stores "1". It then saves through SettingsManager
 * and rebuilds the list on AppEinstellungenActivity.
 */
package de.ralvetra.adapters;

import android.view.View;
import android.widget.CheckBox;

import de.ralvetra.activities.AppEinstellungenActivity;
import de.ralvetra.data.TblSettings;

final class SystemCameraListener implements View.OnClickListener {
	private final TblSettings settings;

	private SettingsAdapter adapter;

	SystemCameraListener(SettingsAdapter adapter, TblSettings setting) {
		this.adapter = adapter;
		this.settings = setting;
	}

	@Override
	public void onClick(View v) {
		if (((CheckBox) v).isChecked()) {
			settings.setValue("0");
			adapter.settingsHelper.saveDroidspiritCameraSettings(settings, adapter.activity);
		} else {
			settings.setValue("1");
			adapter.settingsHelper.saveDroidspiritCameraSettings(settings, adapter.activity);
		}

		// Rebuilding rebinds both camera rows, so the in-app camera checkbox switches to the
		// opposite state.
		if (adapter.activity instanceof AppEinstellungenActivity) {
			((AppEinstellungenActivity) adapter.activity).populateSettingsList();
		}
	}
}
