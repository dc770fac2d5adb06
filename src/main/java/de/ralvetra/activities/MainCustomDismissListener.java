package de.ralvetra.activities;

import android.content.DialogInterface;

import de.ralvetra.data.IdNamePair;
import de.ralvetra.data.TblCustom;
import de.ralvetra.dialoge.RadioMenuDialog;
import de.ralvetra.helper.TrialMessages;

/**
 * Applies the custom chosen in the radio menu, or starts creating a new one.
 */
final class MainCustomDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Konstruktor
	 * 
	 * @param activity
	 * @param chooseCustomDialog
	 */
	MainCustomDismissListener(MainActivity activity,
			RadioMenuDialog chooseCustomDialog) {
		this.activity = activity;
		this.dialog = chooseCustomDialog;
	}

	private MainActivity activity;
	private final RadioMenuDialog dialog;

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		IdNamePair selectedItem = dialog.getSelectedItem();

		// A selected id of 99999 triggers no lookup; it calls openCustomEdit
		// instead.
		if (selectedItem != null) {
			// else: nur Dialog schliessen (Abgebrochen)

			if (!new Long(selectedItem.getId()).equals(new Long("99999"))) {
				// Vorhandenes Custom wurde gewählt

				for (TblCustom currentCustom : activity.customs) {
					// Ids are compared as Long values. The loop stops at the first match, and an
					// id with no match changes nothing.
					if (currentCustom.getId().equals(
							new Long(selectedItem.getId()))) {
						// Gleiche ID

						// Custom setzen
						activity.customService.select(
								currentCustom, MainActivity.activity);

						// Trial-Strings setzen
						TrialMessages.getInstance(MainActivity.activity).loadTrialTexts(
								MainActivity.activity,
								currentCustom);

						// Custom-Button-Text anpassen
						activity.spinner.setText(currentCustom
								.getNameMasterPlural());

						// Called after the active custom and its trial texts have been set.
						activity.initCustoms();

						break;
					}
				}
			} else {
				// Custom anlegen wurde gewählt

				// Callback an Activity
				MainActivity.openCustomEdit(activity);
			}
		}
	}
}
