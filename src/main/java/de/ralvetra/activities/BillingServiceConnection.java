/*
 * Connects the in-app billing service to FotosGalerieActivity: on connect it stores the service
 * proxy in the activity's billingService field and checks existing purchases, and on disconnect it
 * clears that field.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.billing.ActivityResultHandler;

final class BillingServiceConnection implements ServiceConnection {
	private FotosGalerieActivity activity;

	BillingServiceConnection(FotosGalerieActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		// checkPurchases below reads the proxy back from this field, so the assignment has to come
		// first.
		this.activity.billingService = IInAppBillingService.Stub.asInterface(service);
		ActivityResultHandler.checkPurchases(activity.billingService, this.activity.activity);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		this.activity.billingService = null;
	}
}
