/*
 * OK-button handler for the dialog built by ShowSlaveInfoClickListener; it only cancels that
 * dialog, and the passed listener is not stored.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class CancelSlaveInfoClickListener implements View.OnClickListener {
    private final MyStandardAlertDialog infoDialog;
    CancelSlaveInfoClickListener(ShowSlaveInfoClickListener l, MyStandardAlertDialog infoDialog) {
        this.infoDialog = infoDialog;
    }
    @Override
    public void onClick(View v) {
        infoDialog.cancel();
    }
}
