/*
 * Shows the first step of a CSV export for one master record: a styled title, a message chosen by
 * the running package, and two check boxes, one for including photos and one for sending an email.
 * Pressing next reads both boxes and opens CsvExportDialog with the master and those two flags.
 * Pressing cancel, next or back always closes this step.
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

public final class CsvExportStep1Dialog extends Dialog implements View.OnClickListener {

    private Activity activity;

    private TblMaster master;

    private ScreenLayouts layoutHelper;

    private CheckBox includePhotosCheckBox, sendEmailCheckBox;

    // views
    private TextView titleView, messageView;

    private Button cancelButton, nextButton;

    /**
     * The context must be an Activity, since it is cast to one and later handed to the next
     * dialog. The layout is set before any findViewById call, because lookups made before that
     * would return null.
     */
    public CsvExportStep1Dialog(final Context _context, final int _id, final TblMaster _master) {
        super(_context, R.style.MyStandardAlertDialog);
        activity = (Activity) _context;
        master = _master;
        // set the content view to the predefined layout
        setContentView(R.layout.csvexportdialogstep1);

        // get references to some views
        layoutHelper = ScreenLayouts.getInstance(activity);
        // Title, frame, icon, message and button rows take their sizes and spacing from
        // ScreenLayouts, the same helpers MyStandardAlertDialog uses for its matching views.
        titleView = (TextView) findViewById(R.id.title);
        titleView.setLayoutParams(ScreenLayouts.leftAlignedRowParams());
        titleView.setPadding(ScreenLayouts.titlePadding(), 0, ScreenLayouts.largeSpacing(), 0);
        titleView.setTextSize(layoutHelper.maxLargeCapped());
        ((TableLayout) findViewById(R.id.umrandungAussen)).setLayoutParams(ScreenLayouts
                .uniformSmallMargins());
        ((LinearLayout) findViewById(R.id.radarAbstandLinksZumRand)).setPadding(
                ScreenLayouts.largeSpacing(), 0, 0, 0);
        ((ImageView) findViewById(R.id.radarImage)).setLayoutParams(ScreenLayouts.centeredSquareIcon());
        ((LinearLayout) findViewById(R.id.dialogLayoutMitte)).setLayoutParams(ScreenLayouts
                .tableRowLeftAligned());
        messageView = (TextView) findViewById(R.id.text);
        messageView.setLayoutParams(ScreenLayouts.wrapLargeVerticalMargins());
        messageView.setTextSize(layoutHelper.dialogTextSize());
        final int margins = ScreenLayouts.messagePadding();
        messageView.setPadding(margins, 0, margins, 0);
        ((LinearLayout) findViewById(R.id.layoutButtons))
                .setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());
        ((LinearLayout) findViewById(R.id.layoutButtonsCheckbox))
                .setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

        cancelButton = (Button) findViewById(R.id.btAbbrechen);
        cancelButton.setOnClickListener(this);
        cancelButton.setLayoutParams(ScreenLayouts.weightedMatchParams());
        cancelButton.setPadding(0, ScreenLayouts.buttonPadding(), 0,
                ScreenLayouts.buttonPadding());
        cancelButton.setTextSize(layoutHelper.cappedSmallSize());
        nextButton = (Button) findViewById(R.id.btWeiter);
        nextButton.setOnClickListener(this);
        nextButton.setLayoutParams(ScreenLayouts.weightedNegativeLeft());
        nextButton.setPadding(0, ScreenLayouts.buttonPadding(), 0,
                ScreenLayouts.buttonPadding());
        nextButton.setTextSize(layoutHelper.cappedSmallSize());

        // The message text differs when the app runs under the package named in
        // PackageNames.gpsTrackerPackage, and every other package gets the general text.
        if (activity.getPackageName().equals(PackageNames.gpsTrackerPackage)) {
            messageView.setText(activity.getResources().getString(R.string.csvExportNachhGPSTracker));
        } else {
            messageView.setText(activity.getResources().getString(R.string.csvExportNach));
        }
        // check box
        includePhotosCheckBox = (CheckBox) findViewById(R.id.checkBoxBilder);
        // Both boxes start unchecked each time the dialog is built, so no choice carries over from
        // an earlier export.
        includePhotosCheckBox.setChecked(false);
        includePhotosCheckBox.setText(activity.getResources().getString(R.string.teilenBilderMitExportieren));
        sendEmailCheckBox = (CheckBox) findViewById(R.id.checkBoxSendEmail);
        sendEmailCheckBox.setChecked(false);
    }

    @Override
    public final void onBackPressed() {
        // Back only closes this step and opens nothing.
        dismiss();
    }

    @Override
    public final void onClick(final View _v) {
        // Only the next button starts step two; for cancel the method falls straight through to
        // dismiss.
        if (_v == nextButton) {
            final boolean includePhotos = includePhotosCheckBox.isChecked();
            final boolean sendEmail = sendEmailCheckBox.isChecked();
            // The check box states are read at click time and passed as plain booleans, so the
            // next dialog does not depend on this one's views.
            final CsvExportDialog dialog = new CsvExportDialog(activity, R.style.MyStandardAlertDialog,
                    master, includePhotos, sendEmail);
            dialog.show();
        }
        // Closes this step right after the next dialog has been shown.
        dismiss();
    }

    @Override
    protected final void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
    }
}
