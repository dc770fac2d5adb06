/*
 * Service connection that, once the in-app billing service binds, asks it for the owned in-app
 * items and brings the stored version setting into line. It unlocks the full version when
 * PurchaseChecker accepts an owned SKU and resets it otherwise. Each step is appended to the
 * GoogleMapsv2 activity's log, which is always sent through LogSender at the end. The check date
 * is stored only after a successful query, and the binder stays in the activity's billingService
 * until the service disconnects.
 */
package de.ralvetra.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Button;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.helper.LogSender;
import de.ralvetra.helper.PurchaseChecker;
import de.ralvetra.helper.SettingsManager;

import java.util.ArrayList;

final class PurchaseCheckConnection2 implements ServiceConnection {
	
	private GoogleMapsv2 mapsActivity;
	
	PurchaseCheckConnection2(GoogleMapsv2 mapsActivity) {
		this.mapsActivity = mapsActivity;
	}
	
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface turns the raw binder into the billing interface; the null check below covers
        // a null binder.
        this.mapsActivity.billingService =
        	IInAppBillingService.Stub.asInterface(service);

        if (this.mapsActivity.billingService != null) {

            // Alle gekauften Artikel Abfragen
            Bundle ownedItems;
            try {
                // Queries billing API version 3 for this package's items of type inapp with no
                // continuation token, so only the first page of results is read.
                ownedItems = this.mapsActivity.billingService.getPurchases(
                    3,
                    this.mapsActivity.getPackageName(), "inapp", null);

                // Auswertung der Daten
                final int response = ownedItems
                        .getInt("RESPONSE_CODE");
                
                // A response code of 0 means the query succeeded. Any other code resets the
                // version below without storing a check date.
                if (response == 0) {

                    final ArrayList<String> ownedSkus = ownedItems
                        .getStringArrayList(
                            "INAPP_PURCHASE_ITEM_LIST");
                    final ArrayList<String> purchaseDataList = 
                    	ownedItems.
                    		getStringArrayList(
                    			"INAPP_PURCHASE_DATA_LIST");

                    // Both lists being empty means nothing is owned, and the version is reset.
                    if (ownedSkus.size() != 0 || purchaseDataList.size() != 0) {

                        // Die beim Nutzer bereits verfügbaren Artikel
                        // verarbeiten
                        boolean isPurchased = false;
                        // Walks the purchase data list by index and pairs each entry with the SKU
                        // at the same index. The first SKU that PurchaseChecker accepts unlocks
                        // the full version and ends the loop; if none is accepted, the version is
                        // reset.
                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            String sku = null;
                            if (ownedSkus != null) {
                                if (ownedSkus.size() > 0) {
                                    sku = ownedSkus.get(i);
                                }
                            }
                            if (sku != null) {
                                isPurchased = PurchaseChecker
                                        .isPurchased(
                                            this.mapsActivity
                                                .getApplicationContext(),
                                            sku);
                                if (isPurchased) {

                                    // Vollversion freischalten
                                    SettingsManager
                                            .getInstance()
                                            .updateVersion(
                                            	this.mapsActivity
                                                .getApplicationContext());
                                    isPurchased = true;
                                    
                                    this
                                    	.mapsActivity.log
                                        .append("Purchase-Check:\n" +
                                        		"- isPurchased=true\n" +
                                        		"=> Freischalten\n\n");
                                    break;
                                }
                            }
                        }

                        if (!isPurchased) {
                            // Vollversion zurücksetzen
                        	this.mapsActivity.log
                                .append("Purchase-Check:\n" +
                                		"- isPurchased=false\n" +
                                		"=> DeleteVersionSettings, " +
                                		"BtVollversion=enable\n\n");
                            SettingsManager.getInstance().resetVersion(
                            	this.mapsActivity.getApplicationContext());
                        }
                    }

                    else {
                        // Vollversion zurücksetzen
                        SettingsManager.getInstance().resetVersion(
                        	this.mapsActivity.getApplicationContext());
                        
                        this.mapsActivity.log
                                .append("Purchase-Check:\n" +
                                		"- OwnedSkus = 0\n" +
                                		"=> DeleteVersionSettings\n\n");
                    }

                    // Records the check date after every successful query, whether it unlocked or
                    // reset the version.
                    this.mapsActivity.storePurchaseCheckDate();
                }
                else {
                	try {
                		// Vollversion zurücksetzen
                    	this.mapsActivity.log
                        .append("Purchase-Check:\n" +
                        		"- Response-Code != 0\n" +
                        		"=> DeleteVersionSettings, " +
                        		"BtVollversion=enable\n\n");
                		SettingsManager.getInstance().resetVersion(
                				this.mapsActivity.getApplicationContext());
                		// MainActivity's static full-version button is made visible again only if
                		// it exists; errors in this branch are ignored.
                		if (MainActivity.fullVersionButton != null) {
                			MainActivity.fullVersionButton
                				.setVisibility(Button.VISIBLE);
                		}
                	}
                	catch (Exception e) {}
                }

            } catch (RemoteException e) {}

        }
        
        // Log senden
        this.mapsActivity.log
        .append("Purchase-Check:\n- endCheckBilling\n\n");
        // Runs even when the binder was null or the query threw RemoteException, so every
        // connection sends one log.
        LogSender.getInstance().send(this.mapsActivity.activity, 
        		this.mapsActivity.log.toString());
    }

    public final void onServiceDisconnected(ComponentName name) {
        // Only the reference is cleared; no check is run again here.
        this.mapsActivity.billingService = null;
    }
}
