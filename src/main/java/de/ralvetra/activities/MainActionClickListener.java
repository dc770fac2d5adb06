package de.ralvetra.activities;

import android.view.View;

/**
 * Opens the object chooser. The clicked view is not used.
 */
final class MainActionClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {
		activity.showObjectChooser();
	}
}
