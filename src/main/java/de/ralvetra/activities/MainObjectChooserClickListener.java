/*
 * Keeps the MainActivity it was given and forwards every click to showObjectChooser, where all
 * chooser logic lives.
 */
package de.ralvetra.activities;

import android.view.View;

/**
 * Opens the object chooser. The clicked view is not used.
 */
final class MainObjectChooserClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainObjectChooserClickListener(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {
		activity.showObjectChooser();
	}
}
