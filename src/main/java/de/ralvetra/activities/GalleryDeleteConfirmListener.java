/*
 * Reads the activity's photoHandler, foto and activity fields when clicked, not when built, so it
 * deletes whichever photo is current at the moment the button is pressed.
 */
package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

/**
 * Confirm button of the gallery's delete dialog. It deletes the current photo, refreshes the
 * gallery, then closes the dialog.
 */
final class GalleryDeleteConfirmListener implements View.OnClickListener
{
    private FotosGalerieActivity activity;
    private final MyStandardAlertDialog dialog;

    GalleryDeleteConfirmListener(FotosGalerieActivity fotosGalerieActivity, MyStandardAlertDialog dialog)
	{
		this.activity = fotosGalerieActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		activity.photoHandler.deletePhoto(activity.foto, activity.activity);
		// The gallery is refreshed after the delete so the removed photo is no longer listed.
		activity.refreshGallery();
		dialog.cancel();
	}
}
