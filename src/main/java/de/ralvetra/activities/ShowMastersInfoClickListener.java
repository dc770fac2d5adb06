/*
 * Opens a one-button hint dialog on the object-edit screen showing the infoMasterPlural text. Its
 * OK button is wired to CancelMastersInfoClickListener, which cancels it, and every click builds a
 * new dialog.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

class ShowMastersInfoClickListener implements View.OnClickListener {
    private EinstellungenObjektEditActivity activity;
    ShowMastersInfoClickListener(EinstellungenObjektEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String title = activity.getResources().getString(R.string.dialogTitleHinweis);
        String message = activity.getResources().getString(R.string.infoMasterPlural);
        MyStandardAlertDialog infoDialog = new MyStandardAlertDialog(activity.activity, R.style.MyStandardAlertDialog, title, message, 1);
        infoDialog.addOkButton().setOnClickListener(new CancelMastersInfoClickListener(this, infoDialog));
        infoDialog.show();
    }
}
