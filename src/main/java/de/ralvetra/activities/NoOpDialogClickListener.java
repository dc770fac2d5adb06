/*
 * Dialog click handler that performs no action; the constructor's activity argument is not kept.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(FileDialogActivity activity) {

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
