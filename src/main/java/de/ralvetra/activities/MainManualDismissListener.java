/*
 * onDismiss fires after both dismiss and cancel, so any way of closing the attached dialog builds
 * and shows a new category info dialog.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Chains a category info dialog to the dismissal of the dialog it is attached to. Its OK button
 * only dismisses it.
 */
final class MainManualDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 */
	MainManualDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	@Override
	public final void onDismiss(DialogInterface dialog) {

		// Hinweisdialog
		MyStandardAlertDialog dialogInfoCategory = new MyStandardAlertDialog(
				MainActivity.activity,
				R.style.MyStandardAlertDialog,
				activity.getResources().getString(R.string.UeberschriftInfo),
				activity.getResources().getString(
						R.string.hinweisKategorie), 2);

		// Both buttons get their handler before show is called, so the dialog never appears with
		// an unhandled OK button.
		dialogInfoCategory.addOkButton().setOnClickListener(
				new MainInfoDialogClickListener(this, dialogInfoCategory));

		dialogInfoCategory.show();
	}
}
