/*
 * Stores the never-ask value first, then closes the dialog, then opens the store. The -1 is
 * therefore saved even if starting the store activity fails.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.ralvetra.data.TblSettings;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.services.SettingsDao;

/**
 * OK of the rating dialog: the vote setting becomes -1 (never ask again), the dialog closes and
 * the app's page in the Play Store opens for the rating.
 */
final class RatingNegativeListener implements View.OnClickListener {

	RatingNegativeListener(MainActivity activity, TblSettings settings,
			MyStandardAlertDialog dialog) {
		this.activity = activity;
		this.settings = settings;
		this.dialog = dialog;
	}

	private final MainActivity activity;
	private final TblSettings settings;
	private final MyStandardAlertDialog dialog;

	@Override
	public final void onClick(View v) {
		// -1 is the value that MainStartClickListener leaves unchanged, so the counter stops
		// growing from here on.
		settings.setValue("-1");

		SettingsDao.getInstance().update(settings, MainActivity.activity);

		dialog.cancel();

		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
