package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Cancels the given dialog on click; the activity argument is not kept.
 */
final class DialogCancelListener2 implements View.OnClickListener {
	private final MyStandardAlertDialog m;
	DialogCancelListener2(FotosGalerieActivity activity, MyStandardAlertDialog myAlertDialog) {
		this.m = myAlertDialog;
	};
	
	@Override
	public final void onClick(View view) 
	{
		m.cancel();
	};
}
