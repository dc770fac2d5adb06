/*
 * Processes each given photo through PhotoHandler on a background thread while a progress dialog
 * is shown, then dismisses the dialog and reloads the gallery. onPreExecute creates the dialog on
 * the UI thread before doInBackground starts, and onPostExecute, also on the UI thread, relies on
 * that dialog. The same slave, master and activity are passed to PhotoHandler for every photo.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.os.AsyncTask;

import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ProgressDialog;
import de.ralvetra.export.PhotoHandler;

import java.util.Iterator;
import java.util.List;

/**
 * Asyncron für die Generierung der
 * Vorschaumöglichkeiten.
 */
final class ThumbnailTask extends AsyncTask {
	
	/**
	 * Progressdialog 
	 */
	private ProgressDialog progressDialog;
	/**
	 * Das GalerieActivity
	 */
	private FotosGalerieActivity galleryActivity;
	/**
	 * Referenz auf das zum Bild gehörendes Gerät
	 */
	private TblSlave slave;
	/**
	 * Fall als Bezug auf das Bild
	 */
	private TblMaster master;
	/**
	 * Referenz auf das Activity zu dem Device (benötigt durch die Photohandler Klasse)
	 */
	private Activity activity;
	/**
	 * Zu verarbeitende Fotos
	 */
	private List photos; 
	
	/**
	 * Konstruktor
	 */
	public ThumbnailTask(FotosGalerieActivity galleryActivity, Activity activity, List photos, TblSlave slave, TblMaster master) {
		super();
		this.galleryActivity = galleryActivity;
		this.slave = slave;
		this.master = master;
		this.activity = activity;
		this.photos = photos;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object doInBackground(Object... arg0) {
		// Photos are handled one after another, and every element is cast to TblFoto, so the list
		// must contain only TblFoto objects.
		for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
			TblFoto foto = (TblFoto) iterator.next();
			PhotoHandler.getInstance().processPhoto(this.activity, foto, this.slave, this.master);
			
		}
		// Nothing is produced as a result, so onPostExecute always receives null.
		return null;		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// progressDialog is always set here, because AsyncTask runs onPreExecute before the
		// background work starts.
		this.progressDialog.dismiss();
		// Galerie neu laden  
		this.galleryActivity.refreshGallery();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The dialog is built with a dialog style and resource ids for its title and its message.
		progressDialog = new ProgressDialog(this.activity,
				R.style.MyStandardAlertDialog,
				R.string.dialogTitleHinweis,
				R.string.thumbnailsGenrieren);
		progressDialog.show();
	}	
	
}
