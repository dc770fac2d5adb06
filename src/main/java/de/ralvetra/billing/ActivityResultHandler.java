/*
 * Covers three steps of the billing v3 flow. checkFullVersion queries the owned purchases.
 * checkPurchases relies on it and otherwise asks Play for a buy intent, which it launches with
 * REQUEST_CODE. handleResult takes the matching activity result, so the owning activity must pass
 * its onActivityResult data here. Failures never reach the caller; the methods just return.
 */
package de.ralvetra.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import de.ralvetra.activities.MainActivity;
import de.ralvetra.helper.PurchaseChecker;
import de.ralvetra.helper.SettingsManager;

/**
 * Google Play in-app billing (v3) for the "buy full version" buttons: checks the owned items,
 * starts the purchase of the full version and takes its result (request code 1101).
 */
public final class ActivityResultHandler {

	/**
	 * Used both when launching the purchase and when filtering results, so a result with any other
	 * request code is ignored.
	 */
	static final int REQUEST_CODE = 1101;

	/**
	 * Asks Play for the owned items: the full version unlocks (T to C, TT to CC), otherwise the
	 * version goes back to the one of the package. Returns whether the full version is owned.
	 */
	public static boolean checkFullVersion(IInAppBillingService service, Context context) throws RemoteException {
		if (service == null) {
			return false;
		}
		// API version 3, item type inapp and a null continuation token, so only the first page of
		// owned items is read.
		Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", null);
		// 0 is the billing OK code. Any other response, like a list without a purchased SKU, falls
		// through to resetVersion.
		if (ownedItems.getInt("RESPONSE_CODE") == 0) {
			for (String sku : ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")) {
				// The first SKU that PurchaseChecker accepts upgrades the version and ends the
				// loop.
				if (PurchaseChecker.isPurchased(context, sku)) {
					SettingsManager.getInstance().updateVersion(context);
					return true;
				}
			}
		}
		SettingsManager.getInstance().resetVersion(context);
		return false;
	}

	/**
	 * Unlocks when the full version is already owned, else starts its purchase.
	 */
	public static void checkPurchases(IInAppBillingService service, Activity activity) {
		try {
			// The query runs with the application context. When the full version is owned, the
			// button is hidden only if MainActivity currently holds one.
			if (checkFullVersion(service, activity.getApplicationContext())) {
				if (MainActivity.fullVersionButton != null) {
					MainActivity.fullVersionButton.setVisibility(View.GONE);
				}
			} else if (service != null) {
				// Empty developer payload. The BUY_INTENT in the bundle is used only when the
				// response code is OK.
				Bundle buyIntentBundle = service.getBuyIntent(3, activity.getPackageName(),
						PurchaseChecker.FULL_VERSION_SKU, "inapp", "");
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				if (buyIntentBundle.getInt("RESPONSE_CODE") == 0 && pendingIntent != null) {
					// Launched for a result with an empty fill-in intent and no flags. The outcome
					// comes back through onActivityResult to handleResult.
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE,
							new Intent(), 0, 0, 0);
				}
			}
		} catch (RemoteException e) {
		} catch (SendIntentException e) {
		}
	}

	/**
	 * Result of the purchase: a bought full version unlocks.
	 */
	public static void handleResult(int requestCode, int resultCode, Intent data, Activity activity) {
		// A missing RESPONSE_CODE extra defaults to 0 and counts as success.
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
				|| data.getIntExtra("RESPONSE_CODE", 0) != 0) {
			return;
		}
		try {
			// A missing INAPP_PURCHASE_DATA, a JSON error or any other exception ends the handling
			// without an unlock.
			String sku = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId");
			if (PurchaseChecker.isPurchased(activity, sku)) {
				SettingsManager.getInstance().updateVersion(activity.getApplicationContext());
			}
		} catch (Exception e) {
		}
	}
}
