/*
 * OK handler for a dialog of FontSizeBeschreibungActivity: flushSave runs first, then the dialog
 * is closed, and only then does returnToSettings leave the screen.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class FontSizeBeschreibungOkListener implements View.OnClickListener {
    private FontSizeBeschreibungActivity activity;
    private final MyStandardAlertDialog dialog;
    private final boolean isBackPressed;
    FontSizeBeschreibungOkListener(FontSizeBeschreibungActivity activity, MyStandardAlertDialog dialog, boolean isBackPressed) {
        this.activity = activity;
        this.dialog = dialog;
        // Fixed at construction and passed unchanged to returnToSettings.
        this.isBackPressed = isBackPressed;
    }
    @Override
    public void onClick(View v) {
        activity.flushSave();
        dialog.cancel();

        activity.returnToSettings(isBackPressed);
    }
}
