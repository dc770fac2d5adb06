/*
 * Holds the slave activity's link to the in-app billing service. When bound, the binder is
 * wrapped, saved in billingService and used to check purchases against activity.activity. When the
 * service drops, billingService is cleared.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.billing.ActivityResultHandler;

final class SlaveBillingConnection implements ServiceConnection {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	SlaveBillingConnection(SlaveActivity activity) {
		this.activity = activity;
	}

	private SlaveActivity activity;

	/* @see ServiceConnection#onServiceConnected(ComponentName, IBinder) */
	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder service) {
		activity.billingService = IInAppBillingService.Stub.asInterface(service);
		// The check is given the freshly assigned billingService, so it must run after the
		// assignment.
		ActivityResultHandler.checkPurchases(activity.billingService, activity.activity);
	}

	/* @see ServiceConnection#onServiceDisconnected(ComponentName) */
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		activity.billingService = null;
	}
}
