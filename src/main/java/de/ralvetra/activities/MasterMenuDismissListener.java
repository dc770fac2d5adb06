/*
 * After the context menu dialog closes, reads the item chosen in it and passes that item's id to
 * the static MasterActivity.handleContextMenuAction. Closing without a choice leaves the selection
 * null, and nothing runs.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;

import de.ralvetra.data.IdNamePair;
import de.ralvetra.dialoge.ContextMenuDialog;

class MasterMenuDismissListener implements DialogInterface.OnDismissListener
{
    private final ContextMenuDialog itemDialog;
    private MasterActivity activity;
    MasterMenuDismissListener(MasterActivity activity, ContextMenuDialog itemDialog)
    {
        this.activity = activity;
        this.itemDialog = itemDialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        IdNamePair selectedItem = this.itemDialog.getSelectedItem();
        if(selectedItem != null)
        {
            MasterActivity.handleContextMenuAction(activity, selectedItem.getId());
        }
    }
}
