/*
 * Forwards the option chosen in a ContextMenuDialog to FotosGalerieActivity.handleSelectedOption
 * once the dialog is dismissed.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;

import de.ralvetra.data.IdNamePair;
import de.ralvetra.dialoge.ContextMenuDialog;

final class SelectionDismissListener implements DialogInterface.OnDismissListener {
	private final ContextMenuDialog dialog;

	SelectionDismissListener(FotosGalerieActivity activity, final ContextMenuDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(final DialogInterface dia) {
		final IdNamePair selectedItem = this.dialog.getSelectedItem();
		// A dismissal where getSelectedItem returns null calls nothing on the activity.
		if (selectedItem != null) {
			this.activity.handleSelectedOption(selectedItem.getId());
		}
	}

	private FotosGalerieActivity activity;
}
