/*
 * Discards the edit: closes the dialog, opens EinstellungenObjektActivity and finishes the edit
 * activity without calling saveCustom, unlike SaveObjektClickListener.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class CancelAndLeaveClickListener implements View.OnClickListener {
    private final MyStandardAlertDialog dialog;
    private EinstellungenObjektEditActivity activity;
    CancelAndLeaveClickListener(EinstellungenObjektEditActivity activity, MyStandardAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent einstellungenObjektIntent = new Intent(activity.activity, EinstellungenObjektActivity.class);
        activity.activity.startActivity(einstellungenObjektIntent);
        // Finishing takes the edit screen off the back stack, so going back from the settings
        // screen does not return to it.
        activity.finish();
    }
}
