/*
 * Lets the user place or correct the GPS target of one slave on a satellite map, then saves it
 * through GpsTargetDao. onCreate reads the master and slave from the intent and loads any stored
 * target into savedPoint. It copies that into currentPoint and shows it as a draggable marker.
 * Marker drags change currentPoint, and the search button starts a geocoding task. The save menu
 * item or the back action writes currentPoint, but only when it differs from savedPoint. onCreate
 * also decides from a stored date whether to bind the in-app billing service, and onStop or the
 * back action unbinds it.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.android.vending.billing.IInAppBillingService;
import de.ralvetra.helper.AppHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.GeoArea;
import de.ralvetra.data.GpsTargetData;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.export.ExportManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.GeoAreaRegistry;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.services.GpsTargetDao;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * Activity fuer das Anzeigen von einem Marker auf Google Maps  und diesen
 * Marker in Lat/long-Koordinaten umzuwandeln.
 */
public class GoogleMapsZuweisen extends SherlockFragmentActivity implements View.OnClickListener, GoogleMap.OnMarkerDragListener {

	private Button searchButton;
	private EditText searchInput;
	GoogleMap map;
	TblMaster master;
	TblSlave slave;
	@SuppressWarnings("unused")
	private ScreenLayouts layouts;
	private GpsTargetDao gpsService = GpsTargetDao.getInstance();
	Activity activity;
	/**
	 * One pattern for new target timestamps and for the purchase-check date in preferences;
	 * onCreate parses the stored date with it, so both sides must keep the same pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Working copy that marker drags edit; saveCoordinates writes it and compares it with
	 * savedPoint.
	 */
	GpsTargetData currentPoint = null;
	/**
	 * Non-null only when onCreate found a usable stored target; while it is null, saveCoordinates
	 * skips the equality check and always stores.
	 */
	private GpsTargetData savedPoint = null;
	
	/**
	 * Bound in onCreate only when the purchase check is due; unbindBilling releases it.
	 */
	private ServiceConnection billingConnection = new PurchaseCheckConnection(this); 
	IInAppBillingService billingService;
	StringBuilder log = new StringBuilder();
	
	/**
	 * Adds a marker at currentPoint without removing earlier markers. It jumps the camera to zoom
	 * 15, then animates to zoom 20 over 2000 ms. Any exception is swallowed, so a map or point
	 * failure just leaves no marker.
	 */
	final void showMarker() {
		try {
				if (currentPoint != null && map != null) {
					MarkerOptions markerOptions=new MarkerOptions();
					markerOptions.position(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()));
					markerOptions.draggable(true);
					map.addMarker(markerOptions);
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()), 15));
					map.animateCamera(CameraUpdateFactory.zoomTo(20), 2000, null);
				}
		} catch (Exception e){}
	}
	
	/**
	 * Prueft, ob die Position innerhalb eines der hinterlegten Bereiche liegt.
	 * Ohne hinterlegte Bereiche gilt jede Position als gueltig.
	 */
	boolean isInsideArea(double latitude, double longitude) {
		// Stays true when the registry has no areas, so an empty registry accepts every position.
		boolean inside = true;
		for (GeoArea area : GeoAreaRegistry.getInstance().getAreas()) {
			float[] results = new float[3];
			Location.distanceBetween(area.getLatitude(), area.getLongitude(), latitude, longitude, results);
			// results[0] is the distance in metres, rounded to whole metres before the radius
			// comparison.
			Double distance = new Double(Math.round(results[0]));
			// The first area that contains the point ends the loop with true; otherwise each miss
			// sets false. Example: radii 100 and 500 at distances 300 and 200 give false, then
			// true.
			if (distance > area.getRadius()) {
				inside = false;
				continue;
			}
			if (distance <= area.getRadius()) {
				inside = true;
				break;
			}
		}
		return inside;
	}
	
	/**
	 * Stores currentPoint as the current slave's target, replacing a stored one. Nothing is stored when both
	 * coordinates are null. Nothing is stored when savedPoint has coordinates and the latitude or
	 * longitude text of currentPoint equals the saved one.
	 */
	private void saveCoordinates() {
		// store only turns false when both coordinates match savedPoint, or when currentPoint has
		// neither coordinate.
		boolean store = true;
		
		if (currentPoint != null) {
			if (savedPoint != null && savedPoint.getLatitude() != null && savedPoint.getLongitude() != null) {
				if (currentPoint.getLatitude() != null && currentPoint.getLongitude() != null) {
					// Compares the coordinates as Double.toString text, so 48.1 and 48.10 count as
					// equal, while any tiny drag counts as a change.
					if (savedPoint.getLatitude().toString().equals(currentPoint.getLatitude().toString()) &&
							savedPoint.getLongitude().toString().equals(currentPoint.getLongitude().toString())) {
						store = false;
					}
				}
			} 
			if (currentPoint.getLatitude() == null && currentPoint.getLongitude() == null)
				store = false;
		}
		if (store) {
			TblGPSTarget target = new TblGPSTarget(currentPoint.getLatitude(),currentPoint.getLongitude(), currentPoint.getAltitude());
			target.setTblSlaveId(slave.getRowId());
			// A slave has at most one stored target here: an existing row keeps its id and is
			// updated, otherwise a new row is inserted.
			TblGPSTarget stored = gpsService.findBySlaveId(slave.getRowId(), this);
			if (stored != null) {
				target.setId(stored.getId());
				gpsService.update(target, this);
			} else {
				GpsTargetDao.getInstance().insert(target, this);
			}
			Toast.makeText(this, getResources().getString(R.string.gpsKoordinatenGespeichert), Toast.LENGTH_SHORT).show();
			// Keeps savedPoint in step, so pressing save again without moving the marker stores
			// nothing.
			if (savedPoint != null) {
				savedPoint.setLatitude(currentPoint.getLatitude());
				savedPoint.setLongitude(currentPoint.getLongitude());
			}
		}
	}
	
	private void unbindBilling() {
		// unbindService throws when the connection is not bound, for example on the second call
		// from onStop after onBackPressed; the empty catch absorbs that.
		if (billingConnection != null) {
			try {
				unbindService(billingConnection);	
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Merkt sich das Datum der letzten Kaufpruefung.
	 */
	void storePurchaseCheckDate() {
		// Writes today's date in the dateFormat pattern under key "pcc"; onCreate reads it to
		// decide when the next check is due.
		SharedPreferences.Editor editor = getSharedPreferences("pcc", 0).edit();
		editor.putString("pcc", dateFormat.format(new Date()));
		editor.commit();
	}
	
	/**
	 * Frag Google Maps Elevation API ab, sofern konnektiert.
	 */
	public final Double fetchAltitude(double lat, double lng) {
		// Stays null on any failure, so callers get null rather than an exception.
		Double h = null;
	    
	    try {
	    	int timeoutConnection = 5000;
	    	int timeoutSocket = 5000;
	    	BasicHttpParams params = new BasicHttpParams();
	    	
	    	HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
	    	HttpConnectionParams.setSoTimeout(params, timeoutSocket);
	    	
	        HttpClient httpClient = new DefaultHttpClient(params);
	        BasicHttpContext httpContext = new BasicHttpContext(); 
	        // The coordinates go into the query through Double.toString. The host may be set with the
	        // system property "ralvetra.elevation.host".
	        HttpGet httpGet = new HttpGet("http://" + System.getProperty("ralvetra.elevation.host", "maps.googleapis.com") + "/maps/api/elevation/xml?locations=" + lat + "," + lng + "&sensor=true");
	        // Both connection and read timeouts are 5000 ms, so an unreachable host fails within
	        // seconds and ends in the catch block.
	        HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
	        
	        HttpEntity httpEntity = null;
	        if (httpResponse != null) {
	        	httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                	InputStream is = httpEntity.getContent(); 
                    StringBuffer sb = new StringBuffer();
                    // Reads the body byte by byte and casts each byte to a char, so only
                    // single-byte text comes through unchanged.
                    int ch = is.read(); 
                    while( ch != -1 ) { 
                        sb.append( (char)ch ); 
                        ch = is.read(); 
                    }
			
                    // Takes the text between the first <elevation> and </elevation>. Example:
                    // "<elevation>312.5</elevation>" gives st just after the opening tag and h =
                    // 312.5. A response without the tag leaves h null.
                    if (sb.indexOf("<elevation>") != -1) {
                    	int st = sb.indexOf("<elevation>") + "<elevation>".length();
                    	int ed = sb.indexOf("</elevation>");
                    	h = Double.parseDouble(sb.substring(st, ed));
                    }
                    
                    is.close();
	        	} 
	        }

	    } catch (Exception e) {
	    	// Network, parse and stream errors all end here; the user sees an error dialog and the
	    	// method returns null.
	    	ExportManager.showErrorDialog(this, e, "Class: GoogleMapsZuweisen.java - Method: getAltitudeFromNet(double latitude, double longitude)");
	    }
	    
	    // Readings below -1000 m are discarded as null.
	    if (h != null && h.doubleValue() < (-1000))
	    	h = null;
	    return h;
	}
	
	@Override
	public final void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
		 try {
	    	  // Only latitude and longitude follow the drop position; altitude and the other
	    	  // fields of currentPoint stay unchanged.
	    	  LatLng position = marker.getPosition();
	    	  
	    	  if (currentPoint != null) {
		    	  currentPoint.setLatitude(position.latitude);
		    	  currentPoint.setLongitude(position.longitude);
	    	  }
		 } catch (Exception e) {}
	}
	
	@Override
	public void onBackPressed() {
		// The billing connection is released first. The target is then saved before the activity
		// is replaced, so leaving by back or home keeps the last marker position.
		unbindBilling();
		saveCoordinates();

		Intent gpsIntent = new Intent(this, GpsKoordinatenActivity.class);
		gpsIntent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.NAVIGATION_DETAIL);
		// GpsKoordinatenActivity gets back the same slave and master it needs to show this slave's
		// details.
		gpsIntent.putExtra("TBL_SLAVE", slave);
		gpsIntent.putExtra("TBL_MASTER", master);
		startActivity(gpsIntent);			
		finish();
	}
	
	@Override
	public void onClick(View view) {
		// Only the search button is handled. Empty input starts no task, and a failure to start
		// the task is ignored.
		if (view == searchButton) {
			String location = searchInput.getText().toString();
            if (location!=null && !location.equals("")){
                try	{
                    new GeocodeLocationTask(this).execute(location);
                } catch (Exception e){}
            }
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googlemapszuweisen);
		AppHelper.rememberActivity(this);
		layouts = ScreenLayouts.getInstance(this);
		activity = this;
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		

		searchButton = (Button)findViewById(R.id.btSuchen);
		searchButton.setLayoutParams(ScreenLayouts.verticalMatchTableRow());
		searchButton.setPadding(ScreenLayouts.searchButtonPadding(), 0, ScreenLayouts.searchButtonPadding(), 0);
		searchButton.setOnClickListener(this);
		
		searchInput = (EditText)findViewById(R.id.txEingabe);
		searchInput.setLayoutParams(ScreenLayouts.weightedTableRowParams());
		
		// Both extras are required; the subtitle and DAO lookup below dereference them
		// immediately.
		master = getIntent().getParcelableExtra("TBL_MASTER");
		slave = getIntent().getParcelableExtra("TBL_SLAVE");
		setTitle(getResources().getString(R.string.gpskoordinatenManuell));
		getSherlock().getActionBar().setSubtitle("(" + master.getMaster() + " - " + slave.getSlaveName() + ")");

		TblGPSTarget target = gpsService.findBySlaveId(slave.getRowId(), this);
		// A stored target counts only with both coordinates set, and not both exactly "0.0";
		// 0.0/0.0 is treated as no position.
		if (target != null && target.getLatitude() != null && target.getLongitude() != null
				&& !(target.getLatitude().toString().equals("0.0") && target.getLongitude().toString().equals("0.0"))) {
			savedPoint = new GpsTargetData();
			savedPoint.setMasterId(master.getId());
			savedPoint.setMasterName(master.getMaster());
			savedPoint.setRowId(slave.getRowId());
			savedPoint.setSlaveName(slave.getSlaveName());
			savedPoint.setSlaveId(target.getId());
			savedPoint.setLatitude(target.getLatitude());
			savedPoint.setLongitude(target.getLongitude());
			savedPoint.setTimestamp(target.getTime());
		}

		SupportMapFragment smf = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		map = smf.getMap();
		
		map.setOnMarkerDragListener(this);
		
		map.setOnMapLongClickListener(new MapLongClickListener(this));
		
		if (savedPoint != null) {

			// currentPoint is a separate object, so drags leave savedPoint untouched and
			// saveCoordinates can still tell whether anything changed.
			currentPoint = new GpsTargetData();
			currentPoint.setAltitude(savedPoint.getAltitude());
			currentPoint.setSlaveId(savedPoint.getSlaveId());
			currentPoint.setLatitude(savedPoint.getLatitude());
			currentPoint.setLongitude(savedPoint.getLongitude());
			currentPoint.setMasterId(savedPoint.getMasterId());
			currentPoint.setMasterName(savedPoint.getMasterName());
			currentPoint.setRowId(savedPoint.getRowId());
			currentPoint.setSlaveName(savedPoint.getSlaveName());
			currentPoint.setTimestamp(savedPoint.getTimestamp());
			
			showMarker();
			
		} else {
			// Without a stored target, currentPoint has no coordinates and no marker is shown
			// until one is placed; its timestamp is today.
			currentPoint = new GpsTargetData();
			currentPoint.setMasterId(master.getId());
			currentPoint.setMasterName(master.getMaster());
			currentPoint.setRowId(slave.getRowId());
			currentPoint.setSlaveName(slave.getSlaveName());
			currentPoint.setTimestamp(dateFormat.format(new Date()));
		}
		
		map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		SharedPreferences settings = getSharedPreferences("pcc", 0);
		// An empty value means no check date has been stored yet, which leaves checkBilling true.
		String d = settings.getString("pcc", "");	
		if (d == null || d.equals(""))
			d = null;
		
		boolean checkBilling = true;
		
		log.append("Purchase-Check:\n- initPutchase\n\n");
		
		if (d != null) {
			try  {
				Date a = dateFormat.parse(d);
				
				Date b = new Date();
				// Whole days since the stored date, truncated; 7 days and 23 hours gives 7, which
				// is not > 7.
				long diff = (b.getTime() - a.getTime()) / (1000 * 60 * 60 * 24);
				// Day of month of the stored date, not of today.
				int t = a.getDate();
				
				// Example: stored 10th, 9 days ago → t = 10, diff = 9, check runs. Stored 20th → t
				// = 20, no check regardless of age.
				if (t <= 15 && diff > 7) {
					try {
						log.append("Purchase-Check:\n- checkBilling=true\n=>getDay<=15 && d > 7\n\n");
					} catch (Exception e) {}
				} else {
					checkBilling = false;
				}
			}
			catch (Exception e)	{
				// A stored date that does not parse with dateFormat disables the check for this
				// start.
				checkBilling = false;
			}
		} else {
			log.append("Purchase-Check:\n- checkBilling=true\n=>readSharedPref=null\n\n");
		}
		
		if (checkBilling) {
			// Variant S never binds the billing service, even when the check is due.
			if (!AppVariant.getInstance().getVariant(this).equals(AppVariant.CST.S)) {
				try {
					log.append("Purchase-Check:\n- startCheckBilling\n\n");
					// BIND_AUTO_CREATE starts the billing service if needed; billingConnection
					// then receives the connection callbacks.
					bindService(
				            new Intent("com.android.vending.billing.InAppBillingService.BIND"),
				            billingConnection, 
				            Context.BIND_AUTO_CREATE);
				} catch (Exception e) {}
			}
		}
		
		// Keeps the keyboard closed on start even though the search field is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the save action handled in onOptionsItemSelected; the submenu entries
		// switch the map type through their own listeners.
		menu.add(0, 0, 0, getResources().getString(R.string.menuSpeichern)).setIcon(R.drawable.contentsave).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		SubMenu optionsMenu = menu.addSubMenu("").setIcon(R.drawable.contentmenu);
		optionsMenu.add(getResources().getString(R.string.mapNormal)).setOnMenuItemClickListener(new MapsZuweisenNormalMenuListener(this));
		optionsMenu.add(getResources().getString(R.string.mapSatellit)).setOnMenuItemClickListener(new MapsZuweisenSatelliteMenuListener(this));

		optionsMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0: {
				saveCoordinates();
				break;
			}
			case android.R.id.home: {
				onBackPressed();
				break;
			}
		}
		// Returns false even for handled items.
		return false;
	}
	
	@Override
	protected void onStop() {
		// Unbinds on every stop so the billing binding does not outlive the visible activity.
		unbindBilling();
		
		super.onStop();
	}
}
