/*
 * Opens a one-button hint dialog on the object-edit screen showing the infoMasterSingular text.
 * Its OK button is wired to CancelMasterInfoClickListener, which cancels it, and every click
 * builds a new dialog.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

class ShowMasterInfoClickListener implements View.OnClickListener {
    private EinstellungenObjektEditActivity activity;
    ShowMasterInfoClickListener(EinstellungenObjektEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String title = activity.getResources().getString(R.string.dialogTitleHinweis);
        String message = activity.getResources().getString(R.string.infoMasterSingular);
        MyStandardAlertDialog infoDialog = new MyStandardAlertDialog(activity.activity, R.style.MyStandardAlertDialog, title, message, 1);
        infoDialog.addOkButton().setOnClickListener(new CancelMasterInfoClickListener(this, infoDialog));
        infoDialog.show();
    }
}
