/*
 * Shows an information screen with five styled buttons, one expandable group holding the Android
 * PDF Writer license text, and a long-press handler on a separate image button. onCreate looks up
 * the buttons, styles them with the shared ScreenLayouts helper and registers this activity as
 * their click listener. All clicks then go through one onClick, which finds the clicked view by
 * comparing it with the stored button fields. Depending on the button, it opens a web manual, a
 * PDF manual, the imprint page, the website or a mail chooser. The target depends on whether the
 * default locale language is German and on which package name the app runs under. Back and the
 * action bar home item both start MainActivity and finish this activity.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.view.MenuItem;

import de.ralvetra.R;
import de.ralvetra.adapters.InfoExpandableAdapter;
import de.ralvetra.config.PackageNames;
import de.ralvetra.customlayouts.ScreenLayouts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity, um die Lizenzen anzuzeigen. Im Wesentlichen nutze ich dafür das
 * ExpandableListView.
 * 
 */
public class InfoActivity extends SherlockExpandableListActivity implements
		OnClickListener {
	/**
	 * Button, um zum Impressum zu wechseln
	 */
	private Button impressumButton;
	/**
	 * Button, um die Onlinehilfe zu starten
	 */
	private Button webManualButton;
	/**
	 * Button, um die Pdfhilfe zu starten
	 */
	private Button pdfManualButton;
	/**
	 * Button, um zum Support zu wechseln
	 */
	private Button supportButton;
	/**
	 * Link zur Webseite
	 */
	private Button websiteButton;
	/**
	 * Hilfsklasse für Layoutparameter und Textgrößen
	 */
	private ScreenLayouts layoutHelper;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		// Back starts MainActivity explicitly instead of relying on the back stack, and finish
		// then removes this activity so it is not left underneath.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * {@inheritDoc}
	 */
	public void onClick(View v) {
		// sprache is read again from the default locale inside each branch that needs it, and url
		// holds the manual page chosen by language and package.
		String sprache;
		String url = null;		
		// Webmanual
		if (v == this.webManualButton) {
			// Sprache ermitteln
			sprache = Locale.getDefault().getLanguage();
			if (sprache != null) {				
				// Only the language code is compared, so every German locale (for example de-DE,
				// de-AT or de-CH) gets the German files, and every other language falls through to
				// the English branch.
				if (sprache.equals(Locale.GERMAN.toString())) {
					// Deutsche Dateien starten
					// RalveTra
					if (getPackageName().equals(PackageNames.basePackage)
							|| getPackageName().equals(PackageNames.hessenPackage)
							|| getPackageName().equals(PackageNames.devPackage)) {
						// The base, hessen and dev package names share one set of manuals, while
						// the GPS tracker package has its own.
						url = "http://vendor.de.example/RalveTra/Handbuch/DE/DE_800x600/Handbuch.html";
					}
					else
						// GPS-Tracker
						if (getPackageName().equals(
							PackageNames.gpsTrackerPackage)) {
						url = "http://vendor.de.example/GPSTracker/Handbuch/DE/DE_800x600/Handbuch.html";
					}					
				}

				// Englische Inhalte
				else {
					// RalveTra
					if (getPackageName().equals(PackageNames.basePackage)
							|| getPackageName().equals(PackageNames.hessenPackage)
							|| getPackageName().equals(PackageNames.devPackage)) {
						url = "http://vendor.com.example/RalveTra/Handbuch/EN/EN_800x600/Manual.html";
					}
					else
						// GPS-Tracker
						if (getPackageName().equals(
							PackageNames.gpsTrackerPackage)) {
						url = "http://vendor.com.example/GPSTracker/Handbuch/EN/EN_800x600/Manual.html";
					}										
				}
				// ACTION_VIEW leaves the choice of app to the system, normally a browser for an
				// http address.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
		// PdfManual
		if (v == this.pdfManualButton) {
			// Sprache ermitteln
			sprache = Locale.getDefault().getLanguage();

			if (sprache != null) {
				// This uses the same split by language and package as the web manual, but each
				// branch points to a PDF file that is opened with ACTION_VIEW.
				String urlpdf = null;
				// Deutsche Datei ermitteln
				if (sprache.equals(Locale.GERMAN.toString())) {
					// RalveTra
					if (getPackageName().equals(PackageNames.basePackage)
							|| getPackageName().equals(PackageNames.hessenPackage)
							|| getPackageName().equals(PackageNames.devPackage)) {
						urlpdf = "http://vendor.de.example/RalveTra/Handbuch/DE/RalveTra_Handbuch.pdf";
					}
					else
						// GPS-Tracker
						if (getPackageName().equals(
							PackageNames.gpsTrackerPackage)) {
						urlpdf = "http://vendor.de.example/GPSTracker/Handbuch/DE/GPSTracker_Handbuch.pdf";
					}
				}

				// Englische Inhalte
				else {
					// RalveTra
					if (getPackageName().equals(PackageNames.basePackage)
							|| getPackageName().equals(PackageNames.hessenPackage)
							|| getPackageName().equals(PackageNames.devPackage)) {
						urlpdf = "http://vendor.com.example/RalveTra/Handbuch/EN/RalveTra_Manual.pdf";
					}
					else
						// GPS-Tracker
						if (getPackageName().equals(
							PackageNames.gpsTrackerPackage)) {
						urlpdf = "http://vendor.com.example/GPSTracker/Handbuch/EN/GPSTracker_Manual.pdf";
					}
				}

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlpdf)));
			}
		}
		// Impressum (eine Seite für alle Sprachen)
		if (v == this.impressumButton) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.vendor.de.example/impressum.html")));
		}

		// Support
		if (v == this.supportButton) {
			// Any exception while building or starting the mail intent is caught and reported with
			// a short toast instead of ending the activity.
			try {
				// Adresse bestimmen
				String adresse = "";
				// Sprache ermitteln
				sprache = Locale.getDefault().getLanguage();
				// German selects the German support address, and every other language gets the
				// other address.
				if (sprache.equals(Locale.GERMAN.toString())) {
					adresse = "support@vendor.de.example";
				}
				else {
					adresse = "support@vendor.com.example";
				}
				Intent i = new Intent(Intent.ACTION_SEND);
				// EXTRA_EMAIL expects an array of recipients, here with a single entry.
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { adresse });
				// The subject is the support label and the app name joined by one space.
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
					R.string.infoSupportKey)
						+ " " + getResources().getString(R.string.app_name));
				i.setType("plain/text");
				// The chooser lets the user pick a mail app each time, and it is titled with the
				// mailWirdGesendet text.
				startActivity(Intent.createChooser(i, getResources().getString(
					R.string.mailWirdGesendet)));
			}
			catch (Exception e) {
				Toast.makeText(this,
						getResources().getString(R.string.emailNichtUnterstuetzt), Toast.LENGTH_SHORT)
						.show();
			}
		}

		// Webseite
		if (v == this.websiteButton) {
			// Sprache ermitteln
			sprache = Locale.getDefault().getLanguage();
			if (sprache != null) {
				// The preset only initializes the variable, because the if/else below always
				// overwrites it.
				String webseite = "http://www.vendor.de.example";
				// Deutsche Webseite
				if (sprache.equals(Locale.GERMAN.toString())) {
					webseite = "http://www.vendor.de.example";
				}
				else {
					// Englische Inhalte
					webseite = "http://www.vendor.com.example";
				}

				// Webseite öffnen (je nach Sprache)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(webseite)));
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView has to come before the findViewById calls below, or they would have no
		// layout to search.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		// Hilfsklasse initialisieren
		this.layoutHelper = ScreenLayouts.getInstance(this);

		// Impressum Button entsprechend der Displaygröße layouten
		this.impressumButton = (Button) findViewById(R.id.infobtImpressum);
		// Only the imprint button gets vertical margins, and the other four get only a bottom
		// margin. Apart from that, all five share the capped small text size, orange text, the
		// button drawable and this activity as their click listener.
		this.impressumButton.setLayoutParams(this.layoutHelper.verticalMarginsFill());
		this.impressumButton.setTextSize(this.layoutHelper.cappedSmallSize());
		this.impressumButton.setTextColor(getResources().getColor(R.color.orange));
		this.impressumButton.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.button));
		// Registering this activity is what sends the click to onClick, where the button is
		// identified by reference.
		this.impressumButton.setOnClickListener(this);

		// Supportbutton
		this.supportButton = (Button) findViewById(R.id.infobtSupport);
		this.supportButton.setLayoutParams(this.layoutHelper.bottomMarginFill());
		this.supportButton.setTextSize(this.layoutHelper.cappedSmallSize());
		this.supportButton.setTextColor(getResources().getColor(R.color.orange));
		this.supportButton.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.button));
		this.supportButton.setOnClickListener(this);

		// Websitebutton
		this.websiteButton = (Button) findViewById(R.id.infobtWebsite);
		this.websiteButton.setLayoutParams(this.layoutHelper.bottomMarginFill());
		this.websiteButton.setTextSize(this.layoutHelper.cappedSmallSize());
		this.websiteButton.setTextColor(getResources().getColor(R.color.orange));
		this.websiteButton.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.button));
		this.websiteButton.setOnClickListener(this);

		// WebManual
		this.webManualButton = (Button) findViewById(R.id.infobtHandbuchWeb);
		this.webManualButton.setLayoutParams(this.layoutHelper.bottomMarginFill());
		this.webManualButton.setTextSize(this.layoutHelper.cappedSmallSize());
		this.webManualButton.setTextColor(getResources().getColor(R.color.orange));
		this.webManualButton.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.button));
		this.webManualButton.setOnClickListener(this);

		// PdfManual
		this.pdfManualButton = (Button) findViewById(R.id.infobtHandbuchPdf);
		this.pdfManualButton.setLayoutParams(this.layoutHelper.bottomMarginFill());
		this.pdfManualButton.setTextSize(this.layoutHelper.cappedSmallSize());
		this.pdfManualButton.setTextColor(getResources().getColor(R.color.orange));
		this.pdfManualButton.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.button));
		this.pdfManualButton.setOnClickListener(this);

		// ActionBar initialisieren
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// With home-as-up set and the home button enabled, a tap on the action bar icon reaches
		// onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setHomeButtonEnabled(true);
		// Header setzen
		getSherlock().getActionBar().setTitle(
			getResources().getString(R.string.UeberschriftInfo) + " - "
					+ getResources().getString(R.string.appVersion));
		// Adapter initialisieren
		InfoExpandableAdapter adapter = new InfoExpandableAdapter(this,
				R.layout.info_grouprow, R.layout.info_childrow);

		// Lizenztexte der Gruppe
		ArrayList<String> groupList;
		// Einfügen der Android Pdf Writer Lizenz
		groupList = new ArrayList<String>();
		// Each group is a title key plus a list of child texts. Here there is one group whose
		// single child is the PDF writer license text.
		groupList.add(getResources().getString(R.string.androidPdfWriterLicense));
		adapter.addGroup(getResources().getString(
			R.string.androidPdfWriterKey), groupList);

		// setListAdapter hands the adapter to the expandable list, and text filtering is then
		// switched on for that list.
		setListAdapter(adapter);
		getExpandableListView().setTextFilterEnabled(true);
		
		// The dev image button gets no click action here, only a long-press listener,
		// InfoLongClickListener, which is given this activity.
		ImageButton devButton = (ImageButton) findViewById(R.id.dev);
		devButton.setBackgroundColor(Color.TRANSPARENT);		
		devButton.setOnLongClickListener(new InfoLongClickListener(this));
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled. It goes through onBackPressed, so it behaves exactly like
		// Back.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return false;
	}
}
