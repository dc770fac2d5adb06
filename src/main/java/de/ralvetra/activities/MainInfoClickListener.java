/*
 * Opens the info screen from the main activity. It starts InfoActivity with the clicked view's
 * context, then finishes the main activity so that back does not return to it.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.view.View;

final class MainInfoClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainInfoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View arg0) {
		// Intent vorbereiten
		Intent intent = new Intent(arg0.getContext(), InfoActivity.class);

		// Activity starten
		activity.startActivity(intent);

		// Activity beenden
		activity.finish();
	}
}
