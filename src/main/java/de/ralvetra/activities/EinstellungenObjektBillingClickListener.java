/*
 * On click, binds the settings activity to the in-app billing service through that activity's
 * billingConnection; BIND_AUTO_CREATE starts the service if needed, and the outcome is handled in
 * that connection's callbacks.
 */
package de.ralvetra.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class EinstellungenObjektBillingClickListener implements View.OnClickListener {
    private EinstellungenObjektActivity activity;
    EinstellungenObjektBillingClickListener(EinstellungenObjektActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"), activity.billingConnection, Context.BIND_AUTO_CREATE);
    }
}
