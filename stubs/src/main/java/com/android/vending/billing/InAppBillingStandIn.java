// Stand-in for the Play Store's in-app billing service, bound with the action
// "com.android.vending.billing.InAppBillingService.BIND". It sells nothing: no product is owned,
// none is offered, and a buy is refused (RESPONSE_CODE 3, BILLING_UNAVAILABLE).
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingStandIn extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				// Answers 0, the OK code, for any API version, package and type, whereas the Play
				// Store answers 3 (BILLING_UNAVAILABLE) for an API version it does not support.
				return 0;
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				Bundle answer = answer(0);
				answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
				return answer;
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) {
				return answer(3);
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle answer = answer(0);
				answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
				answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
				answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
				return answer;
			}

			/** 8 = ITEM_NOT_OWNED. */
			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				return 8;
			}
		};
	}

	private static Bundle answer(int responseCode) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", responseCode);
		return answer;
	}
}
