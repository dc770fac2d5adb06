/*
 * Writes the shared camera setting from the in-app camera checkbox: a checked box stores "1" and
 * an unchecked one stores "0". The value is saved through the adapter's SettingsManager, and then
 * the settings list is rebuilt.
 */
package de.ralvetra.adapters;

import android.view.View;
import android.widget.CheckBox;

import de.ralvetra.activities.AppEinstellungenActivity;
import de.ralvetra.data.TblSettings;

final class AppCameraListener implements View.OnClickListener {
	private final TblSettings settings;

	private SettingsAdapter adapter;

	AppCameraListener(SettingsAdapter adapter, TblSettings setting) {
		this.adapter = adapter;
		this.settings = setting;
	}

	@Override
	public void onClick(View v) {
		if (((CheckBox) v).isChecked()) {
			settings.setValue("1");
			adapter.settingsHelper.saveDroidspiritCameraSettings(settings, adapter.activity);
		} else {
			settings.setValue("0");
			adapter.settingsHelper.saveDroidspiritCameraSettings(settings, adapter.activity);
		}

        // Only AppEinstellungenActivity is rebuilt, so the paired camera row updates to show the
        // opposite state; under any other activity the value is saved but no row is redrawn.
        if (adapter.activity instanceof AppEinstellungenActivity) {
            ((AppEinstellungenActivity) adapter.activity).populateSettingsList();
        }
    }
}
