/*
 * Shows on a satellite map the stored GPS targets of every slave that belongs to the master passed
 * in the intent. onCreate asks SlaveDao for the master's slaves and GpsTargetDao for each slave's
 * target. It keeps the usable targets in a list and adds one titled marker for each, then centres
 * the camera on the last one. It runs the same purchase-date check as the assignment screen to
 * decide whether to bind the billing service, and unbinds it on stop or back. Back always goes to
 * MasterActivity.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;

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
import de.ralvetra.data.GpsTargetData;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.SlaveDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoogleMapsv2 extends SherlockFragmentActivity {

	private TblMaster master;
	private GpsTargetDao gpsService = GpsTargetDao.getInstance();
	private SlaveDao slaveService = SlaveDao.getInstance();
	/**
	 * Filled once in onCreate, in the order SlaveDao returns the slaves, with one entry per slave
	 * that has a usable target.
	 */
	private List<GpsTargetData> targets = new ArrayList<GpsTargetData>();
	GoogleMap map;
	Activity activity;
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	StringBuilder log = new StringBuilder();
	
	/**
	 * Bound only when the purchase check is due; unbindBilling releases it, and its exception
	 * catch covers the repeated unbind from onBackPressed and onStop.
	 */
	private ServiceConnection billingConnection = new PurchaseCheckConnection2(this); 
	IInAppBillingService billingService;
	
	private void unbindBilling() {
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
		SharedPreferences.Editor editor = getSharedPreferences("pcc", 0).edit();
		editor.putString("pcc", dateFormat.format(new Date()));
		editor.commit();
	}
	
	@Override
	public void onBackPressed() {
		// Unbinds before leaving, then starts MasterActivity without extras instead of returning
		// to whatever screen opened this one.
		unbindBilling();
		
		Intent masterIntent = new Intent(this, MasterActivity.class);
		startActivity(masterIntent);			
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean checkBilling = true;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googlemapsv2);
		AppHelper.rememberActivity(this);
		activity = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		master = getIntent().getParcelableExtra("TBL_MASTER");
		setTitle(master.getMaster());
		
		// One target lookup per slave; a slave with no target, a missing coordinate, or a 0.0/0.0
		// position gets no marker.
		for (TblSlave slave : slaveService.findByMasterId(master.getId(), this)) {
			TblGPSTarget target = gpsService.findBySlaveId(slave.getRowId(), this);
			if (target != null && target.getLatitude() != null && target.getLongitude() != null
					&& !(target.getLatitude().toString().equals("0.0") && target.getLongitude().toString().equals("0.0"))) {
				GpsTargetData data = new GpsTargetData();
				data.setMasterId(master.getId());
				data.setMasterName(master.getMaster());
				data.setRowId(slave.getRowId());
				data.setSlaveName(slave.getSlaveName());
				data.setSlaveId(target.getId());
				data.setLatitude(target.getLatitude());
				data.setLongitude(target.getLongitude());
				data.setTimestamp(target.getTime());
				targets.add(data);
			}
		}
		
		SupportMapFragment smf = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		map = smf.getMap();
		
		GpsTargetData last = null;
		// Each marker shows the slave name as its title and the stored time as its snippet; last
		// ends as the final list entry.
		for (GpsTargetData p : targets) {
			last = p;
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(new LatLng(p.getLatitude(), p.getLongitude()));
			markerOptions.title(p.getSlaveName());
			markerOptions.snippet(p.getTimestamp());
			map.addMarker(markerOptions);
		}
		
		if (last != null) {
			// The camera goes to the last marker only, jumping to zoom 15 and animating to 20 over
			// 2000 ms. With no targets it keeps its default position.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(last.getLatitude(), last.getLongitude()), 15));
			map.animateCamera(CameraUpdateFactory.zoomTo(20), 2000, null);
		}
		map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		
		SharedPreferences settings = getSharedPreferences("pcc", 0);
		String d = settings.getString("pcc", "");
		if (d == null || d.equals(""))
			d = null;
		

		log.append("Purchase-Check:\n- initPutchase\n\n");
		
		// Same rule as GoogleMapsZuweisen: a missing date means check. Otherwise the check runs
		// only if the stored day of month is ≤ 15 and more than 7 whole days have passed. A parse
		// failure skips it.
		if (d != null) {
			Date a;
			try {
				a = dateFormat.parse(d);
				Date b = new Date();
				long diff = (b.getTime() - a.getTime()) / (1000 * 60 * 60 * 24);
				int t = a.getDate();
				
				if (t <= 15 && diff > 7) {
					try {
						log.append("Purchase-Check:\n- checkBilling=true\n=>getDay<=15 && d > 7\n\n");
					} catch (Exception e) {}
				} else {
					checkBilling = false;
				}
			} catch (Exception e) {
				checkBilling = false;
			}
		} else {
			log.append("Purchase-Check:\n- checkBilling=true\n=>readSharedPref=null\n\n");
		}
		
		if (checkBilling) {
			// Variant S never binds the billing service.
			if (!AppVariant.getInstance().getVariant(this).equals(AppVariant.CST.S)) {
				try {
					log.append("Purchase-Check:\n- startCheckBilling\n\n");
					bindService(
				            new Intent("com.android.vending.billing.InAppBillingService.BIND"),
				            billingConnection, 
				            Context.BIND_AUTO_CREATE);
				} catch (Exception e) {}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		// Only the map-type submenu; this screen has no save item, since it only displays targets.
		SubMenu optionsMenu = menu.addSubMenu("").setIcon(R.drawable.contentmenu);
		optionsMenu.add(getResources().getString(R.string.mapNormal)).setOnMenuItemClickListener(new MapsNormalMenuItemListener(this));
		optionsMenu.add(getResources().getString(R.string.mapSatellit)).setOnMenuItemClickListener(new MapsSatelliteMenuItemListener(this));
		optionsMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		// Unbinds on every stop; an already unbound connection is absorbed by unbindBilling.
		unbindBilling();
		
		super.onStop();
	}
}
