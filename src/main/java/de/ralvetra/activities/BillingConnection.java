/*
 * Receives the in-app billing service binding for the master activity and runs the purchase check.
 * It queries the owned in-app items, unlocks the full version through SettingsManager when an
 * owned SKU passes PurchaseChecker, and otherwise resets the version setting. Each branch appends
 * a step to the activity's purchaseLog, and once the check ends the whole log is sent through
 * LogSender. The service handle is stored on the activity and cleared again on disconnect.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.helper.LogSender;
import de.ralvetra.helper.PurchaseChecker;
import de.ralvetra.helper.SettingsManager;

import java.util.ArrayList;

final class BillingConnection implements ServiceConnection {
    private MasterActivity activity;
    BillingConnection(MasterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = IInAppBillingService.Stub.asInterface(service);
        if (activity.billingService != null) {
            try {
                // Asks version 3 of the billing API for this package's owned items of type
                // "inapp"; the null continuation token requests the first result set.
                Bundle ownedItems = activity.billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
                int response = ownedItems.getInt("RESPONSE_CODE");
                // In the billing API, 0 means success; any other code resets the version and makes
                // the full-version button visible.
                if (response == 0) {
                    ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    //Bei Google-Play reactivate
                    boolean isPurchased = false;
                    if (ownedSkus.size() != 0 || purchaseDataList.size() != 0) {
                        // Walks purchaseDataList by index and reads the SKU at the same index, so
                        // the two lists are treated as parallel. The first SKU accepted by
                        // PurchaseChecker unlocks and ends the loop. Example: with SKUs [a, b] and
                        // only b accepted, the unlock happens at i = 1.
                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            String sku = null;
                            if (ownedSkus != null && ownedSkus.size() > 0) {
                                sku = ownedSkus.get(i);
                            }
                            if (sku != null && PurchaseChecker.isPurchased(activity.getApplicationContext(), sku)) {
                                SettingsManager.getInstance().updateVersion(activity.getApplicationContext());
                                isPurchased = true;
                                activity.purchaseLog.append("Purchase-Check:\n- isPurchased=true\n=> Freischalten\n\n");
                                break;
                            }
                        }
                        // Owned items exist but none passed PurchaseChecker, so the stored version
                        // is reset.
                        if (!isPurchased) {
                            activity.purchaseLog.append("Purchase-Check:\n- isPurchased=false\n=> DeleteVersionSettings, BtVollversion=enable\n\n");
                            SettingsManager.getInstance().resetVersion(activity.getApplicationContext());
                        }
                    } else {
                        SettingsManager.getInstance().resetVersion(activity.getApplicationContext());
                        activity.purchaseLog.append("Purchase-Check:\n- OwnedSkus = 0\n=> DeleteVersionSettings\n\n");
                    }
                    // Runs only for response code 0, after either outcome of the check.
                    MasterActivity.savePurchaseDate(activity);
                } else {
                    try {
                        SettingsManager.getInstance().resetVersion(activity.getApplicationContext());
                        activity.purchaseLog.append("Purchase-Check:\n- Response-Code != 0\n=> DeleteVersionSettings, BtVollversion=enable\n\n");
                        if (MainActivity.fullVersionButton != null) {
                            MainActivity.fullVersionButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {

                    }
                }
            } catch (RemoteException e) {

            }
        }
        // Also reached after a null service or a RemoteException, so the log is sent in those
        // cases too.
        activity.purchaseLog.append("Purchase-Check:\n- endCheckBilling\n\n");
        LogSender.getInstance().send(activity.activityContext, activity.purchaseLog.toString());
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the handle is cleared; the stored version setting is left as the last check set it.
        activity.billingService = null;
    }
}
