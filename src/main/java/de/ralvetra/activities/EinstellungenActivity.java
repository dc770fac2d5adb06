/*
 * Shows the management screen with four buttons for export, import, object management and app
 * settings, each of which starts its screen and finishes this one. onCreate sizes the two layout
 * rows and every button and label through ScreenLayouts and registers this activity as the click
 * listener. onClick tells the buttons apart by reference against the fields set in onCreate.
 * Import opens FileDialogActivity limited to rar and zip files, with directories not selectable.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.helper.MenuNavigation;

import java.io.File;

/**
 * Activity zur Auswahl der Einstellungen (Export, etc)
 * 
 */
public class EinstellungenActivity extends
		SherlockActivity implements View.OnClickListener {
	/**
	 * The button fields are filled in onCreate and serve to identify the clicked view in onClick.
	 */
	private Button exportButton;

	private Button objektButton;

	private Button settingsButton;

	private Button importButton;

	/**
	 * Back and the up button both lead to MainActivity.
	 */
	@Override
	public void onBackPressed() {
		// Intent for a new activity
		final Intent intent = new Intent(this, MainActivity.class);
		// Start new Intent
		startActivity(intent);
		// Close current one
		finish();
	}

	@Override
	public void onClick(final View v) {
		// Identity comparison: a view that is none of the four buttons matches no branch, and
		// nothing happens.
		if (v == exportButton) {
			// Jump to next Activity
			final Intent intent = new Intent(this, EinstellungenExportActivity.class);
			// Start new Intent
			startActivity(intent);
			// Close current one
			finish();
		} else if (v == importButton) {
			// The picker starts in the directory formed by appending AppHelper.getExportFolder(this) to the external
			// storage path when that directory exists, and at the storage root otherwise.
			final File externalFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppHelper.getExportFolder(this));

			String startPath = null;

			// exists alone would also accept a plain file of that name; isDirectory keeps the
			// picker from starting at a file.
			if (externalFile.exists() && externalFile.isDirectory()) {
				startPath = externalFile.getAbsolutePath();
			} else {
				startPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			final Intent intent = new Intent(this, FileDialogActivity.class);
			intent.putExtra("START_PATH", startPath);
			// can user select directories or not
			intent.putExtra("CAN_SELECT_DIR", false);
			// alternatively you can set file filter
			intent.putExtra("FORMAT_FILTER", new String[] { "rar", "zip" });

			startActivity(intent);

			// Close current one
			finish();
		} else if (v == objektButton) {
			// Jump to next Activity
			final Intent intent = new Intent(this, EinstellungenObjektActivity.class);
			// Start new Intent
			startActivity(intent);
			// Close current one
			finish();
		} else if (v == settingsButton) {
			final Intent intent = new Intent(this, AppEinstellungenActivity.class);
			// FROM_EINSTELLUNGEN is not FROM_FOTOS_GALERIE, so back from AppEinstellungenActivity
			// returns to this screen.
			intent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.FROM_EINSTELLUNGEN);
			startActivity(intent);
			// Close current one
			finish();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// setContentView has to run before the findViewById calls below, otherwise they return
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.einstellungen);
		AppHelper.rememberActivity(this);
		// One ScreenLayouts instance supplies the label font size; the layout params come from its
		// static methods.
		final ScreenLayouts layout = ScreenLayouts.getInstance(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		final LinearLayout linearOben = (LinearLayout)findViewById(R.id.linearLayoutOben);
		linearOben.setLayoutParams(ScreenLayouts.linearTopMarginLarge());

		final LinearLayout linearUnten = (LinearLayout)findViewById(R.id.linearLayoutUnten);
		linearUnten.setLayoutParams(ScreenLayouts.linearTopMarginSmall());

		exportButton = (Button)findViewById(R.id.btExport);
		exportButton.setOnClickListener(this);
		exportButton.setLayoutParams(ScreenLayouts.einstellungenButtonParams());

		final TextView textExport = (TextView)findViewById(R.id.textExport);
		textExport.setLayoutParams(ScreenLayouts.einstellungenButtonTextParams());
		// The same slaveButtonsFontSize value is applied to each of the four labels, so they stay
		// the same size.
		textExport.setTextSize(layout.slaveButtonsFontSize(this));

		importButton = (Button)findViewById(R.id.btImport);
		importButton.setOnClickListener(this);
		importButton.setLayoutParams(ScreenLayouts.einstellungenButtonParams());

		final TextView textImport = (TextView)findViewById(R.id.textImport);
		textImport.setLayoutParams(ScreenLayouts.einstellungenButtonTextParams());
		textImport.setTextSize(layout.slaveButtonsFontSize(this));

		objektButton = (Button)findViewById(R.id.btObjektverwaltung);
		objektButton.setOnClickListener(this);
		objektButton.setLayoutParams(ScreenLayouts.einstellungenButtonParams());

		final TextView textObjekt = (TextView)findViewById(R.id.textObjektverwaltung);
		textObjekt.setLayoutParams(ScreenLayouts.einstellungenButtonTextParams());
		textObjekt.setTextSize(layout.slaveButtonsFontSize(this));

		settingsButton = (Button)findViewById(R.id.btEinstellungen);
		settingsButton.setOnClickListener(this);
		settingsButton.setLayoutParams(ScreenLayouts.einstellungenButtonParams());

		final TextView textSettings = (TextView)findViewById(R.id.textEinstellungen);
		textSettings.setLayoutParams(ScreenLayouts.einstellungenButtonTextParams());
		textSettings.setTextSize(layout.slaveButtonsFontSize(this));

		setTitle(getResources().getString(R.string.verwaltung));

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// Home runs onBackPressed and then falls through to default; every item, home
			// included, makes the method return false.
			case android.R.id.home:
				onBackPressed();
			default:
				break;
		}
		return false;
	}

}
