/*
 * Cancel handler for a dialog of FontSizeListViewActivity: it closes the dialog and returns to
 * settings without calling flushSave, which the matching OK listener does call.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class FontSizeListViewCancelListener implements View.OnClickListener {
    private FontSizeListViewActivity activity;
    private final MyStandardAlertDialog dialog;
    private final boolean isBackPressed;
    FontSizeListViewCancelListener(FontSizeListViewActivity activity, MyStandardAlertDialog dialog, boolean isBackPressed) {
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
