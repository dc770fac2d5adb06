/*
 * Detail hub for one slave, with buttons leading to its GPS coordinates, description and photos.
 * The TblSlave and TblMaster arrive as parcelable extras and are passed on unchanged to whichever
 * screen is opened. Each forward intent carries the NAVIGATION_DETAIL marker. Forward navigation
 * and back navigation both start the target activity explicitly and then finish this one.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.helper.MenuNavigation;

/*
 * Activity 'SlaveDetailActivity' - Auswahl der Details eines Slaves:
 * 
 * 	-> GPS-Koordinaten
 * 	-> Beschreibung
 * 	-> Fotos
 * 		
 */
public class SlaveDetailActivity extends SherlockActivity implements OnClickListener {
	
	// private member variablen
	private Button gpsButton, descriptionButton, photosButton;
	/**
	 * Read in onCreate and put into every outgoing intent; it may be null if the extra was
	 * missing.
	 */
	private TblSlave slave;
	
	private TblMaster master;

	
	@Override
	public void onBackPressed() {
		// Back opens the slave list screen explicitly with both objects, instead of returning to
		// an earlier screen, and then finishes this one.
		Intent intent = new Intent(SlaveDetailActivity.this, SlaveActivity.class);
		
		intent.putExtra("TBL_SLAVE", slave);
		intent.putExtra("TBL_MASTER", master);
		
		SlaveDetailActivity.this.startActivity(intent);
		SlaveDetailActivity.this.finish();
	}
	
	
	
	/*
	 *	ClickListener fuer alle Buttons 
	 */
	public void onClick(View v) {
		Intent intent = null;
			
		// Buttons are matched by identity against the stored fields. A click from any other view
		// leaves intent null, so nothing happens.
		if (v==descriptionButton) {
			intent = new Intent(SlaveDetailActivity.this, SlaveDetailBeschreibungActivity.class);			
			// The description screen reads this marker: NAVIGATION_SLAVE_LIST sends it back to the
			// slave list, and any other value, such as this one, brings the user back here.
			intent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.NAVIGATION_DETAIL);
		}
		else if (v==photosButton) {
			intent = new Intent(SlaveDetailActivity.this, FotosGalerieActivity.class);
			intent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.NAVIGATION_DETAIL);
		}
		else if (v==gpsButton) {
			intent = new Intent(SlaveDetailActivity.this, GpsKoordinatenActivity.class);
			intent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.NAVIGATION_DETAIL);
		}
		
		// wenn ein klick stattfand (=> intent ungleich 'null') => und an Folge-Screen navigieren		
		if (intent!=null) {
			intent.putExtra("TBL_SLAVE", slave);
			intent.putExtra("TBL_MASTER", master);
			
			SlaveDetailActivity.this.startActivity(intent);
			SlaveDetailActivity.this.finish();
		}
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slavedetail);
		
		// Actionbar mit Navigation
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		AppHelper.rememberActivity(SlaveDetailActivity.this);

		// Instanzierung des ScreenLayouts fuer das Aufbauen der Views mit den korrekten LayoutParams
		ScreenLayouts gui = ScreenLayouts.getInstance(this);
		
		// uebergebene Variablen (TblMaster und TblSlave) auslesen
		slave = getIntent().getParcelableExtra("TBL_SLAVE");
		// Either extra may be null. The layout is still built, and only the title and subtitle
		// need both to be present.
		master = getIntent().getParcelableExtra("TBL_MASTER");
		
		// Screenaufbau Variablen initialisieren
		LinearLayout linearLayoutTitleBig = (LinearLayout) this.findViewById(R.id.linearLayoutOben);
		// Layout params come from ScreenLayouts; the three buttons and the placeholder all use
		// slaveDetailButtonParams.
		linearLayoutTitleBig.setLayoutParams(ScreenLayouts.linearTopMarginLarge());
		
		LinearLayout linearLayoutTitleSmall = (LinearLayout) this.findViewById(R.id.linearLayoutUnten);
		linearLayoutTitleSmall.setLayoutParams(ScreenLayouts.linearTopMarginSmall());
		
		LinearLayout layoutPlaceHolder = (LinearLayout) this.findViewById(R.id.layoutPlaceholder);
		layoutPlaceHolder.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());
		
		gpsButton = (Button) findViewById(R.id.btGpsKoordinaten);
		gpsButton.setOnClickListener(this);
		gpsButton.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());
		
		TextView textGps = (TextView) this.findViewById(R.id.textGps);
		textGps.setLayoutParams(ScreenLayouts.slaveDetailButtonTextParams());
		// Font size comes from the ScreenLayouts instance and the activity, unlike the static
		// layout-param helpers.
		textGps.setTextSize(gui.slaveButtonsFontSize(this));
		
		descriptionButton = (Button) findViewById(R.id.btBeschreibung);
		descriptionButton.setOnClickListener(this);
		descriptionButton.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());
		
		TextView textBeschreibung = (TextView) this.findViewById(R.id.textBeschreibung);
		textBeschreibung.setLayoutParams(ScreenLayouts.slaveDetailButtonTextParams());
		textBeschreibung.setTextSize(gui.slaveButtonsFontSize(this));
		
		photosButton = (Button) findViewById(R.id.btFotos);
		photosButton.setOnClickListener(this);
		photosButton.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());
		
		TextView fotos = (TextView) this.findViewById(R.id.textFotos);
		fotos.setLayoutParams(ScreenLayouts.slaveDetailButtonTextParams());
		fotos.setTextSize(gui.slaveButtonsFontSize(this));
		
		// Diese Checks sollen verhindern, dass das Programm abstuerzt, falls die uebergebenen
		// Objekte 'null' sind
		if (slave!=null && master!=null) {
			// Setzen der Ueberschrift, sowie des Stitels fuer das actionbar
			setTitle(slave.getSlaveName());
			// The subtitle shows the master name in parentheses; for example, master "Garten"
			// gives "(Garten)".
			getSherlock().getActionBar().setSubtitle("("+master.getMaster()+")");
		}
	}
	
	
	/* (non-Javadoc)
	 * 
	 * Setzt Funktion von Home-Button des Action-Bars
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar home button behaves exactly like the back key.
        case android.R.id.home:
        		onBackPressed();
        		 break;
        }
         
        // False is returned for every item, including home after it has been handled.
        return false;
    }
	
	
}
