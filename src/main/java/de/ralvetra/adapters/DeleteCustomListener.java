/*
 * Delete handler for one row of CustomObjectAdapter. Each click builds a new confirmation dialog
 * from the adapter activity's resources, attaches a ConfirmDeleteListener carrying this row's
 * custom and a CancelListener, and shows it.
 */
package de.ralvetra.adapters;

import android.view.View;

import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Opens the confirmation dialog for deleting one TblCustom. Nothing is deleted until the yes
 * button is pressed.
 */
final class DeleteCustomListener implements View.OnClickListener {

	/**
	 * Not private, so code that is given this listener can reach the adapter and its activity
	 * through it.
	 */
	final CustomObjectAdapter adapter;
	/**
	 * Fixed at construction, so the dialog always acts on this row's object, whichever rows are on
	 * screen later.
	 */
	private final TblCustom custom;

	/*
	 * CONSTRUCTOR
	 */
	DeleteCustomListener(CustomObjectAdapter adapter, TblCustom custom) {
		this.adapter = adapter;
		this.custom = custom;
	}

	/**
	 * called when the delete button of an item is clicked
	 * 
	 * @param v
	 *            - the current view
	 */
	@Override
	public void onClick(View v) {
		// prepare dialog
		String message = adapter.activity.getResources().getString(
				R.string.dialogMasterLoeschenFrage);

		String header = adapter.activity.getResources().getString(
				R.string.dialogLoeschenUeberschrift);

		// The yes listener does the deletion and the no listener only closes the dialog. Both get
		// the dialog so they can cancel it.
		MyStandardAlertDialog deletionDialog = new MyStandardAlertDialog(
				adapter.activity, R.style.MyStandardAlertDialog, header, message,
				2);

		// create clickListener for dialog
		deletionDialog.addYesButton().setOnClickListener(
				new ConfirmDeleteListener(this, custom, deletionDialog));

		deletionDialog.addNoButton().setOnClickListener(
				new CancelListener(this, deletionDialog));

		// show runs only after both buttons have their listeners.
		deletionDialog.show();
	}
}
