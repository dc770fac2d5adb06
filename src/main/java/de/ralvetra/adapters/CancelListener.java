/*
 * Dismisses the deletion confirmation dialog by cancelling it, leaving the entry and all of its
 * data untouched.
 */
package de.ralvetra.adapters;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class CancelListener implements View.OnClickListener {
    private final MyStandardAlertDialog dialog;

    CancelListener(DeleteCustomListener parentListener,
            MyStandardAlertDialog deletionDialog) {
        this.dialog = deletionDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
