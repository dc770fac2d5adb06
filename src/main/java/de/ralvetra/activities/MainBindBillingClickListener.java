/*
 * Binds the main activity to the in-app billing service on click. BIND_AUTO_CREATE starts the
 * service if needed, and the result arrives through activity.serviceConnection.
 */
package de.ralvetra.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class MainBindBillingClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainBindBillingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		activity.bindService(serviceIntent, activity.serviceConnection,
				Context.BIND_AUTO_CREATE);
	}
}
