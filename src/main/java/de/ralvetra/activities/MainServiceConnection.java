/*
 * Tracks the main activity's binding to the in-app billing service. On connect it wraps the binder
 * as IInAppBillingService, stores it in activity.billingService and checks purchases. On
 * disconnect it sets the field back to null.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.billing.ActivityResultHandler;

final class MainServiceConnection implements ServiceConnection {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	/* @see ServiceConnection#onServiceConnected(ComponentName, IBinder) */
	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder service) {

		activity.billingService = IInAppBillingService.Stub.asInterface(service);

		// The check runs only after billingService is assigned, because it is given that field's
		// value.
		ActivityResultHandler.checkPurchases(
				activity.billingService, MainActivity.activity);
		
	}

	/* @see ServiceConnection#onServiceDisconnected(ComponentName) */
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		activity.billingService = null;
	}
}
