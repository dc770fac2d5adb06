/*
 * Connects to the in-app billing service and uses it to set or reset the full version, working
 * through the GpsKoordinatenActivity it was given. onServiceConnected stores the service stub in
 * activity.mService and asks it for owned in-app purchases. It calls updateVersion for the first
 * SKU that PurchaseChecker accepts, and resetVersion when there are no purchases, no SKU qualifies
 * or the response code is not 0. Each branch appends a step to activity.log. The log is sent
 * through LogSender at the end on every path. onServiceDisconnected clears mService.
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

/**
 * Methode onServiceConnected(ComponentName name, IBinder service):
 * 			- Prueft ueber den Billing-Service, ob ein Item gekauft wurde und ob entsprechend
 * 				der erworbenen SkuId auf Vollversion gestellt werden soll
 */
final class BillingServiceConnection2 implements ServiceConnection {
	/**
	 * Owning activity; it supplies mService, the shared log, the package name and the application
	 * context passed to SettingsManager.
	 */
	private GpsKoordinatenActivity activity;

	BillingServiceConnection2(GpsKoordinatenActivity activity) {
		this.activity = activity;
	}


	public final void onServiceConnected(ComponentName name, IBinder service) {
		// Service initiieren
		activity.mService = IInAppBillingService.Stub.asInterface(service);
		
		// Wenn der Service bereitsteht...
		if (activity.mService!=null) {
			try {
				
				// gekaufte Items abfragen
				Bundle ownedItems = activity.mService.getPurchases(3, activity.getPackageName(),"inapp", null); 
				
				// Only response code 0 counts as a usable purchase list. Any other code goes to
				// the else branch, which resets the version and shows MainActivity's full-version
				// button when that button exists.
				if (ownedItems.getInt("RESPONSE_CODE") == 0) {
					
							ArrayList<String> ownedSkus =
						      ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
							  ArrayList<String>  purchaseDataList =
						      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							  

							// es wurde noch kein einziges Item erworben => DeleteVersionSettings()
							if (ownedSkus.size()==0 && purchaseDataList.size()==0) {
								// deleteVersionSettings()
								SettingsManager.getInstance().resetVersion(activity.getApplicationContext());
								activity.log.append("Purchase-Check:\n- OwnedSkus = 0\n=> DeleteVersionSettings\n\n");
								
								GpsKoordinatenActivity.writeToFileLicenseCheck(activity);
							}
							
							// Loop um alle gekauften Items durchzugehen, bis ein gueltiges Item gefunden wird
							else {
								// Stays false unless some SKU passes PurchaseChecker; it decides
								// whether the version is reset after the loop.
								boolean purchased = false;
								
									for (int i = 0; i < purchaseDataList.size(); ++i) {
									     // SKUs are read at the same index as the purchase data
									     // entries. The first accepted SKU unlocks and ends the
									     // loop. For example, with SKUs [a, b] where only b
									     // passes, i=0 is skipped and i=1 unlocks.
									     String sku = ownedSkus != null && ownedSkus.size() > 0 ? ownedSkus.get(i) : null;
										
										// pruefen, ob das gekaufte Item gueltig ist
										if (sku!=null && PurchaseChecker.isPurchased(activity.getApplicationContext(), sku)) {
											// freischalten
											SettingsManager.getInstance().updateVersion(activity.getApplicationContext());	
											purchased = true;
											
											activity.log.append("Purchase-Check:\n- isPurchased=true\n=> Freischalten\n\n");
											
											break;
										}
										
									}
									
									// purchased = false
									if (!purchased) {
										activity.log.append("Purchase-Check:\n- isPurchased=false\n=> DeleteVersionSettings, BtVollversion=enable\n\n");
										
										// deleteVersionSettings()
										SettingsManager.getInstance().resetVersion(activity.getApplicationContext());										
									}
									
									// The license-check file is written after either outcome of
									// the loop. The non-zero response branch does not write it.
									GpsKoordinatenActivity.writeToFileLicenseCheck(activity);
								}
				}
				// wenn was anderes als Response-Code=0 rein kommt, zB Error
				else {
					// check nicht gueltig => Button fuer die Vollversion wieder anzeigen
					try {
						// deleteVersionSettings()
						SettingsManager.getInstance().resetVersion(activity.getApplicationContext());	
						activity.log.append("Purchase-Check:\n- Response-Code != 0\n=> DeleteVersionSettings, BtVollversion=enable\n\n");
						
						if (MainActivity.fullVersionButton!=null)
							MainActivity.fullVersionButton.setVisibility(View.VISIBLE);						
					}
					catch (Exception e) {
					}
				}
			}
			
			catch (RemoteException e) {					
			}								
		}
		
		// Reached on every path, including a null service and a caught RemoteException, so the
		// collected log is always sent.
		activity.log.append("Purchase-Check:\n- endCheckBilling\n\n");
		LogSender.getInstance().send(activity.activity, activity.log.toString());
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.mService = null;
	}
	
}
