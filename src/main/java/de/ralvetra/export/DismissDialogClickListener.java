/*
 * Click listener that always cancels the dialog passed to its constructor, whichever view was
 * clicked.
 */
package de.ralvetra.export;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class DismissDialogClickListener implements View.OnClickListener {
	private final MyStandardAlertDialog dialog;
	
	DismissDialogClickListener(MyStandardAlertDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.cancel();
	}
}
