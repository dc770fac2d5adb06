/*
 * Click listener that cancels the given alert dialog when clicked; the gallery attaches it to its
 * No and Cancel buttons.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

final class DialogCancelListener implements android.view.View.OnClickListener {
	private final MyStandardAlertDialog dialog;

	DialogCancelListener( FotosGalerieActivity fotosGalerieActivity, MyStandardAlertDialog dialog ){
	    this.dialog = dialog;
	  }

	@Override
	public final void onClick( View v )
	{
	  dialog.cancel();
	}
}
