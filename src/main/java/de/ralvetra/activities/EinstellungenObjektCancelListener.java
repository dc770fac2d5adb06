/*
 * Closes the given dialog and does nothing else; the activity argument is not kept, so the
 * settings screen stays open and unchanged.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class EinstellungenObjektCancelListener implements View.OnClickListener {
    private final MyStandardAlertDialog dialog;
    EinstellungenObjektCancelListener(EinstellungenObjektActivity activity, MyStandardAlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
