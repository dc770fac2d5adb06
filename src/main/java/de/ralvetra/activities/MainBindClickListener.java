/*
 * Binds the main activity to the in-app billing service on click. It passes
 * activity.serviceConnection, which receives the connection callbacks, and BIND_AUTO_CREATE
 * creates the service if it is not running.
 */
package de.ralvetra.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class MainBindClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainBindClickListener(MainActivity activity) {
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
