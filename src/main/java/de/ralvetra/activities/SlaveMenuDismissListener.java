/*
 * Reads the choice from the ContextMenuDialog it was built with, not from the DialogInterface
 * argument, and hands the item's id to executeSlaveMenuCommand. It must be registered on that same
 * dialog, or it would read another dialog's selection.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;

import de.ralvetra.data.IdNamePair;
import de.ralvetra.dialoge.ContextMenuDialog;

/**
 * When the slave selection menu is dismissed, runs the menu command the user picked.
 */
final class SlaveMenuDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param contextMenuDialog
	 */
	SlaveMenuDismissListener(SlaveActivity activity,
			ContextMenuDialog contextMenuDialog) {
		this.activity = activity;
		dialogSelectSlave = contextMenuDialog;
	}

	private SlaveActivity activity;
	private final ContextMenuDialog dialogSelectSlave;

	/* @see OnDismissListener#onDismiss(DialogInterface) */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		IdNamePair selectedItem = dialogSelectSlave.getSelectedItem();
		// A null selection means the menu closed without a choice, so no command runs.
		if (selectedItem != null) {
			activity.executeSlaveMenuCommand(selectedItem.getId());
		}
	}
}
