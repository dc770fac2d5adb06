/*
 * Cancel handler for a dialog of FontSizeDetailActivity: it closes the dialog and returns to
 * settings without calling flushSave, which the matching OK listener does call.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class FontSizeDetailCancelListener implements View.OnClickListener {
    private FontSizeDetailActivity activity;
    private final MyStandardAlertDialog dialog;
    private final boolean isBackPressed;
    FontSizeDetailCancelListener(FontSizeDetailActivity activity, MyStandardAlertDialog dialog, boolean isBackPressed) {
        this.activity = activity;
        this.dialog = dialog;
        // Fixed at construction and passed unchanged to returnToSettings.
        this.isBackPressed = isBackPressed;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();

        activity.returnToSettings(isBackPressed);
    }
}
