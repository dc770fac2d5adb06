/*
 * Receives the billing service binding for the object settings activity. On connect it wraps the
 * binder as an IInAppBillingService, stores it in the activity's billingService field and runs the
 * purchase check. On disconnect it clears that field.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.billing.ActivityResultHandler;

final class EinstellungenObjektServiceConnection implements ServiceConnection {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	EinstellungenObjektServiceConnection(EinstellungenObjektActivity activity) {
		this.activity = activity;
	}

	private EinstellungenObjektActivity activity;

	/* @see ServiceConnection#onServiceConnected(ComponentName, IBinder) */
	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder service) {
		activity.billingService = IInAppBillingService.Stub.asInterface(service);
		// Purchases are checked against the static EinstellungenObjektActivity.instance, not the
		// instance field held here.
		ActivityResultHandler.checkPurchases(
				activity.billingService, EinstellungenObjektActivity.instance);
	}

	/* @see ServiceConnection#onServiceDisconnected(ComponentName) */
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// Setting null marks the service as unavailable, so code reading billingService has to
		// handle null until the next connection.
		activity.billingService = null;
	}
}
