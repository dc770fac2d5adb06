/*
 * Lets the user choose two list font sizes, one for the row title and one for the metadata lines,
 * using seek bars and a live preview of a sample list row, and stores them as settings. onCreate
 * lays out the screen and then loads the stored values into the working sizes, the saved sizes and
 * the seek bars. onProgressChanged and the two default buttons change only the working sizes and
 * the previews. saveInput compares working against saved sizes, sets the change flags that
 * flushSave reads, and then writes at once (menu save) or opens a confirmation dialog (back
 * press).
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.SettingsDao;

/**
 * Activity to adjust the font sizes of the list elements
 * 
 */
public class FontSizeListViewActivity extends SherlockActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private int defaultHeaderSize;
	private int defaultMetadataSize;
	/**
	 * Size last loaded from or written to the settings; saveInput treats any difference from
	 * headerFontSize as an unsaved change.
	 */
	private int savedHeaderSize;
	private int savedMetadataSize;
	/**
	 * Working size shown in the preview; it always equals the seek bar progress, so it ranges from
	 * 0 to 100.
	 */
	private int headerFontSize;
	private int metadataFontSize;
	/**
	 * Set only by saveInput and read by flushSave, so flushSave writes nothing unless saveInput
	 * ran first in the same flow.
	 */
	private boolean headerChanged = false;
	private boolean metadataChanged = false;
	private Activity activity;
	private FrameLayout adLayout;
	private ScreenLayouts managedLayoutSizes;
	private TblSettings headerSettings;
	private TblSettings metadataSettings;
	private TextView headerTitle;
	private TextView metadataTitle;
	private SeekBar headerSeekBar;
	private SeekBar metadataSeekBar;
	private TextView headerPreview;
	private TextView metadataPreview;
	private TextView previewText;
	private Button headerDefaultButton;
	private Button metadataDefaultButton;

	private ImageView gpsImage;
	private TextView gpsTextView;
	private ImageView beschreibungImage;
	private TextView beschreibungTextView;
	private TextView fotoTextView;
	/**
	 * Supplies the stored settings rows, while settingsDao writes changed rows back.
	 */
	private SettingsManager settingsHelper;
	private SettingsDao settingsDao;

	/**
	 * Initialize the interface and set the latest selected font size
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontsizelistview);
		try {
			AppHelper.rememberActivity(this);
			activity = this;
			// ScreenLayouts korrigieren oder erzeugen
			this.managedLayoutSizes = ScreenLayouts.getInstance(activity);
			// Settings Instance bereitstellen
			settingsHelper = SettingsManager.getInstance();
			settingsDao = SettingsDao.getInstance();
			// Version auslesen
			AppVariant.CST appVariant = AppVariant.getInstance().getVariant(activity);
			// adLayout definieren
			adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
			// AdView anzeigen
			if (appVariant.equals(AppVariant.CST.S) || appVariant.equals(AppVariant.CST.T) || appVariant.equals(AppVariant.CST.TT)) {
				// Für die kostenfreie Variante der App, AdBanner einblenden
				AdManager.getInstance().showAd(activity, adLayout);
			}
			// Set Actionbar
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			// Header zusammenbauen
			headerTitle = (TextView) findViewById(R.id.tvFontSizeHauptelementTitel);
			headerTitle.setTextSize(managedLayoutSizes.labelTextSize());
			headerTitle.setLayoutParams(managedLayoutSizes.leftAlignedSmallMargins());
			headerSeekBar = (SeekBar) findViewById(R.id.seekBarHauptelement);
			// Progress is used directly as the text size, so the slider allows sizes from 0 to
			// 100.
			headerSeekBar.setMax(100);
			headerSeekBar.setOnSeekBarChangeListener(this);
			headerDefaultButton = (Button) findViewById(R.id.defaultButtonHauptelement);
			headerDefaultButton.setLayoutParams(managedLayoutSizes.centeredVerticalParams());
			headerDefaultButton.setTextSize(managedLayoutSizes.labelTextSize());
			headerDefaultButton.setTextColor(getResources().getColor(R.color.orange));
			headerDefaultButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_orangeborder));
			headerDefaultButton.setOnClickListener(this);
			// Subheader zusammenbauen
			metadataTitle = (TextView) findViewById(R.id.tvMetadaten);
			metadataTitle.setLayoutParams(managedLayoutSizes.leftAlignedSmallMargins());
			metadataTitle.setTextSize(managedLayoutSizes.labelTextSize());
			metadataSeekBar = (SeekBar) findViewById(R.id.seekBarMetadaten);
			metadataSeekBar.setMax(100);
			metadataSeekBar.setOnSeekBarChangeListener(this);
			metadataDefaultButton = (Button) findViewById(R.id.defaultButtonSubelement);
			metadataDefaultButton.setLayoutParams(managedLayoutSizes.centeredVerticalParams());
			metadataDefaultButton.setTextSize(managedLayoutSizes.labelTextSize());
			metadataDefaultButton.setTextColor(getResources().getColor(R.color.orange));
			metadataDefaultButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_orangeborder));
			metadataDefaultButton.setOnClickListener(this);
			
			// Vorschautext
			previewText = (TextView) findViewById(R.id.txPreview);
			previewText.setTextSize(managedLayoutSizes.labelTextSize());
			previewText.setLayoutParams(managedLayoutSizes.leftAlignedTopMargin());
			// Stichwortzuweisungen
			headerPreview = (TextView) findViewById(R.id.hauptelementAnzeigetext);
			// The sample row title comes from TrialMessages, so the preview shows the same kind of
			// text as a real list row.
			String headerTV = TrialMessages.getInstance(this).getMasterContact();
			headerPreview.setText(headerTV);
			headerPreview.setTextSize(managedLayoutSizes.listviewMainFontSize(this));
			headerPreview.setLayoutParams(managedLayoutSizes.leftMarginTopSmall());
			
			metadataPreview = (TextView) findViewById(R.id.metadata);
			String subHeader = getResources().getString(R.string.fontSizeListSubElement);
			metadataPreview.setText(subHeader);
			metadataPreview.setTextSize(managedLayoutSizes.listviewSubFontSize(this));
			metadataPreview.setLayoutParams(managedLayoutSizes.wrapLeftBottomMargins());


			gpsTextView = (TextView) findViewById(R.id.gps);
			gpsTextView.setText(activity.getResources().getString(R.string.listitemGps));
			gpsTextView.setTextSize(managedLayoutSizes.listviewSubFontSize(this));
			gpsTextView.setLayoutParams(managedLayoutSizes.wrapLeftBottomMargins());
			gpsImage = (ImageView) findViewById(R.id.gpsimage);
			gpsImage.setLayoutParams(managedLayoutSizes.cappedIconParams());
			gpsImage.setImageResource(R.drawable.contentcheck);

			beschreibungTextView = (TextView) findViewById(R.id.beschreibung);
			beschreibungTextView.setText(activity.getResources().getString(R.string.listitemBeschreibung));
			beschreibungTextView.setTextSize(managedLayoutSizes.listviewSubFontSize(this));
			beschreibungTextView.setLayoutParams(managedLayoutSizes.wrapLeftBottomWide());
			beschreibungImage = (ImageView) findViewById(R.id.beschreibungImage);
			beschreibungImage.setLayoutParams(managedLayoutSizes.cappedIconParams());
			beschreibungImage.setImageResource(R.drawable.contentcheck);

			fotoTextView = (TextView) findViewById(R.id.fotos);
			fotoTextView.setTextSize(managedLayoutSizes.listviewSubFontSize(this));
			fotoTextView.setLayoutParams(managedLayoutSizes.wrapLeftBottomWide());
			// The fixed count 1 makes the photo line look like a row with one photo.
			fotoTextView.setText(activity.getResources().getString(R.string.listitemFotos) + " " + 1);
			LinearLayout menuButton = (LinearLayout) findViewById(R.id.menuButton);
			menuButton.setLayoutParams(managedLayoutSizes.fixedWidthTenth());

			// finale Anpassung
			View trennstrichBottom = findViewById(R.id.trennstrichBottom);
			trennstrichBottom.setLayoutParams(managedLayoutSizes.rowDividerHeight());
			View trennstrichTop = findViewById(R.id.trennstrichTop);
			trennstrichTop.setLayoutParams(managedLayoutSizes.rowDividerHeight());
			setTitle(getResources().getString(R.string.fontSizeListenElement));
		}
		catch (final Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeListViewActivity.java - Method: onCreate(Bundle savedInstanceState)");
		}
		// Runs even if the layout block failed; in that case fields such as managedLayoutSizes may
		// still be null, and this block's own catch reports the error.
		try {			
			// Anpassen der Settings, die gespeichert wurden
			defaultHeaderSize = managedLayoutSizes.defaultListviewMainFontSize();
			defaultMetadataSize = managedLayoutSizes.defaultListviewSubFontSize();

			headerSettings = settingsHelper.getListviewMainFontSettings(this);
			if (headerSettings == null) {
				headerFontSize = defaultHeaderSize;
			}
			else {
				// An empty stored value means the default; for example, "" gives
				// defaultHeaderSize, while "18" parses to 18. A non-numeric value throws and ends
				// in this block's catch.
				if (headerSettings.getValue().isEmpty()) {
					headerFontSize = defaultHeaderSize;
				}
				else {
					headerFontSize = Integer.parseInt(headerSettings.getValue());
				}
			}
			// Saved and working sizes start out equal, so nothing counts as changed until the user
			// moves a slider or presses a default button.
			savedHeaderSize = headerFontSize;
			// Setting the progress notifies onProgressChanged when the value differs from the
			// current one, which redraws the title and preview at the loaded size.
			headerSeekBar.setProgress(headerFontSize);
			headerTitle.setText(getResources().getString(R.string.titel) + ": " + headerFontSize);

			metadataSettings = settingsHelper.getListviewSubFontSettings(this);
			if (metadataSettings == null) {
				metadataFontSize = defaultMetadataSize;
			}
			else {
				if (metadataSettings.getValue().isEmpty()) {
					metadataFontSize = defaultMetadataSize;
				}
				else {
					metadataFontSize = Integer.parseInt(metadataSettings.getValue());
				}
			}
			savedMetadataSize = metadataFontSize;
			metadataSeekBar.setProgress(metadataFontSize);
			metadataTitle.setText(getResources().getString(R.string.metadaten) + ": " + metadataFontSize);
		}
		catch (final Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeListViewActivity.java - Method: init()");
		}
	}

	/**
	 * Add the save item to the Actionbar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the id that onOptionsItemSelected maps to a direct save.
		menu.add(0, 0, 0, getResources().getString(R.string.menuSpeichern))
				.setIcon(R.drawable.contentsave)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 0 saves without asking and keeps this screen open. The home button goes through
		// onBackPressed, so it gets the confirmation dialog. The method returns true for every
		// item.
		switch (item.getItemId()) {
			case 0:
				saveInput(false);
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Reset the font size to the default size
	 */
	@Override
	public void onClick(View v) {
		// The reset changes only the working size, not savedHeaderSize, so a later saveInput still
		// detects the change when the stored size was not the default.
		if (v == headerDefaultButton) {
			try {
				headerFontSize = defaultHeaderSize;
				if (headerPreview != null) {
					headerTitle.setText(getResources().getString(R.string.titel) + ": " + headerFontSize);
					// This setProgress also fires onProgressChanged, which sets the same title and
					// size again.
					headerSeekBar.setProgress(headerFontSize);
					headerPreview.setTextSize(headerFontSize);
				}
			}
			catch (final Exception e) {
				ExportManager.showErrorDialog(this, e, "Class: FontSizeListViewActivity.java - Method: onClick(View v) defaultButtonHauptelement");
			}
		}

		if (v == metadataDefaultButton) {
			try {
				metadataFontSize = defaultMetadataSize;
				if (metadataPreview != null) {
					metadataTitle.setText(getResources().getString(R.string.metadaten) + ": " + metadataFontSize);
					metadataSeekBar.setProgress(metadataFontSize);
					metadataPreview.setTextSize(metadataFontSize);
					// The GPS, description and photo lines share the metadata size, so the reset
					// restyles all of them together.
					gpsTextView.setTextSize(metadataFontSize);
					beschreibungTextView.setTextSize(metadataFontSize);
					fotoTextView.setTextSize(metadataFontSize);
				}
			}
			catch (final Exception e) {
				ExportManager.showErrorDialog(this, e, "Class: FontSizeListViewActivity.java - Method: onClick(View v) defaultButtonSubelement");
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {

			// Each seek bar is matched by identity, so one callback serves both bars.
			if (seekBar == headerSeekBar) {
				headerFontSize = progress;
				if (headerPreview != null) {
					headerTitle.setText(getResources().getString(R.string.titel) + ": " + headerFontSize);
					headerPreview.setTextSize(headerFontSize);
				}
			}
			if (seekBar == metadataSeekBar) {
				metadataFontSize = progress;
				if (metadataPreview != null) {
					metadataTitle.setText(getResources().getString(R.string.metadaten) + ": " + metadataFontSize);
					metadataPreview.setTextSize(metadataFontSize);
					gpsTextView.setTextSize(metadataFontSize);
					beschreibungTextView.setTextSize(metadataFontSize);
					fotoTextView.setTextSize(metadataFontSize);
				}
			}
		}
		catch (final Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeListViewActivity.java - Method: onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)");
		}
	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener; only progress changes matter here.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}


	@Override
	public void onBackPressed() {
		// super is never called, so the screen closes only through returnToSettings or through
		// code that the dialog listeners run.
		saveInput(true);
	}

	/**
	 * Flush save the font settings into the database
	 */
	final void flushSave() {
		try {
			if (headerChanged) {
				// Whichever branch runs, the saved size is set to the new working size, so a
				// second saveInput right after sees no change.
				if (headerFontSize != defaultHeaderSize) {
					headerSettings.setValue(String.valueOf(headerFontSize));
					savedHeaderSize = headerFontSize;
				}
				else {
					headerSettings.setValue("");
					savedHeaderSize = defaultHeaderSize;
				}
				settingsDao.update(headerSettings, activity);
			}
			// Each settings row is written only if its own flag is set, so an unchanged row is
			// never updated.
			if (metadataChanged) {
				if (metadataFontSize != defaultMetadataSize) {
					metadataSettings.setValue(String.valueOf(metadataFontSize));
					savedMetadataSize = metadataFontSize;
				}
				else {
					savedMetadataSize = defaultMetadataSize;
					metadataSettings.setValue("");
				}
				settingsDao.update(metadataSettings, activity);
			}
		}
		catch (Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeListViewActivity.java - Method: flushSave()");
		}
	}

	/**
	 * Save the settings and return to previous Activity<br>
	 * Called by a backPress or a Menu press
	 * If no changes were made, return without save
	 * @param isBackPressed boolean - true if a backpress action or false if the save menu item was clicked
	 */
	private void saveInput(final boolean isBackPressed) {
		// Both flags are cleared first so that flags from an earlier call cannot cause a row to be
		// written again. Example: with saved 14 and working 20, only headerChanged becomes true.
		try {
			headerChanged = false;
			metadataChanged = false;
			if (savedHeaderSize != headerFontSize) {
				headerChanged = true;
			}
			if (savedMetadataSize != metadataFontSize) {
				metadataChanged = true;
			}
			if (headerChanged || metadataChanged) {
				// Flush Save
				if (isBackPressed) {
					MyStandardAlertDialog alert = new MyStandardAlertDialog(
							activity,
							R.style.MyStandardAlertDialog,
							getResources().getString(R.string.dialogTitleHinweis),
							getResources().getString(R.string.aenderungSpeichern),
							2);
					final Button yesButton = alert.addYesButton();
					yesButton.setOnClickListener(new FontSizeListViewOkListener(this, alert, isBackPressed));
					final Button noButton = alert.addNoButton();
					noButton.setOnClickListener(new FontSizeListViewCancelListener(this, alert, isBackPressed));
					alert.show();
				}
				else {
					// A menu save writes the changes and shows a toast but stays on this screen.
					flushSave();
					Toast.makeText(activity, getResources().getString(R.string.aenderungenWurdenGespeichert), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				// With no changes, only a back press leaves the screen; a menu save with no
				// changes does nothing, because returnToSettings acts only when isBackPressed is
				// true.
				returnToSettings(isBackPressed);
			}
		}
		catch (final Exception e) {
			ExportManager.showErrorDialog(this, e, "Class: FontSizeListViewActivity.java - Method: saveInput(final boolean isBackPressed)");
		}
	}

	/**
	 * Close this Activity and return to the font size settings<br>
	 * Called by the save process inside the alertDialog
	 * @param isBackPressed boolean - true if a backpress action or false if the save menu item was clicked
	 */
	final void returnToSettings(final boolean isBackPressed) {
		// Opens the font size settings screen as a new activity and finishes this one instead of
		// using the back stack. Nothing happens when isBackPressed is false.
		if (isBackPressed) {
			Intent intent = new Intent(activity, AppEinstellungenSchriftgroessenActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
