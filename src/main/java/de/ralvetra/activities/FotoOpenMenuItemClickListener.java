/*
 * Menu handler on the photo screen that asks before deleting. It builds a yes/no dialog, with yes
 * going to FotoDeleteConfirmListener and no to FotoDeleteCancelListener, and returns true to mark
 * the item as handled.
 */
package de.ralvetra.activities;

import com.actionbarsherlock.view.MenuItem;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

class FotoOpenMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Package-private so FotoDeleteConfirmListener can reach the photo, slave and master through
     * it.
     */
    FotoOpenActivity activity;
    FotoOpenMenuItemClickListener(FotoOpenActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String title = activity.getResources().getString(R.string.fotoLoeschen);
        String message = activity.getResources().getString(R.string.dialogFotoLoeschenFrage);
        MyStandardAlertDialog deleteFotoDialog = new MyStandardAlertDialog(activity.activity, R.style.MyStandardAlertDialog, title, message, 2);
        deleteFotoDialog.addYesButton().setOnClickListener(new FotoDeleteConfirmListener(this));
        deleteFotoDialog.addNoButton().setOnClickListener(new FotoDeleteCancelListener(this, deleteFotoDialog));
        deleteFotoDialog.show();
        return true;
    }
}
