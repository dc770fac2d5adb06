/*
 * Lets the user pick one font size for the GPS coordinate screen with a seek bar, previews it live
 * on a fixed layout filled with sample values, and stores it as a settings row. onCreate loads the
 * stored value, where a missing or empty value means the screen-layout default, and starts both
 * the current and the saved size from it. Each slider move or press of the default button updates
 * the current size and resizes the preview views through setzeGroesse. saveInput compares the
 * current size with the saved size to set the changed flag, and flushSave then reads that flag, so
 * the two must run in that order. Back and the action-bar up button ask before saving and then
 * return to the font size settings screen, while the save menu item saves at once and stays on
 * this screen.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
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
 * Deprecation warnings are suppressed for the whole class, which covers the deprecated platform
 * calls setBackgroundDrawable and the single-argument Resources.getColor and getDrawable used in
 * onCreate.
 */
@SuppressWarnings("deprecation")
public class FontSizeGPSActivity extends SherlockActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

	/**
	 * Size currently chosen with the slider or the default button, in the units
	 * TextView.setTextSize(int) takes (scaled pixels); after any slider change it equals the
	 * progress, so it lies between 0 and 100.
	 */
	private int aktuelleSchriftgroesse;
	/**
	 * Last size known to be persisted; saveInput treats the input as changed only when this
	 * differs from the current size, and flushSave moves it forward after writing.
	 */
	private int gespeicherteSchriftgroesse;
	/**
	 * Default taken from ScreenLayouts; when the current size equals it, flushSave stores an empty
	 * value instead of a number.
	 */
	private int defaultSchriftgroesse;

	private FrameLayout adLayout;
	
	private TextView hauptelementBeschreibungSchriftgroesseTitel, previewText;
	private SeekBar seekBar;
	private Button defaultButtonHauptelement;

	/**
	 * Set to this in onCreate and passed wherever an Activity or Context is needed.
	 */
	private Activity activity;
	/**
	 * Supplies the text sizes, paddings and layout parameters used for the views below.
	 */
	private ScreenLayouts screenLayouts;
	
	/**
	 * Captions and section headings of the preview; they are resized together with the value
	 * views.
	 */
	private TextView ueberschriftGrunddaten, zeit, genauigkeit, hoehe,
		ueberschriftDezimalgrad, breitengradDezimalgradLabel, laengengradDezimalgradLabel,
		ueberschriftGradMinutenDezimalsekunden, breitengradGradMinutenDezimalsekundenLabel, laengengradGradMinutenDezimalsekundenLabel,
		ueberschriftGradMinutenSekunden, breitengradGradMinutenSekundenLabel, laengengradGradMinutenSekundenLabel,
		ueberschriftGradDezimalminuten, breitengradGradDezimalminutenLabel, laengengradGradDezimalminutenLabel;
	
	/**
	 * Value views of the preview; onCreate fills them with fixed sample text only when every
	 * preview view was found.
	 */
	private TextView lbZeit, lbGenauigkeit, lbHoehe,
		lbBreitengradeDezimalgrad, lbLaengengradeDezimalgrad,
		lbBreitengradGradMinutenDezimalsekunden, lbLaengengradGradMinutenDezimalsekunden,
		lbBreitengradGradMinutenSekunden, lbLaengengradGradMinutenSekunden,
		lbBreitengradGradDezimalminuten, lbLaengengradGradDezimalminuten;

	/**
	 * Settings row loaded in onCreate; its value holds the size as a decimal string, or an empty
	 * string for the default.
	 */
	private TblSettings settings;
	private SettingsManager settingsHelper = SettingsManager.getInstance();
	private SettingsDao settingsService = SettingsDao.getInstance();

	/**
	 * Recomputed only in saveInput and read by flushSave, so flushSave relies on a preceding
	 * saveInput call to reflect the current input.
	 */
	private boolean changed = false;

	/**
	 * Writes only if saveInput flagged a change, then syncs the saved size so a later saveInput
	 * sees no change. It is not private, so other classes in this package can call it. Any
	 * exception, including one from the update, ends in an error dialog instead of propagating.
	 */
	final void flushSave() {
		try {
			if(this.changed) { // Wenn sich die Eingabe geändert hat, wird sie gespeichert
				// Example with a default of 16: a current size of 20 stores "20", while a current
				// size of 16 stores "" and sets the saved size to 16.
				if(this.aktuelleSchriftgroesse != this.defaultSchriftgroesse) {
					this.settings.setValue(String.valueOf(this.aktuelleSchriftgroesse));
					this.gespeicherteSchriftgroesse = this.aktuelleSchriftgroesse;
				} else {
					// Standardschriftgroesse wird als leerer Wert gespeichert
					this.settings.setValue("");
					this.gespeicherteSchriftgroesse = this.defaultSchriftgroesse;
				}
				
				// Persists the modified row; this runs after both branches above.
				this.settingsService.update(this.settings, this.activity);
			}

		} catch(Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeGPSActivity.java"
					+ " - Method: flushSave()");
		}
	}

	/**
	 * Applies one size to all 27 preview views, values and captions alike. Callers check
	 * fehltEinElement first because a null view would throw here.
	 */
	private void setzeGroesse(int neueGroesse) {

		//	Koordinaten-Elemente
		lbLaengengradeDezimalgrad.setTextSize(neueGroesse);
		lbBreitengradeDezimalgrad.setTextSize(neueGroesse);
		lbGenauigkeit.setTextSize(neueGroesse);
		lbHoehe.setTextSize(neueGroesse);
		lbZeit.setTextSize(neueGroesse);
		lbBreitengradGradMinutenDezimalsekunden.setTextSize(neueGroesse);
		lbLaengengradGradMinutenDezimalsekunden.setTextSize(neueGroesse);
		lbBreitengradGradMinutenSekunden.setTextSize(neueGroesse);
		lbLaengengradGradMinutenSekunden.setTextSize(neueGroesse);
		lbBreitengradGradDezimalminuten.setTextSize(neueGroesse);
		lbLaengengradGradDezimalminuten.setTextSize(neueGroesse);

		//	Beschriftungen und Ueberschriften
		laengengradGradDezimalminutenLabel.setTextSize(neueGroesse);
		breitengradGradDezimalminutenLabel.setTextSize(neueGroesse);
		ueberschriftGradDezimalminuten.setTextSize(neueGroesse);
		laengengradGradMinutenSekundenLabel.setTextSize(neueGroesse);
		breitengradGradMinutenSekundenLabel.setTextSize(neueGroesse);
		ueberschriftGradMinutenSekunden.setTextSize(neueGroesse);
		laengengradGradMinutenDezimalsekundenLabel.setTextSize(neueGroesse);
		breitengradGradMinutenDezimalsekundenLabel.setTextSize(neueGroesse);
		ueberschriftGradMinutenDezimalsekunden.setTextSize(neueGroesse);
		laengengradDezimalgradLabel.setTextSize(neueGroesse);
		breitengradDezimalgradLabel.setTextSize(neueGroesse);
		ueberschriftDezimalgrad.setTextSize(neueGroesse);
		hoehe.setTextSize(neueGroesse);
		genauigkeit.setTextSize(neueGroesse);
		zeit.setTextSize(neueGroesse);
		ueberschriftGrunddaten.setTextSize(neueGroesse);
	}

	/**
	 * True if any of the 27 views resized by setzeGroesse was not found, for example when onCreate
	 * failed before assigning it; the title and the seek bar are not part of this check.
	 */
	private boolean fehltEinElement() {
		return lbLaengengradeDezimalgrad == null || lbBreitengradeDezimalgrad == null || lbGenauigkeit == null
				|| lbHoehe == null || lbZeit == null || lbBreitengradGradMinutenDezimalsekunden == null
				|| lbLaengengradGradMinutenDezimalsekunden == null || lbBreitengradGradMinutenSekunden == null
				|| lbLaengengradGradMinutenSekunden == null || lbBreitengradGradDezimalminuten == null
				|| lbLaengengradGradDezimalminuten == null || laengengradGradDezimalminutenLabel == null
				|| breitengradGradDezimalminutenLabel == null || ueberschriftGradDezimalminuten == null
				|| laengengradGradMinutenSekundenLabel == null || breitengradGradMinutenSekundenLabel == null
				|| ueberschriftGradMinutenSekunden == null || laengengradGradMinutenDezimalsekundenLabel == null
				|| breitengradGradMinutenDezimalsekundenLabel == null || ueberschriftGradMinutenDezimalsekunden == null
				|| laengengradDezimalgradLabel == null || breitengradDezimalgradLabel == null
				|| ueberschriftDezimalgrad == null || hoehe == null || genauigkeit == null
				|| zeit == null || ueberschriftGrunddaten == null;
	}

	/**
	 * Decides between prompting, saving at once and leaving. A true isBackPressed comes from back
	 * or up: a change opens a yes/no dialog, and no change returns to the settings screen
	 * directly. A false isBackPressed comes from the save menu item: a change is flushed
	 * immediately, and no change does nothing, since returnToSettings ignores false.
	 */
	private void saveInput(final boolean isBackPressed) {
		try {

			// Reset first so that a flag left over from an earlier call never reaches flushSave.
			this.changed = false;

			// Only the values are compared. Example: with a saved size of 16, a current size of 20
			// counts as changed, but moving the slider to 20 and back to 16 counts as unchanged.
			if(this.gespeicherteSchriftgroesse != this.aktuelleSchriftgroesse) {
				this.changed = true;
			}

			if(this.changed) { // Wenn sich die Eingabe geändert hat, soll nachgefragt werden, ob sie gespeichert wird
				if(isBackPressed) {

					// The dialog uses the app's alert style and localized title and question
					// strings.
					MyStandardAlertDialog alert =  new MyStandardAlertDialog(this.activity, 
							R.style.MyStandardAlertDialog,
							getResources().getString(R.string.dialogTitleHinweis),
							getResources().getString(R.string.aenderungSpeichern),
							2);

					// Both listeners receive this activity, the dialog and isBackPressed, which is
					// always true on this branch.
					alert.addYesButton().setOnClickListener(new FontSizeGPSOkListener(FontSizeGPSActivity.this, alert, isBackPressed));

					alert.addNoButton().setOnClickListener(new FontSizeGPSCancelListener(FontSizeGPSActivity.this, alert, isBackPressed));

					alert.show();

				} else {
					// This path does not call returnToSettings, so the user stays on this screen after
					// saving.
					flushSave();

					// The toast is shown after flushSave returns; if flushSave caught an
					// exception, both its error dialog and this toast appear.
					Toast.makeText(this.activity, getResources().
							getString(R.string.aenderungenWurdenGespeichert), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Nothing changed: back or up leaves straight away, while a call from the save
				// item does nothing here.
				returnToSettings(isBackPressed);
			}
		} catch(Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeGPSActivity.java"
					+ " - Method: saveInput(final boolean isBackPressed)");
		}
	}

	/**
	 * Opens the font size settings screen and finishes this activity so it leaves the back stack;
	 * with false it does nothing. It is package-visible like flushSave.
	 */
	final void returnToSettings(boolean isBackPressed) {
		if(isBackPressed) {

			Intent intent = new Intent(this.activity, AppEinstellungenSchriftgroessenActivity.class);

			startActivity(intent);
			finish();
		}
	}

	
	@Override
	public void onBackPressed() {
		// Replaces the default finish-on-back, so the back key always goes through the save check
		// before leaving.
		saveInput(true);
	}

	@Override
	public void onClick(View v) {

		// Only the default button registers this listener, but the identity check keeps any other
		// view from resetting the size.
		if(v == this.defaultButtonHauptelement) { // Standardschriftgroesse wird gesetzt und die SeekBar wird angepasst

			try{
				// The current size is reset even when views are missing, so a later saveInput
				// still sees the reset.
				this.aktuelleSchriftgroesse = this.defaultSchriftgroesse; // Schriftgroesse auf Standard setzen
				
				if(!fehltEinElement()) {

					// setProgress fires onProgressChanged only when the progress really changes,
					// so the title and the preview sizes are also set here directly.
					this.hauptelementBeschreibungSchriftgroesseTitel.setText(this.getResources()
							.getString(R.string.fontSizeGpsKoordinaten) + ": " + this.aktuelleSchriftgroesse);

					//	Seek Bar
					this.seekBar.setProgress(this.aktuelleSchriftgroesse);

					setzeGroesse(this.aktuelleSchriftgroesse);
				}
			}  catch(Exception e) {
				ExportManager.showErrorDialog(this, e, "Class: FontSizeGPSActivity.java"
						+ " - Method: onClick(View v) defaultButtonHauptelement");
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// super.onCreate runs outside the try blocks. The rest is split into three stages, so a
		// failure during view setup still lets the stored size load, and the sample text is set
		// only when all preview views exist.
		super.onCreate(savedInstanceState);
		
		try {
			// The layout must be set before the findViewById calls below; without it they find
			// nothing.
			setContentView(R.layout.fontsizegps);

			this.screenLayouts = ScreenLayouts.getInstance(this);

			AppHelper.rememberActivity(this);

			this.activity = this;

			// The variant decides whether an ad is placed in adLayout; only the three variants
			// tested on the next line get one.
			AppVariant.CST currentVariant = AppVariant.getInstance().getVariant(this.activity);

			this.adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);

			if(currentVariant.equals(AppVariant.CST.S) || currentVariant.equals(AppVariant.CST.T) || currentVariant.equals(AppVariant.CST.TT))
				AdManager.getInstance().showAd(this.activity, this.adLayout);

			// Enables the up affordance, whose click reaches onOptionsItemSelected as
			// android.R.id.home.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			this.hauptelementBeschreibungSchriftgroesseTitel = (TextView) findViewById(R.id.tvFontSizeHauptelementTitel);
			this.hauptelementBeschreibungSchriftgroesseTitel.setTextSize(this.screenLayouts.labelTextSize());
			this.hauptelementBeschreibungSchriftgroesseTitel.
			setLayoutParams(this.screenLayouts.leftAlignedSmallMargins());
			
			this.seekBar = (SeekBar) findViewById(R.id.seekBarHauptelement);
			// Progress maps one to one to the font size, so the selectable sizes are 0 to 100.
			this.seekBar.setMax(100);
			// Registered before onCreate later calls setProgress, so that call already reaches
			// onProgressChanged and applies the stored size to the preview.
			this.seekBar.setOnSeekBarChangeListener(this);

			this.defaultButtonHauptelement = (Button) findViewById(R.id.defaultButtonHauptelement);
			this.defaultButtonHauptelement.setLayoutParams(this.screenLayouts.centeredVerticalParams());

			this.defaultButtonHauptelement.setTextSize(this.screenLayouts.labelTextSize());
			this.defaultButtonHauptelement.setTextColor(this.getResources().getColor(R.color.orange));
			this.defaultButtonHauptelement.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_orangeborder));
			this.defaultButtonHauptelement.setOnClickListener(this);
			
			//	Vorschau
			this.previewText = (TextView) findViewById(R.id.txPreview);
			this.previewText.setTextSize(this.screenLayouts.labelTextSize());
			this.previewText.setLayoutParams(this.screenLayouts.leftAlignedTopMargin());

			// ScrollView
			final ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
			sv.setHorizontalScrollBarEnabled(false);
			
			// Trennstriche
			View trennstrichStatus = findViewById(R.id.trennstrichStatus);
			// Dividers between the sections take their height from ScreenLayouts.
			trennstrichStatus.setLayoutParams(this.screenLayouts.rowDividerHeight());

			//	UEberschrift: Grunddaten
			this.ueberschriftGrunddaten =  (TextView) findViewById(R.id.ueberschriftGrunddaten);
			// Every preview view starts at gpsFontSize. These sizes are replaced once setProgress
			// below fires onProgressChanged, unless the stored size is 0, which leaves the
			// progress unchanged and fires no callback.
			this.ueberschriftGrunddaten.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.ueberschriftGrunddaten.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			//	Felder: Zeit
			this.zeit =  (TextView) findViewById(R.id.zeitTextView);
			// Each row pairs a caption padded on the left with a value padded on the right; the
			// last row of a section gets mediumSpacing below instead of tinySpacing.
			this.zeit.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.zeit.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.zeit.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			this.lbZeit = (TextView) findViewById(R.id.lbZeitValue);
			this.lbZeit.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbZeit.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbZeit.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.tinySpacing());
			
			//	Felder: Genauigkeit
			this.genauigkeit =  (TextView) findViewById(R.id.genauigkeitTextView);
			this.genauigkeit.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.genauigkeit.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.genauigkeit.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			this.lbGenauigkeit = (TextView) findViewById(R.id.lbGenauigkeitValue);
			this.lbGenauigkeit.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbGenauigkeit.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbGenauigkeit.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.tinySpacing());
			
			//	Felder: Höhe
			this.hoehe =  (TextView) findViewById(R.id.hoeheTextView);
			this.hoehe.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.hoehe.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.hoehe.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.mediumSpacing());
			
			this.lbHoehe = (TextView) findViewById(R.id.lbHoeheValue);
			this.lbHoehe.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbHoehe.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbHoehe.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.mediumSpacing());
			
			
			// Trennstriche
			View trennstrichGrunddaten = findViewById(R.id.trennstrichGrunddaten);
			trennstrichGrunddaten.setLayoutParams(this.screenLayouts.rowDividerHeight());
			
			///////////////////////////////////// Koordinaten ///////////////////////////////////////////////////
			
			//	UEberschrift: Koordinaten in Dezimalgrad
			this.ueberschriftDezimalgrad =  (TextView) findViewById(R.id.ueberschriftDezimalgrad);
			this.ueberschriftDezimalgrad.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.ueberschriftDezimalgrad.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			//	Breitengrade (Dezimalgrad)
			this.breitengradDezimalgradLabel =  (TextView) findViewById(R.id.breitengrad_dezimalgrad_TextView);
			this.breitengradDezimalgradLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.breitengradDezimalgradLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.breitengradDezimalgradLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			this.lbBreitengradeDezimalgrad = (TextView) findViewById(R.id.lbBreitengradeDezimalgradValue);
			this.lbBreitengradeDezimalgrad.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbBreitengradeDezimalgrad.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbBreitengradeDezimalgrad.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.tinySpacing());
			
			//	Laengengrade (Dezimalgrad)
			this.laengengradDezimalgradLabel =  (TextView) findViewById(R.id.laengengrad_dezimalgrad_TextView);
			this.laengengradDezimalgradLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.laengengradDezimalgradLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.laengengradDezimalgradLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.mediumSpacing());
			
			this.lbLaengengradeDezimalgrad = (TextView) findViewById(R.id.lbLaengengradeDezimalgradValue);
			this.lbLaengengradeDezimalgrad.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbLaengengradeDezimalgrad.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbLaengengradeDezimalgrad.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.mediumSpacing());
			
			// Trennstrich Dezimalgrad
			View trennstrichKoordinatenDezimalgrad= findViewById(R.id.trennstrichDezimalgrad);
			trennstrichKoordinatenDezimalgrad.setLayoutParams(this.screenLayouts.rowDividerHeight());
			
			//	UEberschrift: Koordinaten in Grad, Minuten, Dezimalsekunden
			this.ueberschriftGradMinutenDezimalsekunden =  (TextView) findViewById(R.id.ueberschriftGradMinutenDezimalsekunden);
			this.ueberschriftGradMinutenDezimalsekunden.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.ueberschriftGradMinutenDezimalsekunden.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			//	Breitengrade (Grad, Minuten, Dezimalsekunden)
			this.breitengradGradMinutenDezimalsekundenLabel =  (TextView) findViewById(R.id.breitengrad_gradminutendezimalsekunden_TextView);
			this.breitengradGradMinutenDezimalsekundenLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.breitengradGradMinutenDezimalsekundenLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.breitengradGradMinutenDezimalsekundenLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			this.lbBreitengradGradMinutenDezimalsekunden = (TextView) findViewById(R.id.lbBreitengradGradMinutenDezimalsekundenValue);
			this.lbBreitengradGradMinutenDezimalsekunden.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbBreitengradGradMinutenDezimalsekunden.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbBreitengradGradMinutenDezimalsekunden.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.tinySpacing());
			
			//	Laengengrade (Grad, Minuten, Dezimalsekunden)
			this.laengengradGradMinutenDezimalsekundenLabel =  (TextView) findViewById(R.id.laengengrad_gradminutendezimalsekunden_TextView);
			this.laengengradGradMinutenDezimalsekundenLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.laengengradGradMinutenDezimalsekundenLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.laengengradGradMinutenDezimalsekundenLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.mediumSpacing());
			
			this.lbLaengengradGradMinutenDezimalsekunden = (TextView) findViewById(R.id.lbLaengengradGradMinutenDezimalsekundenValue);
			this.lbLaengengradGradMinutenDezimalsekunden.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbLaengengradGradMinutenDezimalsekunden.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbLaengengradGradMinutenDezimalsekunden.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.mediumSpacing());
			
			// Trennstrich Grad, Minuten, Dezimalsekunden
			View trennstrichKoordinatenGradminuten= findViewById(R.id.trennstrichGradMinutenDezimalsekunden);
			trennstrichKoordinatenGradminuten.setLayoutParams(this.screenLayouts.rowDividerHeight());
			
			//	UEberschrift: Koordinaten in Grad, Minuten, Sekunden
			this.ueberschriftGradMinutenSekunden =  (TextView) findViewById(R.id.ueberschriftGradMinutenSekunden);
			this.ueberschriftGradMinutenSekunden.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.ueberschriftGradMinutenSekunden.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			//	Breitengrade (Grad, Minuten, Sekunden)
			this.breitengradGradMinutenSekundenLabel =  (TextView) findViewById(R.id.breitengrad_gradminutensekunden_TextView);
			this.breitengradGradMinutenSekundenLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.breitengradGradMinutenSekundenLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.breitengradGradMinutenSekundenLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			this.lbBreitengradGradMinutenSekunden = (TextView) findViewById(R.id.lbBreitengradGradMinutenSekundenValue);
			this.lbBreitengradGradMinutenSekunden.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbBreitengradGradMinutenSekunden.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbBreitengradGradMinutenSekunden.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.tinySpacing());
			
			//	Laengengrade (Grad, Minuten, Sekunden)
			this.laengengradGradMinutenSekundenLabel =  (TextView) findViewById(R.id.laengengrad_gradminutensekunden_TextView);
			this.laengengradGradMinutenSekundenLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.laengengradGradMinutenSekundenLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.laengengradGradMinutenSekundenLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.mediumSpacing());
			
			this.lbLaengengradGradMinutenSekunden = (TextView) findViewById(R.id.lbLaengengradGradMinutenSekundenValue);
			this.lbLaengengradGradMinutenSekunden.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbLaengengradGradMinutenSekunden.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbLaengengradGradMinutenSekunden.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.mediumSpacing());
						
			// Trennstrich Grad, Minuten, Sekunden
			View trennstrichKoordinatenGradminutensekunden= findViewById(R.id.trennstrichGradMinutenSekunden);
			trennstrichKoordinatenGradminutensekunden.setLayoutParams(this.screenLayouts.rowDividerHeight());
			
			//	UEberschrift: Koordinaten in Grad, Dezimalminuten
			this.ueberschriftGradDezimalminuten =  (TextView) findViewById(R.id.ueberschriftGradDezimalminuten);
			this.ueberschriftGradDezimalminuten.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.ueberschriftGradDezimalminuten.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			//	Breitengrade (Gradminuten)
			this.breitengradGradDezimalminutenLabel =  (TextView) findViewById(R.id.breitengrad_graddezimalminuten_TextView);
			this.breitengradGradDezimalminutenLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.breitengradGradDezimalminutenLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.breitengradGradDezimalminutenLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.tinySpacing());
			
			this.lbBreitengradGradDezimalminuten = (TextView) findViewById(R.id.lbBreitengradGradDezimalminutenValue);
			this.lbBreitengradGradDezimalminuten.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbBreitengradGradDezimalminuten.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbBreitengradGradDezimalminuten.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.tinySpacing());
			
			//	Laengengrade (Gradminuten)
			this.laengengradGradDezimalminutenLabel =  (TextView) findViewById(R.id.laengengrad_graddezimalminuten_TextView);
			this.laengengradGradDezimalminutenLabel.setLayoutParams(this.screenLayouts.wrapNegativeTop());
			this.laengengradGradDezimalminutenLabel.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.laengengradGradDezimalminutenLabel.setPadding(this.screenLayouts.smallPadding(), this.screenLayouts.tinySpacing(), 0, this.screenLayouts.mediumSpacing());
			
			this.lbLaengengradGradDezimalminuten = (TextView) findViewById(R.id.lbLaengengradGradDezimalminutenValue);
			this.lbLaengengradGradDezimalminuten.setLayoutParams(this.screenLayouts.weightedNegativeTop());
			this.lbLaengengradGradDezimalminuten.setTextSize(this.screenLayouts.gpsFontSize(this));
			this.lbLaengengradGradDezimalminuten.setPadding(0, this.screenLayouts.tinySpacing(), this.screenLayouts.smallSpacing(), this.screenLayouts.mediumSpacing());
						
			// Trennstrich Gradminuten
			View trennstrichKoordinatenDezimalgradForMinten= findViewById(R.id.trennstrichGradDezimalminuten);
			trennstrichKoordinatenDezimalgradForMinten.setLayoutParams(this.screenLayouts.rowDividerHeight());
			
			// The title uses the same string resource that prefixes the size label.
			this.setTitle(this.getResources().getString(R.string.fontSizeGpsKoordinaten));
						
		} catch(Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeGPSActivity.java"
					+ " - Method: onCreate(Bundle savedInstanceState)");
		}

		// Second stage: the default, the stored value and the saved baseline. It runs even if the
		// first stage failed; in that case a missing seek bar or title makes it throw into the
		// catch below.
		try {
			this.defaultSchriftgroesse = this.screenLayouts.defaultGpsFontSize(); // Wird mit der Standardschriftgroesse initialisiert
			
			this.settings = this.settingsHelper.getGpsFontSettings(this);
			
			if(this.settings == null) {
				
				this.aktuelleSchriftgroesse = this.defaultSchriftgroesse; // Wenn bis jetzt noch nichts gespeichert wurde, wird die Standardschriftgroesse genutzt
			} else {
				// An empty value is how flushSave stores the default, so it maps back to whatever
				// defaultGpsFontSize returns now.
				if(this.settings.getValue().isEmpty()) {
					this.aktuelleSchriftgroesse = this.defaultSchriftgroesse;
				} else {
					// A non-numeric value makes parseInt throw; the catch below shows the error
					// dialog and leaves both sizes at their initial 0.
					this.aktuelleSchriftgroesse = Integer.parseInt(this.settings.getValue());
				}
			}

			// Saved and current size start equal, so saveInput sees no change until the size
			// moves. Example: a stored "22" gives 22 for both, and setProgress then fires
			// onProgressChanged with 22, keeping them equal. A stored value above 100 is clamped
			// by setProgress, and the callback then sets the current size to 100, which saveInput
			// reports as a change.
			this.gespeicherteSchriftgroesse = this.aktuelleSchriftgroesse;

			this.seekBar.setProgress(this.aktuelleSchriftgroesse);
			this.hauptelementBeschreibungSchriftgroesseTitel.
			setText(this.getResources().getString(R.string.fontSizeGpsKoordinaten) + ": " + this.aktuelleSchriftgroesse);

		} catch(Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeGPSActivity.java"
					+ " - Method: befuelleFelder()");
		}

		// Beispielwerte fuer die Vorschau
		if(!fehltEinElement()) {
			
			// Fixed sample text for the preview; nothing here reads a real location.
			this.lbZeit.setText("19.04.2013 09:16:24");
			this.lbGenauigkeit.setText("5,10 m");
			this.lbHoehe.setText("10.1");
			this.lbLaengengradeDezimalgrad.setText("N 11.97487295922001\u00b0");
			this.lbBreitengradeDezimalgrad.setText("E 5.322911851108074\u00b0");
			this.lbLaengengradGradMinutenDezimalsekunden.setText("N 11\u00b0 58' 29,5426531920363\"");
			this.lbBreitengradGradMinutenDezimalsekunden.setText("E 05\u00b0 19' 22,4826639890664\"");
			this.lbLaengengradGradMinutenSekunden.setText("N 11\u00b0 58' 29.5426531920363\"");
			this.lbBreitengradGradMinutenSekunden.setText("E 05\u00b0 19' 22.482663989066403\"");
			this.lbLaengengradGradDezimalminuten.setText("N 11\u00b0 58,4923775532006'");
			this.lbBreitengradGradDezimalminuten.setText("E 05\u00b0 19,3747110664844'");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 0 is what onOptionsItemSelected matches as the save action;
		// SHOW_AS_ACTION_ALWAYS keeps the item in the action bar rather than in the overflow menu.
		menu.add(Menu.NONE, 0, Menu.NONE, this.getResources().getString(R.string.menuSpeichern)).setIcon(R.drawable.contentsave).
		setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); // Save

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item, including unknown ones, is reported as handled because the method always
		// returns true.
		switch (item.getItemId()) {
		case 0: // Speichern
			// false means save without prompting and stay on this screen.
			saveInput(false);
			break;
		case android.R.id.home:
			// The up button goes through the same prompt as the back key.
			onBackPressed();
			break;
		}

		return true;
	}

	/**
	 * Runs for user drags and for setProgress calls alike, because fromUser is ignored; this is
	 * how onCreate and the default button also apply sizes. The current size follows the progress,
	 * but nothing is stored until saveInput and flushSave run.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		try {

			// The parameter shadows the field, so the comparison is made against this.seekBar.
			if(seekBar == this.seekBar) { // Schriftgroessenauswahlmenu

				this.aktuelleSchriftgroesse = progress;

				if(!fehltEinElement()) {

					this.hauptelementBeschreibungSchriftgroesseTitel
					.setText(this.getResources().getString(R.string.fontSizeGpsKoordinaten) + ": " + this.aktuelleSchriftgroesse);

					setzeGroesse(this.aktuelleSchriftgroesse);
				}

			}
		} catch(Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeGPSActivity.java"
					+ " - Method: onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)");
		}
	}

	/**
	 * Touch start and end need no handling, because the size already follows every progress
	 * change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
