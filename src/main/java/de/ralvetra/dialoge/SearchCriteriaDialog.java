/*
 * A dialog that chooses which three fields a search covers, stored as one string in a TblSettings
 * record. The constructor builds the views, checks all three boxes, then calls loadSettings, which
 * overwrites those states from the stored value and sets two labels from TrialMessages. On OK,
 * onClick encodes the boxes back into the same '#'-separated format, writes it into the same
 * settings object and persists it through SettingsDao. Cancel and Back close without writing
 * anything.
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblSettings;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.SettingsDao;

import java.util.Scanner;

// Activity beachten
public final class SearchCriteriaDialog extends Dialog implements android.view.View.OnClickListener
{
	/**
	 * Initialized with the field, before the constructor body runs, so loadSettings can use it.
	 */
	private SettingsManager settingsProvider = SettingsManager.getInstance();
	private TextView titleView;
	private Button okButton;
	private Button cancelButton;
	private Activity activity;
	private CheckBox masterCheckBox;
	private CheckBox descriptionCheckBox;
	private CheckBox slaveCheckBox;
	private ScreenLayouts layoutHelper;

	/**
	 * Set by loadSettings and reused by onClick, so the OK path updates the same record that was
	 * read.
	 */
	private TblSettings settings;

	public SearchCriteriaDialog(final Context context, int theme)
	{
		super(context, R.style.MyStandardAlertDialog);
		activity = (Activity) context;

		this.setContentView(R.layout.suchekriterien);

		layoutHelper = ScreenLayouts.getInstance(activity);

		// Title
		titleView = (TextView) findViewById(R.id.title);
		titleView.setLayoutParams(ScreenLayouts.leftAlignedRowParams());
		titleView.setPadding(ScreenLayouts.titlePadding(), 0, ScreenLayouts.largeSpacing(), 0);
		titleView.setTextSize(layoutHelper.maxLargeCapped());

		TableLayout rand = (TableLayout) findViewById(R.id.umrandungAussen);
		rand.setLayoutParams(ScreenLayouts.uniformSmallMargins());
		LinearLayout imageLayout = (LinearLayout) findViewById(R.id.radarAbstandLinksZumRand);
		imageLayout.setPadding(ScreenLayouts.largeSpacing(), 0, 0, 0);

		// Radar image
		ImageView radarView = (ImageView) findViewById(R.id.radarImage);
		radarView.setLayoutParams(ScreenLayouts.centeredSquareIcon());

		LinearLayout layoutButtonsCheckbox = (LinearLayout) findViewById(R.id.layoutButtonsCheckbox);
		layoutButtonsCheckbox.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

		LinearLayout layoutButtons = (LinearLayout) findViewById(R.id.layoutButtons);
		layoutButtons.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

		final int buttonPadding = ScreenLayouts.buttonPadding();

		okButton = (Button) findViewById(R.id.btOk);
		okButton.setOnClickListener(this);
		okButton.setLayoutParams(ScreenLayouts.weightedMatchParams());
		okButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		okButton.setTextSize(layoutHelper.cappedSmallSize());

		cancelButton = (Button) findViewById(R.id.btAbbrechen);
		cancelButton.setOnClickListener(this);
		cancelButton.setLayoutParams(ScreenLayouts.weightedNegativeLeft());
		cancelButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		cancelButton.setTextSize(layoutHelper.cappedSmallSize());

		LinearLayout layoutCbMaster = (LinearLayout) findViewById(R.id.layoutCheckbuttonMaster);
		layoutCbMaster.setLayoutParams(ScreenLayouts.tableRowBottomLeftMargins());
		LinearLayout layoutCbSlave = (LinearLayout) findViewById(R.id.layoutCheckbuttonSlave);
		layoutCbSlave.setLayoutParams(ScreenLayouts.tableRowBottomLeftMargins());
		LinearLayout layoutCbDescription = (LinearLayout) findViewById(R.id.layoutCheckbuttonBeschreibung);
		layoutCbDescription.setLayoutParams(ScreenLayouts.tableRowBottomLeftMargins());

		masterCheckBox = (CheckBox) findViewById(R.id.checkBoxMaster);
		masterCheckBox.setTextSize(layoutHelper.maxLargeCapped());
		// These defaults only last until loadSettings runs at the end of the constructor.
		masterCheckBox.setChecked(true);

		slaveCheckBox = (CheckBox) findViewById(R.id.checkBoxSlave);
		slaveCheckBox.setTextSize(layoutHelper.maxLargeCapped());
		slaveCheckBox.setChecked(true);

		descriptionCheckBox = (CheckBox) findViewById(R.id.checkBoxBeschreibung);
		descriptionCheckBox.setTextSize(layoutHelper.maxLargeCapped());
		descriptionCheckBox.setChecked(true);

		loadSettings();
	}

	/**
	 * Reads the stored value as three '#'-separated flags: "1#0#1" checks master, unchecks slave
	 * and checks description. A value other than 1, such as 2, unchecks the box. Missing fields
	 * stay 0, so an empty value unchecks all three. Tokens after the third are ignored, and a
	 * non-numeric token makes Integer.valueOf throw NumberFormatException.
	 */
	private void loadSettings()
	{
		settings = this.settingsProvider.getSearchSettings(activity);
		String criteria = settings.getValue();
		Scanner sc = new Scanner(criteria);
		sc.useDelimiter("#");
		int index = 0;
		int checkMaster = 0;
		int checkSlave = 0;
		int checkDesc = 0;
		while (sc.hasNext())
		{
			String element = sc.next();
			switch (index)
			{
			case 0:
				checkMaster = Integer.valueOf(element);
				break;
			case 1:
				checkSlave = Integer.valueOf(element);
				break;
			case 2:
				checkDesc = Integer.valueOf(element);
				break;
			}
			index++;
		}
		if (checkMaster == 1)
			masterCheckBox.setChecked(true);
		else
			masterCheckBox.setChecked(false);

		if (checkSlave == 1)
			slaveCheckBox.setChecked(true);
		else
			slaveCheckBox.setChecked(false);

		if (checkDesc == 1)
			descriptionCheckBox.setChecked(true);
		else
			descriptionCheckBox.setChecked(false);
		// The labels come from TrialMessages rather than the layout, so they are set after the
		// checked states.
		masterCheckBox.setText(TrialMessages.getInstance(activity).getMasterName());
		slaveCheckBox.setText(TrialMessages.getInstance(activity).getSlaveName());
	}

	// Android Device Back Button abfangen
	@Override
	public void onBackPressed()
	{
		// Dialog wird einfach geschlossen
		dismiss();
	}

	@Override
	public void onClick(View v)
	{
		// OK-Button
		if (v == okButton)
		{
			boolean checkMaster = masterCheckBox.isChecked();
			boolean checkSlave = slaveCheckBox.isChecked();
			boolean checkDesc = descriptionCheckBox.isChecked();

			// Builds the format loadSettings parses, with no trailing '#': master on, slave off
			// and description on gives "1#0#1".
			StringBuilder value = new StringBuilder();
			if (checkMaster)
				value.append("1#");
			else
				value.append("0#");

			if (checkSlave)
				value.append("1#");
			else
				value.append("0#");

			if (checkDesc)
				value.append("1");
			else
				value.append("0");

			this.settings.setValue(value.toString());

			// The in-memory settings object is already changed by setValue before this update
			// writes it.
			SettingsDao.getInstance().update(settings, activity);
		}
		dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
