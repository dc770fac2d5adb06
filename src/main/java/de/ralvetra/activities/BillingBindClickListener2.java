package de.ralvetra.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Starts binding the in-app billing service with the activity's own billingConnection, once per
 * click.
 */
final class BillingBindClickListener2 implements View.OnClickListener {
	private FotosGalerieActivity men;
	
	BillingBindClickListener2(FotosGalerieActivity menu)
	{
		men = menu; 
	};
	
	@Override
	public final void onClick(View view) 
	{
		men.bindService(
	            new Intent("com.android.vending.billing.InAppBillingService.BIND"),
	            men.billingConnection, 
	            Context.BIND_AUTO_CREATE);
	};


}
