package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblSettings;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.ExportManager;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.services.SettingsDao;

/**
 * Activity für die Einstellung der Schriftgröße
 */
public class FontSizeDetailActivity extends SherlockActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private Activity activity;
    private TextView titleText;
    private SeekBar seekBar;
    private Button defaultButton;
    private TextView previewText;

    private Button gpsButton;
    private Button descriptionButton;
    private Button photosButton;
    private TextView photosText;
    private TextView descriptionText;
    private TextView gpsText;
    
    //wichtig für das Objekt, welches vor der Änderung gespeichert wurde
     private TblSettings settings;   
    
     //Standard-Schriftgröße
     private int defaultSize;
     //gespeicherte Schriftgröße
     private int savedSize;
     //aktuelle Schriftgröße zu Laufzeit
     private int currentSize;
     //wurden Änderungen vorgenommen 
     private boolean changed = false;
     
     private SettingsManager settingsHelper = SettingsManager.getInstance();
     private SettingsDao settingsService = SettingsDao.getInstance();
     //für das dynamische Seiten-Layout
     private ScreenLayouts layoutFactory;
     //für ads
     private FrameLayout adLayout;

     @Override
 	public void onCreate(Bundle savedInstanceState) {

 		super.onCreate(savedInstanceState);

 		try {
 			setContentView(R.layout.fontsizedetail);
 			layoutFactory = ScreenLayouts.getInstance(this);

 			//für ads
 			AppHelper.rememberActivity(this);
 			
 			// Kept in a field so the anonymous dialog listeners can pass the activity.
 			activity = this;

 			AppVariant.CST appVariant = AppVariant.getInstance().getVariant(activity);
 			adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
 			// Ads are shown only for the S, T and TT variants.
 			if (appVariant.equals(AppVariant.CST.S) || appVariant.equals(AppVariant.CST.T)
 					|| appVariant.equals(AppVariant.CST.TT)) {

 				AdManager.getInstance().showAd(activity, adLayout);
 			} 
 			
 			//zurück-Button anzeigen und in action-bar integrieren
 			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
 			getSupportActionBar().setHomeButtonEnabled(true);
 			
 			

 	        //Elemente der UI mit Datenquellen verbinden
 	        titleText = (TextView)findViewById(R.id.tvFontSizeHauptelementTitel);    
 	        // Title, button and preview sizes come from layoutFactory. Only the three row texts
 	        // follow the chosen size.
 	        titleText.setTextSize(layoutFactory.labelTextSize());
 	        titleText.setLayoutParams(ScreenLayouts.leftAlignedSmallMargins());

 	        seekBar = (SeekBar)findViewById(R.id.seekBarHauptelement);
 	        // The chosen size is limited to 0..100.
 	        seekBar.setMax(100);
 	        seekBar.setOnSeekBarChangeListener(this);
 	        
 	        defaultButton = (Button)findViewById(R.id.defaultButtonHauptelement);
 	        defaultButton.setLayoutParams(ScreenLayouts.centeredVerticalParams());
 	        defaultButton.setTextSize(layoutFactory.labelTextSize());
 	        defaultButton.setTextColor(getResources().getColor(R.color.orange));
 	        defaultButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_orangeborder));
 	       defaultButton.setOnClickListener(this);
 	        
 	        previewText = (TextView)findViewById(R.id.txPreview);
 	        previewText.setTextSize(layoutFactory.labelTextSize());
 	        previewText.setLayoutParams(ScreenLayouts.leftAlignedTopMargin());

 			// layout für linearLayoutOben
 			LinearLayout layoutOben = (LinearLayout) findViewById(R.id.linearLayoutOben);
 			layoutOben.setLayoutParams(ScreenLayouts.linearTopMarginLarge());

 			// Layout für das untere Standard-Layout
 			LinearLayout layoutUnten = (LinearLayout) findViewById(R.id.linearLayoutUnten);
 			layoutUnten.setLayoutParams(ScreenLayouts.linearTopMarginSmall());

 			// Layout für das placeholderlayout
 			LinearLayout layoutPlaceholder = (LinearLayout) findViewById(R.id.layoutPlaceholder);
 			layoutPlaceholder.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());

 			//Layout für die Komponenten in linearLayoutUnten
 			// Layout für gpsKoordinaten Zeile
 			gpsButton = (Button) findViewById(R.id.btGpsKoordinaten);
 			gpsButton.setOnClickListener(this);
 			gpsButton.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());

 			gpsText = (TextView) findViewById(R.id.textGps);
 			gpsText.setLayoutParams(ScreenLayouts.slaveDetailButtonTextParams());
 			gpsText.setTextSize(layoutFactory.slaveButtonsFontSize(this));

 			// Layout für Beschreibung Zeile
 			descriptionButton = (Button) findViewById(R.id.btBeschreibung);
 			descriptionButton.setOnClickListener(this);
 			descriptionButton.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());

 			descriptionText = (TextView) findViewById(R.id.textBeschreibung);
 			descriptionText.setLayoutParams(ScreenLayouts.slaveDetailButtonTextParams());
 			descriptionText.setTextSize(layoutFactory.slaveButtonsFontSize(this));

 			// Layout für Foto Zeile
 			photosButton = (Button) findViewById(R.id.btFotos);
 			photosButton.setOnClickListener(this);
 			photosButton.setLayoutParams(ScreenLayouts.slaveDetailButtonParams());
 			
 			photosText = (TextView) findViewById(R.id.textFotos);
 			photosText.setLayoutParams(ScreenLayouts.slaveDetailButtonTextParams());
 			photosText.setTextSize(layoutFactory.slaveButtonsFontSize(this));

 			//Titelleiste setzen
 			setTitle(getResources().getString(R.string.fontSizeButtonElement));   			

 		} catch (Exception e) {
 			// Errors are shown in a dialog, and the activity stays open in whatever state setup
 			// reached.
 			ExportManager.showErrorDialog(this, e, "Class: FontSizeDetailActivity.java - Method: onCreate(Bundle savedInstanceState)");
 		}
 		
 		//Schriftgröße-Zeugs initialisieren
 		try {
 			defaultSize = layoutFactory.defaultSlaveButtonsFontSize();
 			settings = settingsHelper.getSlaveButtonsFontSettings(this);
 			if(settings == null) {
 				currentSize = defaultSize;
 			}else {
 				// An empty value means default. flushSave writes "" when the default is chosen,
 				// so the setting follows defaultSlaveButtonsFontSize.
 				if(settings.getValue().isEmpty()) {
 					currentSize = defaultSize;
 				}else {
 					// A non-numeric value throws here and goes to the catch below, which leaves
 					// the bar and title unset.
 					currentSize = Integer.parseInt(settings.getValue());
 				}
 			}  		
 			
 			// savedSize holds the loaded value; saveInput compares currentSize against it to
 			// decide whether anything changed.
 			savedSize = currentSize;
 			// setProgress makes the bar call onProgressChanged, which copies the bar's value into
 			// currentSize. A stored size above 100 is clamped by the bar, so currentSize then
 			// differs from savedSize and a later back press prompts to save.
 			seekBar.setProgress(currentSize);
 			titleText.setText(getResources().getString(R.string.fontSizeButtonElement)+": "+currentSize);	
 		} catch (Exception e) {
 			ExportManager.showErrorDialog(this, e, "Class: FontSizeDetailActivity.java - Method: befuelleFelder()");
 		}  		
 	
 				
	}
	
	/**
	 * In dieser Methode wird gespeichert
	 */
	private void saveInput(final boolean isBackPressed) {
		
		try {
			
			// Recomputed on every call, because flushSave relies on this flag and runs later from
			// the dialog.
			changed = false;
			//gab es Änderungen
			if(savedSize != currentSize ) {
				changed = true;
			}
			
			if (changed) {				
				//wurde hier die Zurück-Taste gedrückt, dann Dialog anzeigen, ob Änderungen gespeichert werden sollen
				if(isBackPressed) {
					Resources res = getResources();   
					final MyStandardAlertDialog dialog = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, res.getString(R.string.dialogTitleHinweis), res.getString(R.string.aenderungSpeichern), 2);
					dialog.addYesButton().setOnClickListener(new FontSizeDetailOkListener(FontSizeDetailActivity.this, dialog, isBackPressed));
					dialog.addNoButton().setOnClickListener(new FontSizeDetailCancelListener(FontSizeDetailActivity.this, dialog, isBackPressed));
					dialog.show();
					
				//User hat im action-Menü auf "Speichern" getippt	
				} else {
					flushSave();					
					Toast.makeText(activity, this.getResources().getString(R.string.aenderungenWurdenGespeichert), Toast.LENGTH_SHORT).show();
				}
				
			}else {
				//Falls die Methode durch "onBackPressed" aufgerufen wurde
				returnToSettings(isBackPressed);
			}
		} catch (Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeDetailActivity.java - Method: saveInput(final boolean isBackPressed)");
		}
	}
	
	/**
	 * Diese Methode speichert die Änderungen unabhängig von der Zurück-Taste
	 */
	final void flushSave() {
		
		try{					
			if (changed) {
				// The default is stored as an empty string instead of its number, so the setting
				// keeps following defaultSlaveButtonsFontSize.
				if(currentSize != defaultSize) {
					//altes Objekt mit neuen Werten füllen
					settings.setValue(String.valueOf(currentSize));
					// savedSize is updated after each save, so a later back press without further
					// moves closes without a prompt.
					savedSize = currentSize;
				} else {
					//altes Objekt leeren, da der Schriftgröße der Standard-Wert eingestellt wurde
					settings.setValue("");
					savedSize = defaultSize;
				}
				// Only written when changed is true, which saveInput sets just before.
				settingsService.update(settings, activity);
			}	
							   	
		} catch (Exception e) {
			
		   	ExportManager.showErrorDialog(this, e, "Class: FontSizeDetailActivity.java - Method: flushSave()");
		}
	}

	/**
	 * Methode, die die Kommunikation vom Dialog zur Activity steuert
	 */
	final void returnToSettings(boolean isBackPressed) {
			//per Zurück-Button wurde die Methode aufgerufen
			if(isBackPressed) {
				// Opens the font size list as a new activity and finishes this one. It does not
				// fall back to the default back behaviour.
				Intent intent = new Intent(activity, AppEinstellungenSchriftgroessenActivity.class);
		    	startActivity(intent);
		    	finish();
			}				
	}
		
	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	        	//Hat der User in der Aktivitäts-Leiste auf den Zurückpfeil geklickt
		            onBackPressed();
		            break;		           
	        // Id 0 is the save item added with itemId 0 in onCreateOptionsMenu.
	        case 0:
	        	//Hat der User in der Aktivitäts-Leiste auf das Speichern-Icon geklickt
	                saveInput(false);
	                break;
	        }
	        // Returns true for every item, so no selection is passed on.
	        return true;
	    }

		/* (non-Javadoc)
		 * @see android.app.Activity#onBackPressed()
		 */
		@Override
		public void onBackPressed() {		
			// super.onBackPressed is never called. The screen only closes through
			// returnToSettings.
			saveInput(true);
		}
	
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Add menu items 
			menu.add(0, 0, 0, this.getResources().getString(R.string.menuSpeichern))
			.setIcon(R.drawable.contentsave)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);	       
	        return super.onCreateOptionsMenu(menu);
	    }
	   
	    /* (non-Javadoc)
	     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	     */
	    @Override
	    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	        try {

	            if (bar==seekBar) {
		            currentSize = progress;
		                // The listener is attached before these row views are looked up. If layout
		                // setup stopped early they stay null, and only currentSize is updated.
		                if((photosText!=null) && (descriptionText!=null) && (gpsText!=null)) {               
		                    titleText.setText(getResources().getString(R.string.fontSizeButtonElement)+": "+currentSize);

		                    // The value is used directly as a text size in sp, for example
		                    // progress 18 gives 18sp. Progress 0 gives size 0.
		                    photosText.setTextSize(currentSize);     
		                    descriptionText.setTextSize(currentSize);       	
		                    gpsText.setTextSize(currentSize);
		                }
	            }
	        } catch (Exception e) {
	        	ExportManager.showErrorDialog(this, e, "Class: FontSizeDetailActivity.java - Method: onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)");
	        }
	    }
	 
	    /* (non-Javadoc)
	     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	     */
	    @Override
	    public void onStartTrackingTouch(SeekBar bar) {

	    }
	    /* (non-Javadoc)
	     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	     */
	    @Override
	    public void onStopTrackingTouch(SeekBar bar) {

	    }

	    /* (non-Javadoc)
	     * @see android.view.View.OnClickListener#onClick(android.view.View)
	     */
	    @Override
	    public void onClick(View v) {
	        if(v==defaultButton) {      
	            try {
	                 //setzt die Schriftgröße wieder auf den Default-Wert
	                currentSize = defaultSize;
	                
	                if((photosText!=null) && (descriptionText!=null) && (gpsText!=null)) {               
	                    titleText.setText(getResources().getString(R.string.fontSizeButtonElement)+": "+currentSize);

	                    // This also fires onProgressChanged, which repeats the title and text
	                    // updates below with the same value.
	                    seekBar.setProgress(currentSize);
	                    photosText.setTextSize(currentSize);
	                    descriptionText.setTextSize(currentSize);       	
	                    gpsText.setTextSize(currentSize);
	                }
	            } catch (Exception e) {
	            	ExportManager.showErrorDialog(this, e, "Class: FontSizeDetailActivity.java - Method: onClick(View v) defaultButtonHauptelement");
	            }
	        }
	    }
}
