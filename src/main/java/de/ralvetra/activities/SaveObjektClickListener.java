/*
 * Save handler for the object-edit confirmation dialog. The validity flag is fixed when the
 * listener is built, so it reflects the form at that moment. Invalid input shows the
 * bitteAlleFelderAusfuellen toast and closes the dialog while leaving the user on the edit screen.
 * Valid input is saved through saveCustom, EinstellungenObjektActivity is opened and the edit
 * screen is finished.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

class SaveObjektClickListener implements View.OnClickListener {
    private final MyStandardAlertDialog dialog;
    private final boolean valid;
    private EinstellungenObjektEditActivity activity;
    SaveObjektClickListener(EinstellungenObjektEditActivity activity, boolean valid, MyStandardAlertDialog dialog) {
        this.activity = activity;
        this.valid = valid;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (!valid) {
            Toast importZeichenMessage = Toast.makeText(activity.activity, activity.getResources().getString(R.string.bitteAlleFelderAusfuellen),
                    Toast.LENGTH_SHORT);
            importZeichenMessage.show();
            dialog.cancel();
        }
        else
        {
            dialog.cancel();
            // The save runs before the next screen is started and before this one finishes.
            activity.saveCustom();
            Intent einstellungenObjektIntent = new Intent(activity.activity, EinstellungenObjektActivity.class);
            activity.activity.startActivity(einstellungenObjektIntent);
            activity.finish();
        }
    }
}
