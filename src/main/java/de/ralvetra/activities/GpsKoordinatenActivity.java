/*
 * Shows the GPS position stored for a slave record in several coordinate formats, searches for a
 * new fix through the LocationManager, and stores it through the GpsTargetDao singleton. onCreate
 * reads the master, slave and navigation extras, loads the stored target unless the caller is the
 * slave list, sizes every view, and calls befuelleFelder, which either shows the stored target or
 * starts a search via startGps. startGps also binds the in-app billing service when the last
 * licence check, a date kept in a private file, is missing or at least 7 days old. A save, from
 * the menu or the back key, compares the newest fix with the stored one, asks before overwriting,
 * then inserts or updates and may move on to the next screen. The lifecycle methods share
 * myLocationListener to pause, resume or end location updates.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.IInAppBillingService;
import de.ralvetra.helper.AppHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.ralvetra.R;
import de.ralvetra.config.PackageNames;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.GeoArea;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.ExportManager;
import de.ralvetra.helper.GeoAreaRegistry;
import de.ralvetra.helper.LogSender;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.services.GpsTargetDao;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsKoordinatenActivity extends SherlockActivity{

	/**
	 * Value views for the coordinate rows, looked up in onCreate; befuelleFelder fills them from
	 * myTarget and aktualisiereSucher sets them to n/a while no fix is held.
	 */
	TextView breitengradDezimalgradWert;
	TextView laengengradDezimalgradWert;
	TextView genauigkeitWert;
	TextView hoeheWert;
	TextView zeitWert;
	TextView breitengradGradMinutenDezimalsekundenWert;
	TextView laengengradGradMinutenDezimalsekundenWert;
	TextView breitengradGradMinutenSekundenWert;
	TextView laengengradGradMinutenSekundenWert;
	TextView breitengradGradDezimalminutenWert;
	TextView laengengradGradDezimalminutenWert;
	
	/**
	 * Slave and master come from the intent extras "TBL_SLAVE" and "TBL_MASTER"; the slave's row
	 * id is the key for every GPS target lookup, and both are passed on to the next screen.
	 */
	private TblSlave aktuellerSlave;
	private TblMaster aktuellerMaster;
	
	/**
	 * Target stored in the database for the slave, or null when none is loaded; when it is
	 * non-null, befuelleFelder shows it instead of starting a search.
	 */
	TblGPSTarget myTarget;
	TextView gpsLabel;
	
	/**
	 * The manager is fetched in startGps and again in onActivityResult; the listener is non-null
	 * only while a search is registered or paused by onStop.
	 */
	private LocationManager myLocationManager;
	private LocationListener myLocationListener;
	
	Activity activity;
	IInAppBillingService mService;
	
	private ScreenLayouts scaler;
	
	/**
	 * Singleton DAO used for findBySlaveId, insert and update of the slave's GPS target.
	 */
	GpsTargetDao gpsService = GpsTargetDao.getInstance();
	
	/**
	 * Newest fix that has not been saved yet; null means nothing to save, and aktualisiereSucher
	 * shows the searching state.
	 */
	TblGPSTarget gpsTargetTmp = null;
	
	/**
	 * Set by startGps and onActivityResult from the GPS provider state.
	 */
	boolean gpsEnabled=false;
	
	/**
	 * Navigation extra that decides in onCreate whether a stored target is loaded and where
	 * navigateToNextScreen goes.
	 */
	private String navigationEnumValue = null;
	
	/**
	 * Set by onBackPressed so that the save paths move on to the next screen once they finish;
	 * each of those paths clears it after navigating.
	 */
	boolean finishIsPending =  false;
	
	/**
	 * Shared by writeToFileLicenseCheck and readSharedPrefBillingLicenseCheck, so the stored date
	 * is written and parsed in the same day.month.year pattern.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
	
	/**
	 * Collects the purchase-check steps taken in startGps.
	 */
	StringBuilder log = new StringBuilder();
	
	/**
	 * Collects onCreate diagnostics and is sent once through LogSender at the end of onCreate.
	 */
	private StringBuilder debugLog = new StringBuilder();
	
	/**
	 * One connection object serves both bindService in startGps and unbindService, which must
	 * receive the same instance that was bound.
	 */
	private ServiceConnection mServiceConn = new BillingServiceConnection2(this);
	
	// Liefert true, wenn die Position innerhalb eines Radius liegt oder keine Bereiche hinterlegt sind
	static boolean isInsideGeoFence(GpsKoordinatenActivity activity, double latitude, double longitude, Location location)
	{
		// Starting at true makes the result true when the registry holds no areas.
		boolean inside = true;
		for (GeoArea geoFence : GeoAreaRegistry.getInstance().getAreas())
		{
			float[] results = new float[3];
			// The distance is measured from each area's centre to the given Location; the result
			// array receives the distance in metres at index 0.
			Location.distanceBetween(geoFence.getLatitude(), geoFence.getLongitude(), location.getLatitude(), location.getLongitude(), results);
			// Rounds to whole metres before the radius test, e.g. 150.4 m becomes 150 and still
			// counts as inside a radius of 150.
			Double distance = Double.valueOf(Math.round(results[0]));
			// Outside this area only marks the result false and moves on, so a later area can
			// still contain the point; e.g. 250 m from a 100 m area, then 300 m from a 500 m area,
			// gives true.
			if (distance > geoFence.getRadius())
			{
				inside = false;
				continue;
			}
			// The first area that contains the point ends the loop, so one match is enough for
			// true.
			if (distance <= geoFence.getRadius())
			{
				inside = true;
				break;
			}
		}
		return inside;
	}
	
	final void befuelleFelder()
	{
		try
		{
			// Resets the status label to grey before the values are drawn; aktualisiereSucher and
			// showGpsUnavailable recolour it later.
			gpsLabel.setText(getResources().getString(R.string.gpsstatus));
			gpsLabel.setTextColor(getResources().getColor(R.color.grau));		
			
			// Nothing is filled and no search starts without a slave from the intent.
			if(aktuellerSlave != null)
			{
				
				setTitle(getResources().getString(R.string.UeberschriftGpsKoordinaten));
				// The subtitle needs the master as well; a missing master throws here and ends in
				// the error dialog below.
				getSherlock().getActionBar().setSubtitle("(" + aktuellerMaster.getMaster() + " - " + aktuellerSlave.getSlaveName() + ")");
				
				if(myTarget != null)
				{
					breitengradDezimalgradWert.setText(myTarget.getLatitudeDecimal());
					laengengradDezimalgradWert.setText(myTarget.getLongitudeDecimal());
					
					breitengradGradMinutenDezimalsekundenWert.setText(myTarget.getLatitudeDegMinDecSec());
					laengengradGradMinutenDezimalsekundenWert.setText(myTarget.getLongitudeDegMinDecSec());
					
					breitengradGradMinutenSekundenWert.setText(myTarget.getLatitudeDegMinSec());
					laengengradGradMinutenSekundenWert.setText(myTarget.getLongitudeDegMinSec());
					
					breitengradGradDezimalminutenWert.setText(myTarget.getLatitudeDegDecMin());
					laengengradGradDezimalminutenWert.setText(myTarget.getLongitudeDegDecMin());
					
					genauigkeitWert.setText(myTarget.getAccuracy());
					hoeheWert.setText(myTarget.getHeight());
					zeitWert.setText(myTarget.getTime());
				}
				else
				{
					// No stored target means there is nothing to show, so a search for a new fix
					// starts.
					startGps();
				}
			}

		} catch (Exception e) {
			// Any failure while filling, including one thrown inside startGps, is reported through
			// the export error dialog instead of ending the activity.
			ExportManager.showErrorDialog(this, e, "Class: GpsKoordinatenActivity.java - Method: befuelleFelder()");
		}
	}
	// Aktualisiere den Sucher auf der GUI
	final void aktualisiereSucher()
	{
		// The display follows gpsTargetTmp only: without a fix every value reads n/a and the label
		// turns red; with one only the label turns green and the value views are left as they are.
		if (gpsTargetTmp == null)
		{
			breitengradDezimalgradWert.setText("n/a");
			laengengradDezimalgradWert.setText("n/a");
			
			breitengradGradMinutenDezimalsekundenWert.setText("n/a");
			laengengradGradMinutenDezimalsekundenWert.setText("n/a");
			
			breitengradGradMinutenSekundenWert.setText("n/a");
			laengengradGradMinutenSekundenWert.setText("n/a");
			
			breitengradGradDezimalminutenWert.setText("n/a");
			laengengradGradDezimalminutenWert.setText("n/a");
			
			genauigkeitWert.setText("n/a");
			hoeheWert.setText("n/a");
			zeitWert.setText("n/a");

			gpsLabel.setTextColor(getResources().getColor(R.drawable.red));	
			gpsLabel.setText(getResources().getString(R.string.sucheNachGpsSatelliten));
		}
		else 
		{
			
			gpsLabel.setTextColor(getResources().getColor(R.drawable.green));
			gpsLabel.setText(getResources().getString(R.string.gpsSatellitenVerfuegbar));
		}
	}

	private void startGps()
	{		
		// LocationManager holen
		myTarget = null;
		// myTarget was cleared just above, so a save after this search takes the branch of
		// saveGpsTarget that re-reads the stored target and updates it without a confirmation
		// dialog.
		myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		Boolean checkBilling = false;
		
		// Null here means the date file could not be opened, which is treated below as a check
		// that is due.
		String dateReaded = readSharedPrefBillingLicenseCheck();
		log.append("Purchase-Check:\n- initPutchase\n\n");
		if(dateReaded != null)
		{
			try {
				// DateFormat.parse(String) reads the date from the start of the text, so text
				// after the date does not stop parsing.
				Date date = formatter.parse(dateReaded);
				
				// Prüft, ob der letzte Check mindestens 7 Tage her ist
				Long diffPurchaseAndLetzterCheck = (new Date().getTime() - date.getTime()) / 86400000;
				
				// Integer division gives whole days, e.g. 8 days and 5 hours is 8 and triggers a
				// check, while 6 days and 23 hours is 6 and does not.
				if (diffPurchaseAndLetzterCheck >=7)
				{
					checkBilling = true;
					log.append("Purchase-Check:\n- d > 7\n\n");
				}
			} catch (ParseException e) {
				// Text that cannot be parsed leaves checkBilling false, so no billing check runs.
				e.printStackTrace();
			}	
		}
		else
		{
			checkBilling = true;
			log.append("Purchase-Check:\n- checkBilling=true\n=>readSharedPref=null\n\n");
		}
		
		
		// The billing service is bound only for the three package names in PackageNames and only
		// when a check is due; the binding result arrives through mServiceConn.
		if (checkBilling == true && (getPackageName().equals(PackageNames.basePackage) || getPackageName().equals(PackageNames.gpsTrackerPackage) || getPackageName().equals(PackageNames.devPackage)))
		{
			log.append("Purchase-Check:\n- startCheckBilling\n\n");
			bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"),
					mServiceConn, Context.BIND_AUTO_CREATE);
		}
	   
		// LocationListener registrieren.
		requestGpsUpdates();
		
	    // ueberpruefe ob GPS eingeschaltet ist
		if(myLocationManager!=null)
		{					
			// Benachrichtigt den Benutzer, das GPS nicht aktiviert wurde und leitet ihn zu dessen Aktiverung weiter
			if(!myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		    {	 		    
				String titleStrg = getResources().getString(R.string.dialogGpsIstDeaktiviert);						
				String contentStrg = getResources().getString(R.string.dialogStandortEinstellungenAnzeigen);
				
				// Registration of location updates was attempted above whatever the provider
				// state; this dialog offers the location settings (Yes), the unavailable state
				// (No) and a dismiss handler, each built with this activity.
				MyStandardAlertDialog zweiButtonDialog = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, titleStrg, contentStrg, 2);
				zweiButtonDialog.addYesButton().setOnClickListener(new LocationSettingsClickListener(this, zweiButtonDialog));
				zweiButtonDialog.addNoButton().setOnClickListener(new GpsUnavailableClickListener(this, zweiButtonDialog));
				zweiButtonDialog.setOnDismissListener(new GpsDismissListener(this));
				
				zweiButtonDialog.show();
		    }
			else
			{
			    // With GPS already on, the label is refreshed right away below.
			    gpsEnabled = true;
			}
			
			// A fix kept in gpsTargetTmp from an earlier search makes the label green even though
			// this search has just started.
			aktualisiereSucher();
		}
	}
	
	private void requestGpsUpdates()
	{
		try
		{
			// Removing the previous registration first keeps this activity from holding more than
			// one registered listener.
			stopGpsUpdates();
			
			// The new listener is stored before registration, so if the registration below throws
			// it stays set and onRestart will try to register again.
			myLocationListener =  new GpsKoordinatenLocationListener(this);
			
			if(myLocationManager != null)
			{			
				 final Criteria criteria = new Criteria();
			     criteria.setAccuracy(Criteria.ACCURACY_FINE);
			     criteria.setAltitudeRequired(false);
			     criteria.setBearingRequired(false);
			     criteria.setSpeedRequired(false);
			     criteria.setCostAllowed(true);
			     criteria.setPowerRequirement(Criteria.POWER_HIGH);
			     
			     // getBestProvider with true considers only enabled providers that fit the
			     // fine-accuracy, high-power criteria.
			     final LocationProvider provider = myLocationManager.getProvider( myLocationManager.getBestProvider(criteria,true));
				
			    // A minimum interval of 1000 ms and a minimum distance of 0 m deliver at most one
			    // update per second, even when the device does not move.
			    myLocationManager.requestLocationUpdates(provider.getName(), 1000, 0, myLocationListener);
			}
		}
		catch(Exception ex) {}
	}

	final void stopGpsUpdates()
	{
		// Does nothing until both manager and listener exist, so it can run before the first
		// registration. The listener is dropped, so onRestart does not start a stopped search again.
		if(myLocationManager != null && myLocationListener != null)
		{
			myLocationManager.removeUpdates(myLocationListener);
			myLocationListener = null;
		}
	}
	
	private void saveGpsTarget()
	{
		// Beim klick auf OK wird das letzte Ergebnis in die Datenbank eingetragen.
		
		// Resultat mit alten Gpskoordinaten vergleichen 
		// 	Ist was neues -> Nachfragen ob es überschrieben werden darf
		// 	ist es gleich -> Nichts machen weiter zur nächsten seite
		if(gpsTargetTmp != null)
		{
			// A fix whose decimal latitude reads n/a is neither saved nor followed by navigation,
			// even when a back press is pending.
			if (gpsTargetTmp.getLatitudeDecimal().equals("n/a"))
			{
				System.out.println("so something");
			}
			else if (myTarget != null && gpsTargetTmp != null)
			{
				// The same position as the stored target needs no write; only a pending back press
				// has anything left to do.
				if (gpsTargetTmp.getLatitude().equals(myTarget.getLatitude()) && gpsTargetTmp.getLongitude().equals(myTarget.getLongitude()))
				{
					if (finishIsPending)
					{
						// Navigates before clearing the flag; navigateToNextScreen finishes the
						// activity only for the two known navigation values.
						navigateToNextScreen();
						finishIsPending = false;
					}
				}
				else
				{
					// A differing position is not written here: the method returns, and the Yes
					// and No listeners of this dialog decide what follows.
					String titleStrg = getResources().getString(R.string.dialogTitleHinweis);
					String contentStrg = getResources().getString(R.string.gpskoordinatenersetzen);
					
					MyStandardAlertDialog zweiButtonDialog = new MyStandardAlertDialog(this, R.style.MyStandardAlertDialog, titleStrg, contentStrg, 2);
					zweiButtonDialog.addYesButton().setOnClickListener(new SaveGpsClickListener(this, zweiButtonDialog));
					zweiButtonDialog.addNoButton().setOnClickListener(new GpsKoordinatenCancelClickListener(this, zweiButtonDialog));
					
					zweiButtonDialog.show();
				}
			}
			else
			{
				// Reached when no stored target is held in memory, e.g. after startGps cleared it;
				// re-reading by slave id turns a save for a slave that already has a row into an
				// update.
				myTarget = gpsService.findBySlaveId(aktuellerSlave.getRowId(), activity);
	
				if (myTarget != null)
				{
					// Copying the stored id and slave id onto the new fix makes the update hit the
					// existing row.
					gpsTargetTmp.setId(myTarget.getId());
					gpsTargetTmp.setTblSlaveId(myTarget.getTblSlaveId());
					
					gpsService.update(gpsTargetTmp, activity);
				}
				else
				{
					// A new row is linked to the current slave before the insert, whose return
					// value becomes the in-memory stored target.
					gpsTargetTmp.setTblSlaveId(aktuellerSlave.getRowId());
		
					myTarget = gpsService.insert(gpsTargetTmp, this);
				}
				
				// Keeps the in-memory target equal to what was written, so the next compare in
				// this method sees the saved position.
				myTarget.copyFrom(gpsTargetTmp);
				
				// Clearing the pending fix makes a second save without a new fix reach only the
				// final branch of this method.
				gpsTargetTmp = null;
					
				Toast.makeText(activity, getResources().getString(R.string.gpsKoordinatenGespeichert), Toast.LENGTH_SHORT).show();
				// Ending the search after saving keeps later fixes from replacing the saved one;
				// the listener is dropped, so onRestart does not resume.
				stopGpsUpdates();

				// When not leaving, befuelleFelder redraws from myTarget, which is now non-null,
				// so it shows the saved values instead of starting a new search.
				if (finishIsPending)
				{
					navigateToNextScreen();
					finishIsPending = false;
				}
				else
					befuelleFelder();
			}
		}
		else if (finishIsPending)
		{
			// Without any pending fix, a back press moves on at once.
			navigateToNextScreen();
			finishIsPending = false;
		}
	}
	
	
	/*****************************************************************************************************************************************
	*************************************** InAppBilling Check
	******************************************************************************************************************************************/
	
	private void unbindBillingService()
	{
		// unbindService throws IllegalArgumentException for a connection that is not bound, which
		// happens when no check was due or on the second call after onBackPressed and onStop; the
		// exception is swallowed.
		if (mServiceConn != null)
		{
			try
			{
				unbindService(mServiceConn); 
			}
			catch (Exception e)
			{}
		}
	}
	
	/* Schreibt das heutige Datum in die Datei */
	static void writeToFileLicenseCheck(GpsKoordinatenActivity activity)
	{
		try
		{
			// MODE_PRIVATE replaces the earlier content, so the file holds only the date of the
			// latest write, in the formatter's pattern that startGps reads back.
			FileOutputStream fos = activity.openFileOutput("cst", MODE_PRIVATE);
			fos.write(activity.formatter.format(new Date()).getBytes());
			fos.close();
		}
		catch (Exception e)
		{}
	}
	/*****************************************************************************************************************************************
	*************************************** Globale Methoden
	******************************************************************************************************************************************/
	
	final void navigateToNextScreen()
	{
		// A null or unknown navigation value starts nothing and does not finish; since
		// onBackPressed does not call super, the back key then leaves this screen open.
		if (navigationEnumValue != null)
		{
			Intent intent = null;
	
			if (navigationEnumValue.equals(MenuNavigation.NAVIGATION_SLAVE_LIST))
			{
				intent = new Intent(this, SlaveActivity.class);
			}
			else if (navigationEnumValue.equals(MenuNavigation.NAVIGATION_DETAIL))
			{
				intent = new Intent(this, SlaveDetailActivity.class);
			}
	
			if (intent != null)
			{
				// Master and slave are handed on so the next screen opens for the same records.
				intent.putExtra("TBL_MASTER", aktuellerMaster);
				intent.putExtra("TBL_SLAVE", aktuellerSlave);
				startActivity(intent);
				// Finishing takes this screen off the back stack after the next one starts.
				finish();
			}
		}
	}
	
	private String readSharedPrefBillingLicenseCheck()
	{
		String datum = null;
		
		StringBuffer fileContent = new StringBuffer("");
		
		try
		{
			// Returns the file text, or null when the file is missing or reading fails, which
			// startGps treats as a licence check that is due.
			FileInputStream fis = openFileInput("cst");
			byte[] buffer = new byte[1024];
			
			while (fis.read(buffer) != - 1)
			{
				fileContent.append(new String(buffer));
			}
			
			return fileContent.toString();
		}
		catch (FileNotFoundException e)
		{
			return datum;
		}
		catch (IOException e) {
			return datum;
		}
		
	}
	
	/**
	 * Changes only the status label to red; the value views keep whatever they show.
	 */
	public final void showGpsUnavailable()
	{		
		gpsLabel.setTextColor(getResources().getColor(R.drawable.red));
		gpsLabel.setText(getResources().getString(R.string.gpsservicenichtverfuegbar));
	}

	/*****************************************************************************************************************************************
	*************************************** OnActivityResult-Bereich
	******************************************************************************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 666 is handled; the GPS provider state is read again from a fresh
		// manager.
		if (requestCode == 666)
		{
			// Ueberprueft hierbei ob der GPS Sensor an ist.
			myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if(myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				gpsEnabled = true;
				
				// With GPS now on, updates are registered again and the label shows the searching
				// or found state.
				requestGpsUpdates();
				aktualisiereSucher();
			}
			else
			{
				gpsEnabled = false;
				// With GPS still off, the stored target is reloaded and shown if there is one;
				// showGpsUnavailable runs last so its red label replaces the grey one set by
				// befuelleFelder.
				myTarget = gpsService.findBySlaveId(aktuellerSlave.getRowId(), activity);
		
				if (myTarget != null)
					befuelleFelder();
		
				showGpsUnavailable();
			}
		}
	}
	
	/*****************************************************************************************************************************************
	*************************************** Android-Basics-Bereich starten
	******************************************************************************************************************************************/
	@Override
	  public void onBackPressed()
	{
		// The flag has to be set before saving so that every save path that completes also
		// navigates away.
		finishIsPending = true;
		saveGpsTarget();
		// Runs after the save so that a pending confirmation dialog still sees the current fix;
		// updates end and the listener is dropped.
		stopGpsUpdates();
		unbindBillingService();
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gpskoordinaten);
		
		try
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		
			AppHelper.rememberActivity(this);
		
			activity = this;
			scaler = ScreenLayouts.getInstance(activity);
			
			// nimmt sich die Intent Parameter
			aktuellerSlave = getIntent().getParcelableExtra("TBL_SLAVE");
			// Missing extras are only logged here; a missing slave makes the lookup in the
			// non-slave-list branch throw, which the catch below reports.
			if (aktuellerSlave == null)
				debugLog.append("OnCreate:\n- aktuellerSlave=null\n\n");
			           
			aktuellerMaster = getIntent().getParcelableExtra("TBL_MASTER");
			if (aktuellerMaster == null)
				debugLog.append("OnCreate:\n- aktuellerMaster=null\n\n");
			
			// Compared against MenuNavigation constants here and in navigateToNextScreen.
			navigationEnumValue = getIntent().getStringExtra(MenuNavigation.EXTRA_NAVIGATION);
			
			if (navigationEnumValue == null)
				debugLog.append("OnCreate:\n- navigationEnumValue=null\n\n");
	        
			// TO_SLAVE starts with no stored target, so befuelleFelder starts a GPS search. Any
			// other value, or none, loads the target stored for the slave, which must then be present.
			if (MenuNavigation.NAVIGATION_SLAVE_LIST.equals(navigationEnumValue))
			{
				gpsTargetTmp = null;
				myTarget = null;
			}
			else
			// Finde beim Slave das Target
			myTarget = gpsService.findBySlaveId(aktuellerSlave.getRowId(), this);
			
			// Horizontal scrolling is disabled for the coordinate list.
			ScrollView scroll=(ScrollView)findViewById(R.id.scrollView);
			scroll.setHorizontalScrollBarEnabled(false);
	        
			// Allgemeine Elemente
			// Warten auf Satelliten
	        gpsLabel = (TextView)findViewById(R.id.lbWarteAufGpsSatelliten);
	        // Every label and value view below gets its layout params, text size and padding from
	        // the ScreenLayouts singleton; the last row of each section uses smallInset as bottom
	        // padding, and each divider uses rowDividerHeight.
	        gpsLabel.setLayoutParams(scaler.wrapContentNoMargin());
	        gpsLabel.setTextSize(scaler.gpsFontSize(this));
	        gpsLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	        View trennstrichStatus = findViewById(R.id.trennstrichStatus);
			trennstrichStatus.setLayoutParams(scaler.rowDividerHeight());
	         
	        // Grunddaten (Überschrift)
	        TextView abhaengigesLabel = (TextView)findViewById(R.id.ueberschriftGrunddaten);
	        abhaengigesLabel.setTextSize(scaler.gpsFontSize(this));
	        abhaengigesLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	        // Zeit
	        TextView zeitLabel = (TextView)findViewById(R.id.zeitTextView);
	        zeitLabel.setLayoutParams(scaler.wrapNegativeTop());
	        zeitLabel.setTextSize(scaler.gpsFontSize(this));
	        zeitLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	        zeitWert = (TextView)findViewById(R.id.lbZeitValue);
	        zeitWert.setLayoutParams(scaler.weightedNegativeTop());
	        zeitWert.setTextSize(scaler.gpsFontSize(this));
	        zeitWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.tinySpacing());
	        
	        // Genauigkeit
	        TextView genauigkeitLabel = (TextView)findViewById(R.id.genauigkeitTextView);
	        genauigkeitLabel.setLayoutParams(scaler.wrapNegativeTop());
	        genauigkeitLabel.setTextSize(scaler.gpsFontSize(this));
	        genauigkeitLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	        genauigkeitWert = (TextView)findViewById(R.id.lbGenauigkeitValue);
	        genauigkeitWert.setLayoutParams(scaler.weightedNegativeTop());
	        genauigkeitWert.setTextSize(scaler.gpsFontSize(this));
	        genauigkeitWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.tinySpacing());
	        
	        // Höhe
	        TextView hoeheLabel = (TextView)findViewById(R.id.hoeheTextView);
	        hoeheLabel.setLayoutParams(scaler.wrapNegativeTop());
	        hoeheLabel.setTextSize(scaler.gpsFontSize(this));
	        hoeheLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.smallInset());
	        
	        hoeheWert = (TextView)findViewById(R.id.lbHoeheValue);
	        hoeheWert.setLayoutParams(scaler.weightedNegativeTop());
	        hoeheWert.setTextSize(scaler.gpsFontSize(this));
	        hoeheWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.smallInset());
		      
	    	View trennstrichGrunddaten = findViewById(R.id.trennstrichGrunddaten);
	    	trennstrichGrunddaten.setLayoutParams(scaler.rowDividerHeight());
	    	
	    	// Dezimalgrad (Überschrift)
	        abhaengigesLabel = (TextView)findViewById(R.id.ueberschriftDezimalgrad);
	        abhaengigesLabel.setTextSize(scaler.gpsFontSize(this));
	        abhaengigesLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	        // Breitengrad
	        TextView breitengradLabel = (TextView)findViewById(R.id.breitengrad_dezimalgrad_TextView);
	        breitengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	        breitengradLabel.setTextSize(scaler.gpsFontSize(this));
	        breitengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	    	
	        breitengradDezimalgradWert = (TextView)findViewById(R.id.lbBreitengradeDezimalgradValue);
	        breitengradDezimalgradWert.setLayoutParams(scaler.weightedNegativeTop());
	        breitengradDezimalgradWert.setTextSize(scaler.gpsFontSize(this));
	        breitengradDezimalgradWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.tinySpacing());
	    	
	    	// Laengengrad
	    	TextView laengengradLabel = (TextView)findViewById(R.id.laengengrad_dezimalgrad_TextView);
	    	laengengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	    	laengengradLabel.setTextSize(scaler.gpsFontSize(this));
	    	laengengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.smallInset());
	    	
	    	laengengradDezimalgradWert = (TextView)findViewById(R.id.lbLaengengradeDezimalgradValue);
	    	laengengradDezimalgradWert.setLayoutParams(scaler.weightedNegativeTop());
	    	laengengradDezimalgradWert.setTextSize(scaler.gpsFontSize(this));
	    	laengengradDezimalgradWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.smallInset());
	        
	    	View trennstrichDezimalgrad = findViewById(R.id.trennstrichDezimalgrad);
	    	trennstrichDezimalgrad.setLayoutParams(scaler.rowDividerHeight());
	    	
	    	// Grad, Minuten, Dezimalsekunden (Überschrift)
	        abhaengigesLabel = (TextView)findViewById(R.id.ueberschriftGradMinutenDezimalsekunden);
	        abhaengigesLabel.setTextSize(scaler.gpsFontSize(this));
	        abhaengigesLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	    	// Breitengrad
	    	breitengradLabel = (TextView)findViewById(R.id.breitengrad_gradminutendezimalsekunden_TextView);
	    	breitengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	    	breitengradLabel.setTextSize(scaler.gpsFontSize(this));
	    	breitengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	    	
	    	breitengradGradMinutenDezimalsekundenWert = (TextView)findViewById(R.id.lbBreitengradGradMinutenDezimalsekundenValue);
	    	breitengradGradMinutenDezimalsekundenWert.setLayoutParams(scaler.weightedNegativeTop());
	    	breitengradGradMinutenDezimalsekundenWert.setTextSize(scaler.gpsFontSize(this));
	    	breitengradGradMinutenDezimalsekundenWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.tinySpacing());
	    	
	    	// Längengrad
	        laengengradLabel = (TextView)findViewById(R.id.laengengrad_gradminutendezimalsekunden_TextView);
	        laengengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	        laengengradLabel.setTextSize(scaler.gpsFontSize(this));
	        laengengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.smallInset());
	        
	        laengengradGradMinutenDezimalsekundenWert = (TextView)findViewById(R.id.lbLaengengradGradMinutenDezimalsekundenValue);
	        laengengradGradMinutenDezimalsekundenWert.setLayoutParams(scaler.weightedNegativeTop());
	        laengengradGradMinutenDezimalsekundenWert.setTextSize(scaler.gpsFontSize(this));
	        laengengradGradMinutenDezimalsekundenWert.setPadding(scaler.smallPadding(), scaler.tinySpacing(), scaler.smallSpacing(), scaler.smallInset());
	        
	        View trennstrichGradMinutenDezimalsekunden = findViewById(R.id.trennstrichGradMinutenDezimalsekunden);
	        trennstrichGradMinutenDezimalsekunden.setLayoutParams(scaler.rowDividerHeight());
			
	        // Grad, Minuten, Sekunden (Überschrift)
	        TextView label = (TextView)findViewById(R.id.ueberschriftGradMinutenSekunden);
	        label.setTextSize(scaler.gpsFontSize(this));
	        label.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	        // Breitengrad
	        breitengradLabel = (TextView)findViewById(R.id.breitengrad_gradminutensekunden_TextView);
	        breitengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	        breitengradLabel.setTextSize(scaler.gpsFontSize(this));
	        breitengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	    	
	        breitengradGradMinutenSekundenWert = (TextView)findViewById(R.id.lbBreitengradGradMinutenSekundenValue);
	        breitengradGradMinutenSekundenWert.setLayoutParams(scaler.weightedNegativeTop());
	        breitengradGradMinutenSekundenWert.setTextSize(scaler.gpsFontSize(this));
	        breitengradGradMinutenSekundenWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.tinySpacing());
	        
	        // Längengrad
	        laengengradLabel = (TextView)findViewById(R.id.laengengrad_gradminutensekunden_TextView);
	        laengengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	        laengengradLabel.setTextSize(scaler.gpsFontSize(this));
	        laengengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.smallInset());
	        
	        laengengradGradMinutenSekundenWert = (TextView)findViewById(R.id.lbLaengengradGradMinutenSekundenValue);
	        laengengradGradMinutenSekundenWert.setLayoutParams(scaler.weightedNegativeTop());
	        laengengradGradMinutenSekundenWert.setTextSize(scaler.gpsFontSize(this));
	        laengengradGradMinutenSekundenWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.smallInset());
	        
	        View trennstrichGradMinutenSekunden = findViewById(R.id.trennstrichGradMinutenSekunden);
	        trennstrichGradMinutenSekunden.setLayoutParams(scaler.rowDividerHeight());
	        
	        // Grad, Dezimalminuten (Überschrift)
	        label = (TextView)findViewById(R.id.ueberschriftGradDezimalminuten);
	        label.setTextSize(scaler.gpsFontSize(this));
	        label.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	        
	        // Breitengrad
	        breitengradLabel = (TextView)findViewById(R.id.breitengrad_graddezimalminuten_TextView);
	        breitengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	        breitengradLabel.setTextSize(scaler.gpsFontSize(this));
	        breitengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.tinySpacing());
	    	
	        breitengradGradDezimalminutenWert = (TextView)findViewById(R.id.lbBreitengradGradDezimalminutenValue);
	        breitengradGradDezimalminutenWert.setLayoutParams(scaler.weightedNegativeTop());
	        breitengradGradDezimalminutenWert.setTextSize(scaler.gpsFontSize(this));
	        breitengradGradDezimalminutenWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.tinySpacing());
	        
	        // Längengrad
	        laengengradLabel = (TextView)findViewById(R.id.laengengrad_graddezimalminuten_TextView);
	        laengengradLabel.setLayoutParams(scaler.wrapNegativeTop());
	        laengengradLabel.setTextSize(scaler.gpsFontSize(this));
	        laengengradLabel.setPadding(scaler.smallPadding(),scaler.tinySpacing(), 0, scaler.smallInset());
	        
	        laengengradGradDezimalminutenWert = (TextView)findViewById(R.id.lbLaengengradGradDezimalminutenValue);
	        laengengradGradDezimalminutenWert.setLayoutParams(scaler.weightedNegativeTop());
	        laengengradGradDezimalminutenWert.setTextSize(scaler.gpsFontSize(this));
	        laengengradGradDezimalminutenWert.setPadding(0, scaler.tinySpacing(), scaler.smallSpacing(), scaler.smallInset());
	        
	        View trennstrichGradDezimalminuten = findViewById(R.id.trennstrichGradDezimalminuten);
	        trennstrichGradDezimalminuten.setLayoutParams(scaler.rowDividerHeight());
	        
	        debugLog.append("OnCreate:\n- BefuelleFelder=Start\n\n");
	        // Must run after all value views are looked up, since it writes into them; it shows
	        // the stored target or, with none, starts a GPS search.
	        befuelleFelder();
	        debugLog.append("OnCreate:\n- BefuelleFelder=Ende\n\n");
	        // The collected onCreate diagnostics are sent once per creation.
	        LogSender.getInstance().send(activity, debugLog.toString());
		}
		catch (Exception e)
		{
			// Any failure in lookup, sizing or filling ends in the export error dialog instead of
			// a crash.
			ExportManager.showErrorDialog(this, e, "Class: GpsKoordinatenActivity.java - Method: onCreate(Bundle savedInstanceState)");
		}
		
	}
	
	// Erstellt das Options Menü
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Item ids 2, 1 and 0 match the cases in onOptionsItemSelected: manual assignment on a
		// map, save, and a new GPS search.
		menu.add(0, 2, 0, getResources().getString(R.string.gpskoordinatenManuell)).setIcon(R.drawable.contentmarker).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);			
		menu.add(0, 1, 0, getResources().getString(R.string.menuSpeichern)).setIcon(R.drawable.contentsave).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 0, 0, getResources().getString(R.string.menuGpsKorrdinatenZuweisen)).setIcon(R.drawable.contentsearch).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	
	// Die Menüs
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Id 0 starts a search, 1 saves the current fix, 2 opens map assignment, and the home
		// button acts like the back key.
		switch (item.getItemId())
		{
			case 0:
				startGps();
				break;
			case 1:
				saveGpsTarget();

				break;
			case 2:
			
				boolean isInstalled = false;
				
				try
				{
					// getApplicationInfo throws NameNotFoundException when the maps app is not
					// installed, which leaves isInstalled false.
					getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
					isInstalled = true;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					isInstalled = false;
				}
				
				boolean playServicesAvailable = false;
				
				// Prüft, ob die Google Play Services verfügbar sind
				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext()) == ConnectionResult.SUCCESS)
					playServicesAvailable = true;
				
				// Both the maps app and Google Play Services must be present; the map screen
				// receives master and slave, and this screen finishes without saving.
				if (isInstalled && playServicesAvailable)
				{
					Intent intent = new Intent(activity, GoogleMapsZuweisen.class);

					intent.putExtra("TBL_MASTER", aktuellerMaster);
					intent.putExtra("TBL_SLAVE", aktuellerSlave);
					startActivity(intent);
					finish();
				}
				else
				{
					
					// Each missing requirement shows its own dialog, so both appear when both are
					// missing.
					if (!isInstalled)
					{
						MyStandardAlertDialog dialog = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, getResources().getString(R.string.dialogTitleHinweis), getResources().getString(R.string.googleMapsNotInstalled), 2);
						dialog.addOkButton().setOnClickListener(new DialogCloseClickListener(this, dialog));
						dialog.show();
					}
					
					if (!playServicesAvailable)
					{
						MyStandardAlertDialog dialog = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, getResources().getString(R.string.dialogTitleHinweis), getResources().getString(R.string.googlePlayServicesNotInstalled), 2);
						dialog.addOkButton().setOnClickListener(new DialogCloseClickListener(this, dialog));
						dialog.show();
					}
				}
				
				break;
	
			// The up button takes the same save-and-navigate path as the back key.
			case android.R.id.home:
				onBackPressed();
				break;
		}
	
		// Returns false for every item, including the ones handled above.
		return false;
	}
	
	@Override
	protected void onStop()
	{
		// Unbinding here pairs with the bind in startGps, which happens only when a billing check
		// was due.
		unbindBillingService();
		// Location updates pause while the screen is not visible; the listener is kept, so
		// onRestart can resume a running search.
		if(myLocationManager != null && myLocationListener != null)
		{
			myLocationManager.removeUpdates(myLocationListener);
		}
		
		super.onStop();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Resumes only a search that onStop paused; after a save or a back press the listener is
		// null and no updates are requested again.
		if(myLocationListener != null)
		{
			requestGpsUpdates();
		}
	}
}
