/*
 * Asks for a license code and checks it against the license value stored in the settings table.
 * The constructor builds and styles the whole view and forces the soft keyboard to show. On OK the
 * input is trimmed, lower-cased and hashed with LicenseHasher, then compared with the stored value
 * after four separator characters are removed. A match overwrites the stored value and closes the
 * dialog; a mismatch quits the app. Cancel quits as well, and the request button opens a mail
 * chooser with a prefilled request before quitting.
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblSettings;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.helper.LicenseHasher;
import de.ralvetra.services.SettingsDao;

public final class LicenseDialog extends Dialog implements OnClickListener {

	private Activity activity;
	private EditText inputField;
	private Button saveButton;
	private Button cancelButton;
	private Button requestButton;
	private String licenseHint;
	private String licenseInput;
	private String prefill;
	private ImageView radarView;
	private TextView titleView;
	private ScreenLayouts layoutHelper;

	/**
	 * The context must be an Activity, as it is cast below.
	 */
	public LicenseDialog(Context context, int refreshDelay, int dialogNumber, int infoCurrentLine, String input) {
		super(context, R.style.MyStandardAlertDialog);
		
		Boolean isRunning = false;

		this.activity = (Activity) context;
	    layoutHelper = ScreenLayouts.getInstance(activity);
	    // Keeps the keyboard open so the code can be typed right away.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		licenseHint = getContext().getResources().getString(R.string.lizenzCodeEingeben);
		getContext().getResources().getString(R.string.dialogButtonOK);
		prefill = null;
				
		setContentView(R.layout.licensedialog);
		
		TableLayout outerBorder = (TableLayout)findViewById(R.id.umrandungAussen);
		outerBorder.setLayoutParams(layoutHelper.uniformSmallMargins());

		LinearLayout radarHeadingImageLayout = (LinearLayout)findViewById(R.id.radarAbstandLinksZumRand);
		radarHeadingImageLayout.setPadding(layoutHelper.largeSpacing(), 0, 0, 0);
		
		radarView = (ImageView)findViewById(R.id.radarImage);
		radarView.setLayoutParams(layoutHelper.centeredSquareIcon());

		titleView = (TextView)findViewById(R.id.title);
		titleView.setLayoutParams(layoutHelper.leftAlignedRowParams());
		titleView.setPadding(layoutHelper.titlePadding(), 0, layoutHelper.largeSpacing(), 0);
		titleView.setTextSize(layoutHelper.maxLargeCapped());
		
		inputField = (EditText)findViewById(R.id.textInput);
		inputField.setLayoutParams(layoutHelper.leftGravityMatchParent());
		
		LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.layoutButtons);
		buttonLayout.setLayoutParams(layoutHelper.tableRowHorizontalMargins());

		LinearLayout buttonlicenseLayout = (LinearLayout)findViewById(R.id.layoutLicenseButton);
		buttonlicenseLayout.setLayoutParams(layoutHelper.tableRowHorizontalMargins());
		
		int paddingTopAndBottomBoth = layoutHelper.buttonPadding();
		
		saveButton = (Button)findViewById(R.id.btSpeichern);
		// The OK label is set in code and overrides any text the layout gives this button.
		saveButton.setText(R.string.dialogButtonOK);
		saveButton.setOnClickListener(this);
		saveButton.setLayoutParams(layoutHelper.weightedMatchParams());		
		saveButton.setPadding(0, paddingTopAndBottomBoth, 0, paddingTopAndBottomBoth);
		saveButton.setTextSize(layoutHelper.cappedSmallSize());

		cancelButton = (Button)findViewById(R.id.btAbbrechen);
		cancelButton.setOnClickListener(this);
		cancelButton.setLayoutParams(layoutHelper.weightedNegativeLeft());
		cancelButton.setPadding(0, paddingTopAndBottomBoth, 0, paddingTopAndBottomBoth);
		cancelButton.setTextSize(layoutHelper.cappedSmallSize());

		requestButton = (Button)findViewById(R.id.btLizenzAnfordern);
		requestButton.setOnClickListener(this);
		requestButton.setLayoutParams(layoutHelper.weightedFillParams());
		requestButton.setPadding(0, paddingTopAndBottomBoth, 0, paddingTopAndBottomBoth);
		requestButton.setTextSize(layoutHelper.cappedSmallSize());
		
		titleView.setText(licenseHint);
		if(prefill != null){
			inputField.setText(prefill);
		}
		// Selecting all on focus lets a retyped code replace the old text in one step.
		inputField.setSelectAllOnFocus(true);
		
	}

	
	/**
	 * Back only closes the dialog; unlike the cancel button, it leaves the app running.
	 */
	@Override
	public void onBackPressed() {
		Boolean keepEntriesEntered = false;
		dismiss();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == saveButton){
			// An empty field makes OK do nothing and the dialog stays open; trimming happens only
			// after this check.
			licenseInput = inputField.getText().toString();
			if(!licenseInput.equals("")){
				
				// Trimmed and lower-cased before hashing, so case and surrounding blanks do not
				// affect the comparison.
				licenseInput = licenseInput.trim();
				licenseInput = licenseInput.toLowerCase();
				
				SettingsDao settingsService = SettingsDao.getInstance();
				// Initialised here, before hashLicense is called below.
				LicenseHasher.initialize();
	
				// fromDb is dereferenced without a null check, so the license settings row must
				// exist.
				TblSettings fromDb = settingsService.findByName(SettingsEnum.LICENSE.getName(), activity);
				String fromDbOriginal = fromDb.getValue();
				StringBuilder sbNormalized = new StringBuilder();
	
				// Trennzeichen an den Positionen 6, 14, 19 und 26 überspringen
				for (int i = 0; i < fromDbOriginal.length(); i++) {
					char sign = fromDbOriginal.charAt(i);
					// Example: a 30-character stored value loses the characters at indices 6, 14,
					// 19 and 26 and becomes 26 characters; a value of 7 characters or fewer loses
					// none.
					if(i != 6 && i != 14 && i != 19 && i != 26 ){
						sbNormalized.append(sign);
					}
				}
				
				String originalLicense = sbNormalized.toString();
				String hashedLicenseFromInput = LicenseHasher.hashLicense(licenseInput);
				
				// On a match the stored value is overwritten with an empty string and saved; on a
				// mismatch the app quits, so a wrong code gives no second attempt.
				if(originalLicense.equals(hashedLicenseFromInput)){
					fromDb.setValue("");
					settingsService.update(fromDb, activity);
					dismiss();
				} else {
					dismiss();
					AppHelper.quit();
				}
	
			}
		} else if (v == cancelButton){
			// Cancelling quits the whole app, not just this dialog.
			dismiss();
			AppHelper.quit();
		} else if (v == requestButton){
			String betreffLizenz = activity.getResources().getString(R.string.lizenzCode);
			String vorname = activity.getResources().getString(R.string.lizenzVorname);
			String nachname = activity.getResources().getString(R.string.lizenzName);
			String dienststelle = activity.getResources().getString(R.string.lizenzDienststelle);
			
			// The body is built from the subject, surname, first-name and office labels, separated
			// by blank lines.
			StringBuilder emailText = new StringBuilder();
			emailText.append(betreffLizenz);
			emailText.append("\n\n");
			emailText.append(nachname);
			emailText.append("\n");
			emailText.append(vorname);
			emailText.append("\n\n");
			emailText.append(dienststelle);
			
			// ACTION_SEND wrapped in a chooser lets the user pick a mail app; the recipient, the
			// app name as subject and the body are passed as extras.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@licence-service.example"});
			i.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, emailText.toString());
			i.setType("plain/text");
			activity.startActivity(Intent.createChooser(i, activity.getResources().getString(R.string.mailWirdGesendet)));						

			// The app quits straight after the chooser is started.
			dismiss();
			AppHelper.quit();
		}
	}
}
