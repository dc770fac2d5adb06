/*
 * Opens a one-button hint dialog on the object-edit screen showing the infoSlavePlural text. Its
 * OK button is wired to CancelSlavesInfoClickListener, which cancels it, and every click builds a
 * new dialog.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

class ShowSlavesInfoClickListener implements View.OnClickListener {
    private EinstellungenObjektEditActivity activity;
    ShowSlavesInfoClickListener(EinstellungenObjektEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String title = activity.getResources().getString(R.string.dialogTitleHinweis);
        String message = activity.getResources().getString(R.string.infoSlavePlural);
        MyStandardAlertDialog infoDialog = new MyStandardAlertDialog(activity.activity, R.style.MyStandardAlertDialog, title, message, 1);
        infoDialog.addOkButton().setOnClickListener(new CancelSlavesInfoClickListener(this, infoDialog));
        infoDialog.show();
    }
}
