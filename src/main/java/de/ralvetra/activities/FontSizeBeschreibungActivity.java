/*
 * Lets the user set the font size of the description text with a slider from 0 to 100, previews it
 * on a sample text, and saves it to a settings row. onCreate builds the views, then loads the
 * stored size, falling back to the layout default when no row exists or its value is empty, and
 * records it as savedSize. Moving the slider or pressing the default button changes only
 * currentSize. saveInput compares currentSize with savedSize to decide whether anything must be
 * written. The save menu item writes at once through flushSave and shows a toast. Back or home
 * with unsaved changes asks in a yes/no dialog, and without changes returns to the font size
 * settings screen.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class FontSizeBeschreibungActivity extends SherlockActivity  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private SettingsManager settingsHelper = SettingsManager.getInstance();
	private ScreenLayouts layoutHelper;
	private SettingsDao settingsService = SettingsDao.getInstance();
	private Activity activity;
	/**
	 * Set by saveInput when currentSize differs from savedSize; flushSave writes only while it is
	 * true.
	 */
	private boolean dirty = false;
	private int defaultSize;
	/**
	 * Size shown on the slider and in the preview, not yet stored.
	 */
	private int currentSize;
	/**
	 * Size last loaded or written, the reference for detecting changes.
	 */
	private int savedSize;
	private SeekBar seekBar;
	private TextView previewTitle;
	private Button defaultButton;
	private TextView slaveDetailText;
	private TextView previewText;
	private TblSettings settings;
	private FrameLayout adLayout;


	/**
	 * Writes currentSize into the settings row through SettingsDao when dirty. A size equal to the
	 * default is stored as an empty string, which onCreate reads back as the default. For example,
	 * with default 18, choosing 18 stores "" and choosing 24 stores "24". Any exception is shown
	 * in an error dialog instead of propagating.
	 */
	final void flushSave() {
 		try {
			if (dirty) { //write one row with slavedetailbeschreibung_schriftgroesse
    			if (currentSize != defaultSize) {
    				settings.setValue(String.valueOf(currentSize));
    				savedSize = currentSize;
    			} else {
    				settings.setValue("");
    				savedSize = defaultSize;
    			}
    			settingsService.update(settings, this.activity);
     		}
 		} 
 		catch (Exception e) 
 		{
 			ExportManager.showErrorDialog(this, e, "Class: FontSizeBeschreibungActivity.java - Method: flushSave()");
 		}
	}
	
	/**
	 * isBackPressed tells leaving the screen (back or home) apart from the save menu item.
	 */
	private void saveInput(final boolean isBackPressed)	{
		try {
			dirty = false;
			if ( (this.savedSize != this.currentSize) ) {
				dirty = true;
			} 
			if (dirty) {
				if (isBackPressed) {
					// Yes and no handling is left to the two listeners, which receive the dialog
					// and isBackPressed.
					MyStandardAlertDialog standardAlertDialog;
					// Set up the buttons
					standardAlertDialog = new MyStandardAlertDialog(this.activity, R.style.MyStandardAlertDialog, this.getResources().getString(R.string.dialogTitleHinweis),
							this.getResources().getString(R.string.aenderungSpeichern), 2);
					standardAlertDialog.addYesButton().setOnClickListener(new FontSizeBeschreibungOkListener(FontSizeBeschreibungActivity.this, standardAlertDialog, isBackPressed));
					standardAlertDialog.addNoButton().setOnClickListener(new FontSizeBeschreibungCancelListener(FontSizeBeschreibungActivity.this, standardAlertDialog, isBackPressed));
					standardAlertDialog.show();	
				} else {
					flushSave();
					Toast.makeText(activity, getResources().getString(R.string.aenderungenWurdenGespeichert), Toast.LENGTH_SHORT).show();
				}
			}	else { //nothing changed 
				// Nothing to save, so this only leaves the screen when called from back.
				returnToSettings(isBackPressed);
			}
		} catch (Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeBeschreibungActivity.java - Method: saveInput(final boolean isBackPressed)");
		}
	}

	/**
	 * Does nothing when isBackPressed is false, so saving from the menu keeps the user on this
	 * screen.
	 */
	final void returnToSettings(final boolean isBackPressed) {
		if (isBackPressed) {
			startActivity(new Intent(FontSizeBeschreibungActivity.this, AppEinstellungenSchriftgroessenActivity.class));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		saveInput(true);
	}
	
	@Override
	public void onClick(View v) {
		// Resets only the pending size; nothing is stored until the user saves.
		if (v == defaultButton) {
			try {
				this.currentSize = this.defaultSize;
				// slaveDetailText stays null if onCreate threw before finding it.
				if (slaveDetailText != null) {
					previewTitle.setText(getResources().getString(R.string.fontSizeBeschreibungElement) + ": " + currentSize);
					// setProgress also fires onProgressChanged when the value changes, which
					// repeats the same preview update.
					seekBar.setProgress(currentSize);
					slaveDetailText.setTextSize(currentSize);
				}
			} catch (Exception e) {
				ExportManager.showErrorDialog(this, e, "Class: FontSizeBeschreibungActivity.java - Method: onClick(View v) defaultButtonHauptelement");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);   
		try {
		      setContentView(R.layout.fontsizebeschreibung);
		      layoutHelper = ScreenLayouts.getInstance(this);
		 
		      AppHelper.rememberActivity(this);
		      this.activity = this;
		      
		      AppVariant.CST appType = AppVariant.getInstance().getVariant(activity); 
		      adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);						// Layout für Werbebanner
		      // The advertising banner is shown only for variants S, T and TT.
		      if (appType.equals(AppVariant.CST.S) || appType.equals(AppVariant.CST.T) || appType.equals(AppVariant.CST.TT)) {
		    	  AdManager.getInstance().showAd(this.activity, adLayout); // Werbebanner einblenden
		      }	
		      
			  getSupportActionBar().setDisplayHomeAsUpEnabled(true);			//Home Button in Actionbar
			  getSupportActionBar().setHomeButtonEnabled(true);
			  
			  previewTitle = (TextView) findViewById(R.id.tvFontSizeHauptelementTitel);
			  previewTitle.setTextSize(layoutHelper.labelTextSize());
			  previewTitle.setLayoutParams(ScreenLayouts.leftAlignedSmallMargins());
			  
			  seekBar = (SeekBar) findViewById(R.id.seekBarHauptelement);
			  // Selectable sizes therefore range from 0 to 100.
			  seekBar.setMax(100);
			  seekBar.setOnSeekBarChangeListener(this); // set the listener
			  
			  defaultButton = (Button) findViewById(R.id.defaultButtonHauptelement);
			  defaultButton.setLayoutParams(ScreenLayouts.centeredVerticalParams());
			  defaultButton.setTextSize(layoutHelper.labelTextSize());
			  defaultButton.setTextColor(getResources().getColor(R.color.orange));
			  defaultButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_orangeborder));
			  defaultButton.setOnClickListener(this);
			  
			  previewText = (TextView) findViewById(R.id.txPreview);
			  previewText.setTextSize(layoutHelper.labelTextSize());
			  previewText.setLayoutParams(ScreenLayouts.leftAlignedTopMargin());
			  
			  int padding = ScreenLayouts.descriptionPadding();
			  slaveDetailText = (TextView) findViewById(R.id.txSlaveDetailBeschreibung);
			  slaveDetailText.setLayoutParams(ScreenLayouts.horizontalSmallMargins());
			  slaveDetailText.setPadding(padding, padding, padding, padding);
			  slaveDetailText.setTextSize(layoutHelper.slaveDescriptionFontSize(this));
			  slaveDetailText.setText(getResources().getString(R.string.fontSizeTestBeschreibung));
			  slaveDetailText.setEnabled(false);
			  
			  setTitle(getResources().getString(R.string.fontSizeBeschreibungElement));
		} catch (Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeBeschreibungActivity.java - Method: onCreate(Bundle savedInstanceState)");
		}
		// A separate try block, so the stored size is still loaded even when view setup threw.
		try {
			this.defaultSize = layoutHelper.defaultSlaveDescriptionFontSize();
			this.settings = settingsHelper.getSlaveDescriptionFontSettings(this);
			if (this.settings == null) {
				this.currentSize = this.defaultSize;
			} else {
				// the default fontsize was saved as empty string so check for this. otherwise this Activity will crash since it won't be able to load the saved size.
				if (this.settings.getValue().isEmpty()) {
					this.currentSize = this.defaultSize;
				} else {
					// Non-numeric text throws NumberFormatException, which the catch below
					// reports.
					this.currentSize = Integer.parseInt(this.settings.getValue()); //stored as text in settings row
				}
			}
			
			// Starting with equal values means a freshly opened screen is not dirty.
			this.savedSize = this.currentSize;
			// Fires onProgressChanged whenever the value differs from the bar's current progress,
			// which resizes the preview text to the loaded size.
			seekBar.setProgress(this.currentSize);
			previewTitle.setText(getResources().getString(R.string.fontSizeBeschreibungElement) + ": " + currentSize);
			
		} catch (Exception e) {
    		ExportManager.showErrorDialog(this, e, "Class: FontSizeBeschreibungActivity.java - Method: befuelleFelder()");
		}	
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	       // Item id 0 is the id onOptionsItemSelected matches to save without leaving.
	       MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.menuSpeichern));
	       item.setIcon(R.drawable.contentsave)
	       .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	       return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    	case 0:
    		saveInput(false);
    		break;
		case android.R.id.home: 		//Home Button in Actionbar
			onBackPressed();
			break;
		default: break;
		}
	    return true;
	}
	    
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			if (seekBar == this.seekBar) {
				// progress is used directly as the text size, which setTextSize(float) treats as
				// scaled pixels.
				this.currentSize = progress;
				if (slaveDetailText != null) {
			      	previewTitle.setText(getResources().getString(R.string.fontSizeBeschreibungElement) + ": " + currentSize);
					slaveDetailText.setTextSize(currentSize);
				}
			}
		} catch (Exception e) {
    		ExportManager.showErrorDialog(this, e, "Class: FontSizeBeschreibungActivity.java - Method: onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)");
		}
	}
   

	/**
	 * Required by SeekBar.OnSeekBarChangeListener; only progress changes matter here.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
