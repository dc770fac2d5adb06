/*
 * Click handler that asks Android to bind the Play in-app billing service. The connection
 * callbacks live in the activity's billingConnection, and BIND_AUTO_CREATE starts the service if
 * it is not yet running.
 */
package de.ralvetra.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Starts binding the in-app billing service with the activity's own billingConnection, once per
 * click.
 */
final class GalleryBillingBindClickListener implements View.OnClickListener {
	private FotosGalerieActivity activity;
	
	GalleryBillingBindClickListener(FotosGalerieActivity activity)
	{
		this.activity = activity; 
	}
	
	@Override
	public final void onClick(View view) 
	{
		// The bind result arrives later through billingConnection, not through this method.
		activity.bindService(
	            new Intent("com.android.vending.billing.InAppBillingService.BIND"),
	            activity.billingConnection, 
	            Context.BIND_AUTO_CREATE);
	}


}
