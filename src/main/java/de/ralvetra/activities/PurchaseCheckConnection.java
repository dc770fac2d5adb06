/*
 * Runs when the binding to the in-app billing service is established. It stores the service
 * interface in GoogleMapsZuweisen and asks for the owned in-app items with API version 3. Based on
 * the result, it either unlocks or resets the paid version through SettingsManager. Each outcome
 * appends a block to the activity's log, and at the end the whole log is sent through LogSender,
 * even if the service could not be obtained. When the service disconnects, the stored reference is
 * set back to null.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.helper.LogSender;
import de.ralvetra.helper.PurchaseChecker;
import de.ralvetra.helper.SettingsManager;

import java.util.ArrayList;

/**
 * Purchasecheckroutine als ServiceConnection zum
 * InApp-Billing-Service.
 * 
 */
final class PurchaseCheckConnection implements ServiceConnection {

	/**
	 * Referenz auf das MapsActivity
	 */
	private GoogleMapsZuweisen mapsActivity;
	
	/**
	 * Konstruktor
	 * 
	 * @param mapsZuweisen
	 */
	PurchaseCheckConnection(GoogleMapsZuweisen mapsZuweisen) {
		this.mapsActivity = mapsZuweisen;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder service) {
		boolean isPurchased;
		int iii;
		// Inhalt der Vollversion in einem Arraylist
		ArrayList<String> ownedSkus;
		// Inhalt der Purchase Daten das eigentliche InnApp Objekt
		ArrayList<String> purchaseDataList;		
		
		// asInterface turns the raw binder into the billing interface, and it is kept on the
		// activity until onServiceDisconnected clears it.
		this.mapsActivity.billingService = IInAppBillingService.Stub.asInterface(service);
		if (this.mapsActivity.billingService != null) {
			try {
				// Einfach die gekauften Artikel holen
				Bundle skuDetails = this.mapsActivity.billingService
						.getPurchases(3, this.mapsActivity.getPackageName(),
								"inapp", (String) null);
				if (skuDetails != null) {
					// A response code of 0 means the query succeeded. Any other code is treated
					// below as a base license.
					if (skuDetails.getInt("RESPONSE_CODE") == 0) {
						// The item list holds the product ids and the data list holds the purchase
						// records, and the loop below reads both by the same index.
						ownedSkus = skuDetails
								.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						purchaseDataList = skuDetails
								.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						// Bei 0 ist schon mal klar, dass nichts freigeschaltet
						// werden muss
						if ((ownedSkus.size() == 0)
								&& (purchaseDataList.size() == 0)) {
							// Kaufversion inaktiv
							SettingsManager.getInstance().resetVersion(
									this.mapsActivity.getApplicationContext());
							this.mapsActivity.log
									.append("Purchase-Check:\n- OwnedSkus = 0\n=> DeleteVersionSettings\n\n");
						} else {
							// Aber hier genauer
							isPurchased = false;
							// The loop counts over the purchase data entries but checks the
							// product id at the same index. The first id that PurchaseChecker
							// accepts unlocks the version and ends the search.
							for (iii = 0; iii < purchaseDataList.size(); iii++) {
								final String sku;
								if ((ownedSkus != null) && (ownedSkus.size() > 0)) {
									sku = ownedSkus.get(iii);
								} else {
									sku = null;
								}
								if (sku != null) {
									if (PurchaseChecker.isPurchased(this.mapsActivity
											.getApplicationContext(), sku)) {
										// Freischalten und Suche beenden
										isPurchased = true;
										SettingsManager.getInstance()
												.updateVersion(
														this.mapsActivity
																.getApplicationContext());
										// Logausgabe vorbereiten
										this.mapsActivity.log
												.append("Purchase-Check:\n- isPurchased="
														+ String
																.valueOf(isPurchased)
														+ "\n=> Freischalten\n\n");
										break;
									}
								}
							}
							// Kein gültiger Kauf gefunden
							if (isPurchased == false) {
								// Logausgabe vorbereiten
								this.mapsActivity.log
										.append("Purchase-Check:\n- isPurchased="
												+ String
														.valueOf(isPurchased)
												+ "\n=> DeleteVersionSettings, "
												+ "BtVollversion=enable\n\n");
								// Nun noch deaktivieren, weil BasisLizenz...
								SettingsManager.getInstance().resetVersion(
										this.mapsActivity
												.getApplicationContext());
							}
						}
						// The check date is stored only after a successful response, whether the
						// result was an unlock or a reset. A non-zero code or an exception leaves
						// the date unchanged.
						this.mapsActivity.storePurchaseCheckDate();
					} else {
						/*
						 * Auf jeden Fall mal davon ausgehen, dass hier eine BasisLizenz
						 * vorliegt.
						 */
						SettingsManager.getInstance().resetVersion(
								this.mapsActivity.getApplicationContext());
						// Logausgabe vorbereiten
						this.mapsActivity.log
								.append("Purchase-Check:\n- Response-Code != 0\n=> "
										+ "DeleteVersionSettings, BtVollversion=enable\n\n");
						// MainActivity's static full version button is made visible again only if
						// it exists at this moment.
						if (MainActivity.fullVersionButton != null) {
							MainActivity.fullVersionButton.setVisibility(View.VISIBLE);
						}
					}
				}
				
			} catch (Exception e) {
				// Fehler beim Abfragen werden ignoriert
			}
		}
		// Logausgabe vorbereiten
		this.mapsActivity.log.append("Purchase-Check:\n- endCheckBilling\n\n");
		/*
		 * Und senden...
		 */
		LogSender.getInstance().send(this.mapsActivity.activity, this.mapsActivity.log.toString());		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Billing Service auf Null! zurücksetzen.
		this.mapsActivity.billingService = null;
	}
}
