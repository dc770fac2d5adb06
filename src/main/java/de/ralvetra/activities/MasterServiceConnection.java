/*
 * Receives the billing service connection for the master activity. The binder becomes
 * activity.billingService, and purchases are checked with activityContext. A disconnect resets
 * billingService to null.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.billing.ActivityResultHandler;

final class MasterServiceConnection implements ServiceConnection {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MasterServiceConnection(MasterActivity activity) {
		this.activity = activity;
	}

	private MasterActivity activity;

	/* @see ServiceConnection#onServiceConnected(ComponentName, IBinder) */
	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder service) {
		activity.billingService = IInAppBillingService.Stub.asInterface(service);
		ActivityResultHandler.checkPurchases(activity.billingService, activity.activityContext);
	}

	/* @see ServiceConnection#onServiceDisconnected(ComponentName) */
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// After a disconnect, callers must expect billingService to be null until the service
		// connects again.
		activity.billingService = null;
	}
}
