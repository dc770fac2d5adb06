/*
 * A dialog that offers to share a set of TblMaster records and shows how large their stored files
 * are. The constructor builds the views, then for each master looks up its TblCustom, lists the
 * files in the app's external files directory under the custom's plural name and the master name,
 * and adds up their sizes. The total becomes a readable size label on the zip checkbox. On OK, the
 * masters and both checkbox states go to ExportManager.startExport; any click and the Back key
 * dismiss the dialog.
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
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.export.ExportManager;
import de.ralvetra.config.PackageNames;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.MasterDao;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Set;

// Activity beachten
public final class ShareDialog extends Dialog implements android.view.View.OnClickListener
{

	/**
	 * Used once for each master in the constructor to find the custom whose plural name forms the
	 * folder path.
	 */
	private CustomDao customLookup;
	private TextView titleView;
	private TextView textView;
	private Button okButton;
	private Button cancelButton;
	private CheckBox zipCheckBox;
	private CheckBox emailCheckBox;
	// externer Speicher lokalisieren
	private File externalDir;
	private Activity activity;
	private ScreenLayouts layoutHelper;
	private Set<TblMaster> masters;
	/**
	 * Overwritten on each loop pass, so after construction it holds only the listing of the last
	 * master visited.
	 */
	private File[] files;

	public ShareDialog(final Context context, int theme, Set<TblMaster> masters)
	{
		super(context, R.style.MyStandardAlertDialog);
		customLookup = CustomDao.getInstance();
		MasterDao.getInstance();
		activity = (Activity) context;
		this.masters = masters;
		this.setContentView(R.layout.teilenexportdialog);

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

		// App-specific external storage; the per-master folders are looked up under this root.
		externalDir = activity.getExternalFilesDir(null);

		textView = (TextView) findViewById(R.id.text);
		textView.setLayoutParams(ScreenLayouts.wrapLargeVerticalMargins());
		textView.setTextSize(layoutHelper.dialogTextSize());
		final int textPadding = ScreenLayouts.messagePadding();
		textView.setPadding(textPadding, 0, textPadding, 0);

		LinearLayout layoutButtons = (LinearLayout) findViewById(R.id.layoutButtons);
		layoutButtons.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

		LinearLayout layoutButtonsCheckbox = (LinearLayout) findViewById(R.id.layoutButtonsCheckbox);
		layoutButtonsCheckbox.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

		okButton = (Button) findViewById(R.id.btOk);
		okButton.setOnClickListener(this);
		okButton.setLayoutParams(ScreenLayouts.weightedMatchParams());
		okButton.setPadding(0, ScreenLayouts.buttonPadding(), 0, ScreenLayouts.buttonPadding());
		okButton.setTextSize(layoutHelper.cappedSmallSize());

		cancelButton = (Button) findViewById(R.id.btAbbrechen);
		cancelButton.setOnClickListener(this);
		cancelButton.setLayoutParams(ScreenLayouts.weightedNegativeLeft());
		cancelButton.setPadding(0, ScreenLayouts.buttonPadding(), 0, ScreenLayouts.buttonPadding());
		cancelButton.setTextSize(layoutHelper.cappedSmallSize());

		long totalOfAllMasters = 0;
		TblCustom currentCustom;

		// string bekommt Speichergröße
		String speichergroesse = "0";

		for (TblMaster currentMaster : this.masters)
		{
			currentCustom = customLookup.findById(currentMaster.getTblCustomId(), activity);

			String privateDirectory = externalDir.getAbsolutePath();
			// With plural name "Trips" and master "Alps", the folder read is <root>/Trips/Alps/.
			String privateDirectoryCustom = privateDirectory + "/" + currentCustom.getNameMasterPlural() + "/";
			String privateDirectoryMaster = privateDirectoryCustom + currentMaster.getMaster() + "/";

			// listFiles returns null when the path is not an existing directory, and then that
			// master adds nothing to the total.
			this.files = new File(privateDirectoryMaster).listFiles();

			if (files != null)
			{
				// files muss zum aktuellen Master gehören
				for (File f : files)
				{
					// Only direct entries of the master folder are counted, not files inside its
					// subdirectories.
					totalOfAllMasters += f.length();
				}
			}
		}
		if (totalOfAllMasters <= 0)
		{
			speichergroesse = "0";
		}
		else
		{
			final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
			// digitGroups is the floor of log base 1024 of the total. For example, 1,572,864 bytes
			// gives log10 of about 6.197 divided by about 3.010, which is 2.06, so 2, and 1572864
			// / 1024² = 1.5, shown as "1.5 MB". 500 bytes gives 0 and shows "500 B". DecimalFormat
			// uses the default locale's separators.
			final int digitGroups = (int) (Math.log10(totalOfAllMasters) / Math.log10(1024));
			speichergroesse = new DecimalFormat("#,##0.#").format(totalOfAllMasters / Math.pow(1024, digitGroups)) + " "
					+ units[digitGroups];
		}

		// Only the zero branch produces exactly "0", because a positive total always gets a unit,
		// so an empty selection is shown as "0 MB".
		if (speichergroesse.equals("0"))
			speichergroesse = "0 MB";

		// The explanatory text depends on the running package, as in the PDF export dialog.
		if (activity.getPackageName().equals(PackageNames.gpsTrackerPackage))
			textView.setText(activity.getResources().getString(R.string.teilenExportNachGPSTracker));
		else
			textView.setText(activity.getResources().getString(R.string.teilenExportNachCST));

		zipCheckBox = (CheckBox) findViewById(R.id.checkBoxBilder);
		// Zipping is preselected and email is not; the size label tells the user what the zip
		// would contain.
		zipCheckBox.setChecked(true);
		zipCheckBox.setText(activity.getResources().getString(R.string.bilderAlsZip) + " (" + speichergroesse + ")");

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

	@Override
	public void onClick(View v)
	{
		// OK-Button
		if (v == okButton)
		{
			boolean zipFile = zipCheckBox.isChecked();
			boolean sendEmail = emailCheckBox.isChecked();

			// Receives the same set given to the constructor, together with the checkbox states
			// read at click time.
			ExportManager.getInstance().startExport(this.masters, activity, zipFile, sendEmail);
		}
		// btmAbbrechen
		dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// Only delegates; all setup, including the file size scan, runs in the constructor.
		super.onCreate(savedInstanceState);
	}

}
