/*
 * A dialog that asks whether a PDF export of one TblMaster should include pictures and be sent by
 * email, then hands those two choices to PdfExporter. The constructor inflates the layout, sizes
 * the views through ScreenLayouts, picks an explanatory text based on the running package and
 * leaves both checkboxes unchecked. onClick starts the export only for the export button; every
 * click, and the Back key, dismisses the dialog.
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
import de.ralvetra.config.PackageNames;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblMaster;
import de.ralvetra.export.PdfExporter;

// Activity beachten
public final class PdfExportDialog extends Dialog implements android.view.View.OnClickListener
{
	private TextView titleView;
	private TextView textView;
	private Button cancelButton;
	private Button exportButton;
	private CheckBox pictureCheckBox;
	private CheckBox emailCheckBox;

	private Activity activity;
	private ScreenLayouts layoutHelper;
	/**
	 * The record to export, kept from construction until the export button is pressed.
	 */
	private TblMaster master;

	public PdfExportDialog(final Context context, int theme, TblMaster master)
	{
		super(context, R.style.MyStandardAlertDialog);
		// The context must be an Activity; the same instance is passed on to PdfExporter as the
		// export context.
		activity = (Activity) context;
		this.master = master;
		this.setContentView(R.layout.pdfexportdialog);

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

		// Dialog mitte
		LinearLayout dialogLayoutMitte = (LinearLayout) findViewById(R.id.dialogLayoutMitte);
		dialogLayoutMitte.setLayoutParams(ScreenLayouts.tableRowLeftAligned());

		textView = (TextView) findViewById(R.id.text);
		textView.setLayoutParams(ScreenLayouts.wrapLargeVerticalMargins());
		textView.setTextSize(layoutHelper.dialogTextSize());
		final int textPadding = ScreenLayouts.messagePadding();
		textView.setPadding(textPadding, 0, textPadding, 0);

		LinearLayout layoutButtons = (LinearLayout) findViewById(R.id.layoutButtons);
		layoutButtons.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

		LinearLayout layoutButtonsCheckbox = (LinearLayout) findViewById(R.id.layoutButtonsCheckbox);
		layoutButtonsCheckbox.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

		cancelButton = (Button) findViewById(R.id.btAbbrechen);
		cancelButton.setOnClickListener(this);
		cancelButton.setLayoutParams(ScreenLayouts.weightedMatchParams());
		cancelButton.setPadding(0, ScreenLayouts.buttonPadding(), 0, ScreenLayouts.buttonPadding());
		cancelButton.setTextSize(layoutHelper.cappedSmallSize());

		exportButton = (Button) findViewById(R.id.btExport);
		exportButton.setOnClickListener(this);
		exportButton.setLayoutParams(ScreenLayouts.weightedNegativeLeft());
		exportButton.setPadding(0, ScreenLayouts.buttonPadding(), 0, ScreenLayouts.buttonPadding());
		exportButton.setTextSize(layoutHelper.cappedSmallSize());

		// The message names the export folder of the running app: the GPS tracker package gets its
		// own text, and any other package gets the CST text.
		if (activity.getPackageName().equals(PackageNames.gpsTrackerPackage))
			textView.setText(activity.getResources().getString(R.string.pdfGenerateExportFolderGPSTracker));
		else
			textView.setText(activity.getResources().getString(R.string.pdfGenerateExportFolderCST));
		
		pictureCheckBox = (CheckBox) findViewById(R.id.checkBoxBilder);
		// Both options start unchecked each time the dialog is constructed; no earlier choice is
		// restored.
		pictureCheckBox.setChecked(false);
		pictureCheckBox.setText(activity.getResources().getString(R.string.teilenBilderMitExportieren));
		
		emailCheckBox = (CheckBox) findViewById(R.id.checkBoxSendEmail);
		emailCheckBox.setChecked(false);
	}

	// Android Device Back Button abfangen
	@Override
	public void onBackPressed()
	{
		// Dialog wird einfach geschlossen
		dismiss();
	}

	/**
	 * Only the export and cancel buttons have this listener, so any call that is not the export
	 * button is Cancel and just closes the dialog.
	 */
	@Override
	public void onClick(View v)
	{
		// Export-Button
		if (v == exportButton)
		{
			boolean includeImages = pictureCheckBox.isChecked();
			boolean sendEmail = emailCheckBox.isChecked();
			// The checkbox states are read at click time, and exportPdf is called inside the click
			// handler before dismiss runs.
			PdfExporter.getInstance().exportPdf(this.master, activity, includeImages, sendEmail);
		}
		// btmAbbrechen
		dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// Only delegates; the views were already set up in the constructor.
		super.onCreate(savedInstanceState);
	}

}
