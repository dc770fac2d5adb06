/*
 * Click handler for a dialog's close button: it clears the pending-error flag on the given
 * PhotoHandler and then cancels the dialog.
 */
package de.ralvetra.export;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class CancelListener implements View.OnClickListener
{
	private final MyStandardAlertDialog dialog;
	private PhotoHandler photoHandler;
	
	CancelListener (
			final PhotoHandler photoHandler,
			final MyStandardAlertDialog dialog)
	{
		this.photoHandler = photoHandler;
		this.dialog = dialog;
	}

	@Override
	public void onClick (View v)
	{
		this.photoHandler.resetPending(false);
		dialog.cancel();
	}
}
