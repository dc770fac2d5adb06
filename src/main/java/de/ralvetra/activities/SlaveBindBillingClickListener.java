package de.ralvetra.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SlaveBindBillingClickListener implements View.OnClickListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	SlaveBindBillingClickListener(SlaveActivity activity) {
		this.activity = activity;
	}

	private SlaveActivity activity;

	/* @see OnClickListener#onClick(View) */
	@Override
	public final void onClick(View v) {

		// The billing service answers to this action. BIND_AUTO_CREATE starts it if needed, and
		// the result arrives in activity.billingConnection.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		activity.bindService(serviceIntent, activity.billingConnection,
				Context.BIND_AUTO_CREATE);
	}
}
