/*
 * Holds one dialog reference from construction and calls cancel on it for every click, whatever
 * view was clicked.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Cancels the given dialog when the bound view is clicked.
 */
final class FotoDeleteCancelListener implements View.OnClickListener {
	private final MyStandardAlertDialog dialog;

	FotoDeleteCancelListener(final FotoOpenMenuItemClickListener listener, final MyStandardAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		this.dialog.cancel();
	}

}
