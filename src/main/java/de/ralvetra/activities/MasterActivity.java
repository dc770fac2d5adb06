/*
 * Shows the master records that belong to the current custom entry as a list and acts on them. A
 * tap opens SlaveActivity for a record, a long press opens a context menu whose choice
 * handleContextMenuAction carries out, and the action bar offers search and adding a record.
 * selectedMaster is the state shared by these steps: each click sets it and every context action
 * reads it. onCreate also decides from a stored date whether to bind the in-app billing service
 * for a purchase check; both service connections are unbound on back, on stop and after an
 * activity result.
 */
package de.ralvetra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.IInAppBillingService;
import de.ralvetra.helper.AppHelper;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.ralvetra.R;
import de.ralvetra.adapters.MasterListAdapter;
import de.ralvetra.billing.ActivityResultHandler;
import de.ralvetra.config.PackageNames;
import de.ralvetra.data.IdNamePair;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSettings;
import de.ralvetra.dialoge.ContextMenuDialog;
import de.ralvetra.dialoge.CsvExportStep1Dialog;
import de.ralvetra.dialoge.InputDialog;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.dialoge.PdfExportDialog;
import de.ralvetra.dialoge.ShareDialog;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.AppVariant.CST;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SettingsDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class MasterActivity extends SherlockListActivity implements
		OnItemClickListener, OnItemLongClickListener {

	MasterDao masterService = MasterDao.getInstance();
	PhotoDao fotoService = PhotoDao.getInstance();
	/**
	 * Used both to parse the stored purchase check date and to write it in savePurchaseDate, so
	 * the two always match. Changing the pattern would make dates stored earlier fail to parse.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Set to this in onCreate and null before then, so methods and helper classes that use it must
	 * run after onCreate.
	 */
	MasterActivity activityContext;
	IInAppBillingService billingService;
	private FrameLayout adLayout;
	/**
	 * Holds the record last tapped or long-pressed. Context menu actions read it directly, so it
	 * must be set before the menu is shown.
	 */
	TblMaster selectedMaster = null;
	/**
	 * Collects a text trace of the purchase check steps taken in onCreate.
	 */
	StringBuilder purchaseLog = new StringBuilder();
	IInAppBillingService pendingBillingService;
	ServiceConnection billingConnection = new MasterServiceConnection(this);

	/**
	 * Lädt die Master für die aktuelle Kundennummer
	 * 
	 */
	public final void loadMasters() {
		// Rebuilds the list from scratch. The records of the current custom entry are copied from
		// the set into a list in the set's iteration order, and a new adapter replaces the old
		// one, so calling this again after a change refreshes the display.
		TrialMessages trialMsg = TrialMessages.getInstance(activityContext);
		TblCustom custom = trialMsg.getCustomData();

		Set<TblMaster> masterAdressen = masterService.findByCustomId(this,
				custom.getId());

		List<TblMaster> masterList = new ArrayList<TblMaster>(masterAdressen);

		setListAdapter(new MasterListAdapter(activityContext,
				R.layout.master_listitem, masterList));
	}

	/**
	 * Kontextmenü anzeigen
	 * 
	 * @param item
	 *            das TblMaster-Objekt
	 */
	public final void showMasterMenu(TblMaster item) {
		// The first number of each pair is the action id that handleContextMenuAction switches on.
		// The order of the adds is the display order, so maps comes first.
		List<IdNamePair> menuData = new ArrayList<IdNamePair>();
		menuData.add(new IdNamePair(2, getResources()
				.getString(R.string.inGoogleMapsAnzeigen)));
		menuData.add(new IdNamePair(1, getResources()
				.getString(R.string.menuUmbenennen)));
		menuData.add(new IdNamePair(0, getResources()
				.getString(R.string.menuLoeschen)));
		menuData.add(new IdNamePair(4, getResources()
				.getString(R.string.menuPdfExport)));
		menuData.add(new IdNamePair(7, getResources()
				.getString(R.string.menuCsvExport)));
		menuData.add(new IdNamePair(5, getResources()
				.getString(R.string.menuMasterTeilen)));

		ContextMenuDialog contextMenu = new ContextMenuDialog(
				this.activityContext, R.style.MyStandardAlertDialog,
				item.getMaster(), menuData);
		// The chosen entry is acted on only after the dialog closes, through this dismiss
		// listener.
		contextMenu.setOnDismissListener(new MasterMenuDismissListener(this,
				contextMenu));
		contextMenu.show();
	}

	/**
	 * Ausführen der im Kontextmenü gewählten Aktion
	 * 
	 * @param activity
	 *            die MasterActivity
	 * @param menuId
	 *            die ID des gewählten Menüeintrags
	 */
	static void handleContextMenuAction(MasterActivity activity, int menuId) {
		// Static and given the activity so listener classes can call it. Every case except delete
		// reads activity.selectedMaster, and unknown ids fall to default and do nothing.
		switch (menuId) {

		// Löschen
		case 0: {
			String frage = activity.getResources().getString(
					R.string.dialogMasterLoeschenFrage);
			String ueberschrift = activity.activityContext.getResources()
					.getString(R.string.dialogLoeschenUeberschrift);
			MyStandardAlertDialog deleteDialog = new MyStandardAlertDialog(
					activity.activityContext, R.style.MyStandardAlertDialog,
					ueberschrift, frage, 2);
			// Yes goes to DeleteMasterClickListener; No only closes the dialog through
			// MasterCancelClickListener.
			deleteDialog.addYesButton().setOnClickListener(
					new DeleteMasterClickListener(activity, deleteDialog));
			deleteDialog.addNoButton().setOnClickListener(
					new MasterCancelClickListener(activity, deleteDialog));
			deleteDialog.show();
			break;
		}

		// Umbenennen
		case 1: {
			// Prefilled with the record's current name and metadata; MasterNameDismissListener
			// receives the dialog after it closes.
			InputDialog renameDialog = new InputDialog(
					activity.activityContext, R.style.MyStandardAlertDialog,
					R.string.eintragUmbenennen, R.string.metadatenAdresse,
					R.string.btSpeichern, activity.selectedMaster.getMaster(),
					activity.selectedMaster.getMetadata());
			renameDialog.setOnDismissListener(new MasterNameDismissListener(
					activity, renameDialog));
			renameDialog.show();
			break;
		}

		// In Google Maps anzeigen
		case 2: {
			// A NameNotFoundException from the package lookup means the Maps app is absent and
			// leaves this false.
			boolean mapsInstalled = false;
			try {
				activity.getPackageManager().getApplicationInfo(
						"com.google.android.apps.maps", 0);
				mapsInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
			}

			// 0 = Google Play Services verfügbar
			boolean playServicesAvailable = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(activity.getBaseContext()) == 0;

			// Only when both prerequisites hold is GoogleMapsv2 started with the record as the
			// TBL_MASTER extra. This activity then finishes, and the break skips the notices.
			if (mapsInstalled && playServicesAvailable) {
				Intent mapsIntent = new Intent(activity.activityContext,
						GoogleMapsv2.class);
				mapsIntent.putExtra("TBL_MASTER", activity.selectedMaster);
				activity.startActivity(mapsIntent);
				activity.finish();
				break;
			}

			// Each missing prerequisite gets its own notice, so both dialogs can be open at once.
			if (!mapsInstalled) {
				MyStandardAlertDialog mapsDialog = new MyStandardAlertDialog(
						activity.activityContext,
						R.style.MyStandardAlertDialog, activity.getResources()
								.getString(R.string.dialogTitleHinweis),
						activity.getResources().getString(
								R.string.googleMapsNotInstalled), 2);
				mapsDialog.addOkButton().setOnClickListener(
						new MasterCancelClickListener(activity, mapsDialog));
				mapsDialog.show();
			}

			if (!playServicesAvailable) {
				MyStandardAlertDialog servicesDialog = new MyStandardAlertDialog(
						activity.activityContext,
						R.style.MyStandardAlertDialog, activity.getResources()
								.getString(R.string.dialogTitleHinweis),
						activity.getResources().getString(
								R.string.googlePlayServicesNotInstalled), 2);
				servicesDialog.addOkButton().setOnClickListener(
						new MasterCancelClickListener(activity,
								servicesDialog));
				servicesDialog.show();
			}
			break;
		}

		// PDF-Export
		case 4:
			// Exports need a mounted SD card; without one only a toast is shown.
			if (AppHelper.isSdCardMounted()) {
				new PdfExportDialog(activity.activityContext,
						R.style.MyStandardAlertDialog, activity.selectedMaster)
						.show();
				break;
			}
			Toast.makeText(activity.activityContext,
					activity.getResources().getString(R.string.keineSDKarte),
					Toast.LENGTH_SHORT).show();
			break;

		// Teilen
		case 5: {
			// ShareDialog takes a set, so the single record is wrapped in one. A TreeSet needs
			// TblMaster to be comparable even for a single element.
			Set<TblMaster> shareSet = new TreeSet<TblMaster>();
			shareSet.add(activity.selectedMaster);
			new ShareDialog(activity.activityContext,
					R.style.MyStandardAlertDialog, shareSet).show();
			break;
		}

		// CSV-Export
		case 7:
			if (AppHelper.isSdCardMounted()) {
				new CsvExportStep1Dialog(activity.activityContext,
						R.style.MyStandardAlertDialog, activity.selectedMaster)
						.show();
				break;
			}
			Toast.makeText(activity.activityContext,
					activity.getResources().getString(R.string.keineSDKarte),
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Auswählter Datensatz setzen
	 * 
	 * @param tblMaster
	 */
	public final void setSelectedMaster(TblMaster tblMaster) {
		this.selectedMaster = tblMaster;
	}

	/**
	 * Back always leads to a new MainActivity after both service bindings are released.
	 */
	@Override
	public void onBackPressed() {
		// Purchase Service abmelden (Falls angemeldet)
		unbindPurchase();
		unbindBilling();

		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);

		finish();
	}

	/**
	 * OnCreate
	 */

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Must come before everything below, since the ad, title, list and settings code all read
		// activityContext.
		activityContext = this;

		// Anzeigen des Banners anhand des aktuellen AppVariant
		AppVariant appVariant = AppVariant.getInstance();
		CST type = appVariant.getVariantType(activityContext);
		adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
		// Ads are shown only for variants S, T and TT.
		if (type.equals(CST.S) || type.equals(CST.T)
				|| type.equals(CST.TT)) {
			AdManager.getInstance().showAd(activityContext, adLayout);
		}

		// Custom Bezeichnung für Master abfragen
		TrialMessages trialMsg = TrialMessages.getInstance(activityContext);
		String title = trialMsg.getMasterName();
		this.setTitle(title);

		AppHelper.rememberActivity(this);

		getListView().setOnItemLongClickListener(this);
		getListView().setOnItemClickListener(this);

		// Workaround für Divider im Listview nach dem Übergang von Android 2
		// auf Android 3+
		getListView().setDivider(null);
		getListView().setDividerHeight(0);

		// Laden der Masterdatensätze für die entsprechende Kundennummer
		loadMasters();

		// Settings auslesen
		SettingsDao settingsService = SettingsDao.getInstance();
		// The PURCHASE settings entry holds the date of the last purchase check as text in
		// dateFormat.
		TblSettings settingsEntry = settingsService.findByName(
				SettingsEnum.PURCHASE.getName(), activityContext);
		String checkDate = null;
		if (settingsEntry != null) {
			checkDate = settingsEntry.getValue();
		}

		boolean checkBilling = false;

		// Initialisierung des Loggings
		purchaseLog.append("Purchase-Check:\n- initPutchase\n\n");

		if (checkDate == null || checkDate.equals("")) {
			// Noch kein Prüfdatum gespeichert: prüfen, ob Kauf noch aktiv ist
			checkBilling = true;
			purchaseLog
					.append("Purchase-Check:\n- checkBilling=true\n=>readSharedPref=null\n\n");
		} else {
			// Prüfdatum vorhanden
			try {

				Date d = dateFormat.parse(checkDate);
				Date today = new Date();

				// Whole days since the stored date, truncated: 7 days and 23 hours gives 7.
				long diff = today.getTime() - d.getTime();
				diff = (diff / (1000 * 60 * 60 * 24));

				// Rechecks only when the stored date fell on day 16 or later of its month and at
				// least 7 whole days have passed. A date stored on day 10 never triggers a recheck
				// here, however old it is. A date that can't be parsed prints a stack trace and
				// leaves checkBilling false.
				if (d.getDate() > 15 && diff >= 7) {
					// Erneute Prüfung
					checkBilling = true;
					purchaseLog
							.append("Purchase-Check:\n- checkBilling=true\n=>getDay>15 && d > 7\n\n");
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Wenn Check benötigt, den Billing-Service binden (nur für bestimmte
		// Paketnamen)
		if (checkBilling
				&& (getPackageName().equals(PackageNames.basePackage)
						|| getPackageName().equals(PackageNames.gpsTrackerPackage) || getPackageName()
						.equals(PackageNames.devPackage))) {

			purchaseLog.append("Purchase-Check:\n- startCheckBilling\n\n");

			// Binds the Play Store billing service by its action name with BIND_AUTO_CREATE; the
			// binder arrives in purchaseConnection.
			Intent bindIntent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");

			this.bindService(bindIntent, purchaseConnection, Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * OnCreateOptionsMenu
	 */
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {

		// The new-entry label puts the master contact first for German and last for every other
		// language.
		String menueText = "";

		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.toString())) {
			menueText = TrialMessages.getInstance(activityContext)
					.getMasterContact()
					+ " "
					+ getResources().getString(R.string.btNeuenEintrag);
		} else {
			menueText = getResources().getString(R.string.btNeuenEintrag) + " "
					+ TrialMessages.getInstance(activityContext).getMasterContact();
		}

		// Hinzufügen eines Suchbuttons
		menu.add(0, 6, 0, getResources().getString(R.string.sucheTitel))
				.setIcon(R.drawable.contentsearch)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Neuen Eintrag Button hinzufügen
		menu.add(0, 3, 0, menueText)
				.setIcon(R.drawable.contentnew)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Erstellung des Purchase-Services
	 * 
	 */
	private ServiceConnection purchaseConnection = new BillingConnection(this);

	/**
	 * Unbind des Purchase-Services
	 * 
	 */
	private void unbindPurchase() {
		// unbindService throws IllegalArgumentException for a connection that is not bound.
		// Catching it lets both unbind helpers run on every exit path, whether or not a bind
		// happened.
		try {

			if (purchaseConnection != null) {
				unbindService(purchaseConnection);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Unbind des Billing-Services
	 * 
	 */
	private void unbindBilling() {
		try {

			if (billingConnection != null) {
				unbindService(billingConnection);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Speichert das heutige Datum als Datum der letzten Kaufprüfung
	 * 
	 * @param activity
	 *            die MasterActivity
	 */
	static void savePurchaseDate(MasterActivity activity) {
		// The PURCHASE entry must already exist, since the lookup result is used directly. Its
		// value becomes today's date in dateFormat, which onCreate compares against later.
		TblSettings settings = SettingsDao.getInstance().findByName(
				SettingsEnum.PURCHASE.getName(), activity.activityContext);
		settings.setValue(activity.dateFormat.format(new Date()));
		SettingsDao.getInstance().update(settings, activity.activityContext);
	}

	/**
	 * OnStop Wird ein ausgeführt, wenn die Activity gestoppt wird
	 */
	protected void onStop() {

		// unbind Billing Provider
		unbindBilling();

		// unbind Purchase Provider
		unbindPurchase();

		super.onStop();
	}

	/**
	 * OnActivityResult: Ergebnis an den Billing-Handler weiterreichen
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result goes to ActivityResultHandler first, then the billing binding is released.
		ActivityResultHandler.handleResult(requestCode, resultCode, data,
				activityContext);

		unbindBilling();

	}

	/**
	 * OnMenuItemSelectedListener
	 */
	public boolean onMenuItemSelected(int featureId,
			com.actionbarsherlock.view.MenuItem item) {

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * OnOptionsMenuItem
	 */
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {

		// Home behaves like back, including the unbinding and the jump to MainActivity.
		case android.R.id.home:
			// back or up button pressed
			onBackPressed();
			break;

		// Fall Suchen-Button
		case 6:
			final Intent intentSearch = new Intent(this, SearchActivity.class);
			this.startActivity(intentSearch);

			finish();
			break;

		// Fall Neuer Eintrag Button
		case 3:

			AppVariant appVariant = AppVariant.getInstance();
			CST type = appVariant.getVariantType(activityContext);

			boolean isOK = true;
			// Variants T and TT allow at most six records. With five existing, a sixth can still
			// be added; with six, the notice appears and no input dialog opens.
			if (type.equals(CST.T) || type.equals(CST.TT)) {

				// Prüfen, ob in der Testversion bereits sechs oder mehr
				// Datensätze angelegt wurden
				TrialMessages trialMsg = TrialMessages
						.getInstance(activityContext);
				TblCustom customEntity = trialMsg.getCustomData();

				Set<TblMaster> datasets = masterService.findByCustomId(this,
						customEntity.getId());

				// Wenn ja, neuen Datensatz verwerfen
				int datasetSize = datasets.size();

				if (datasetSize >= 6) {
					isOK = false;

					// Hinweis für die Testversion
					String dialogTitleHinweis = getResources().getString(
							R.string.dialogTitleHinweis);
					MyStandardAlertDialog alertDialog2 = new MyStandardAlertDialog(
							activityContext, R.style.MyStandardAlertDialog,
							dialogTitleHinweis,
							trialMsg.getMasterTrialMessage(),
							2);
					// The cancel button only closes the notice; the extra buy button gets a
					// BillingBindClickListener.
					View okBtAsView = alertDialog2.addCancelButton();
					okBtAsView
							.setOnClickListener(new MasterCancelClickListener(
									this, alertDialog2));

					// Button für Kauf der neuen Version
					android.widget.Button buyBt = alertDialog2
							.addButton(R.string.buyFullversion);
					buyBt.setOnClickListener(new BillingBindClickListener(this));

					alertDialog2.show();
				}
			}

			if (isOK) {
				// Null name and metadata give an empty dialog; AddMasterDismissListener receives
				// it after it closes.
				InputDialog inputDialog = new InputDialog(activityContext,
						R.style.MyStandardAlertDialog,
						R.string.neuerEintrag, R.string.metadatenAdresse,
						R.string.btAnlegen, null, null);
				inputDialog.setOnDismissListener(new AddMasterDismissListener(
						this, inputDialog));
				inputDialog.show();
			}

			break;

		}

		// Every id, handled or not, still goes on to the superclass.
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Opening a record stores it as selectedMaster, passes it as the TBL_MASTER extra and
		// finishes this list.
		selectedMaster = (TblMaster) getListView().getItemAtPosition(position);
		Intent targetIntent = new Intent(this, SlaveActivity.class);
		targetIntent.putExtra("TBL_MASTER", selectedMaster);
		this.startActivity(targetIntent);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {

		selectedMaster = (TblMaster) getListView().getItemAtPosition(position);

		showMasterMenu(selectedMaster);

		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

}
