/*
 * Runs the photo workflow for a master/slave pair. takePhoto inserts a TblFoto row, assigns the
 * path of its original file and launches either the app's camera screen (request 666) or the
 * system capture intent (request 668), chosen by a setting. After capture, processPhoto reads the
 * EXIF rotation, rotates the image, writes a full-size preview and a square mini preview, and
 * stores their paths on the row; an exception there deletes the photo and its row. As
 * ErrorListener it records a camera error and sets a pending flag. showError later turns these
 * into a dialog whose buttons hand off to ErrorMailListener or CancelListener, and both of them
 * clear the flag.
 */
package de.ralvetra.export;

import android.alliance.exceptions.ErrorListener;
import android.alliance.keys.CameraIntentKeys;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.camera.DroidspiritCameraUI;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSettings;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.enumerations.Speicherort;
import de.ralvetra.enumerations.ThumbnailEnum;
import de.ralvetra.helper.BitmapLoader;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.PhotoFileStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public final class PhotoHandler implements ErrorListener
{
	private Exception error;
	private String errorMessage;
	private ErrorListener errorListener;
	/**
	 * Set by onError and cleared by either dialog button, or by showError when no complete error
	 * is stored; callers poll it through isPending.
	 */
	private boolean pending;
	private static PhotoHandler instance;
	private PhotoDao fotoService = PhotoDao.getInstance();
	private PhotoFileStore pathService = PhotoFileStore.getInstance();
	private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	private File outputFile = null;
	/**
	 * Static, so the camera result handling can fetch the row being captured through
	 * getCurrentFoto; each takePhoto replaces it.
	 */
	private static TblFoto currentFoto;
	private TblMaster master;
	private TblSlave slave;
	
	/**
	 * Public, so instances beyond the getInstance singleton can be created; each one starts with
	 * no pending error.
	 */
	public PhotoHandler ()
	{
		this.pending = false;
	}
	
	public static PhotoHandler getInstance()
	{
		if (instance == null)
		{
			instance = new PhotoHandler();
		}
		return instance;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 90. Exceptions are printed and not rethrown, so
	 * processPhoto goes on and still keeps the path it already set.
	 */
	private static void saveJpeg (File file, Bitmap bmp)
	{
		FileOutputStream out;
		try
		{
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sizes the buffer from the file length and fills it with one read call. Any exception is
	 * swallowed and the buffer is returned as it stands.
	 */
	private static byte[] readBytes (File inputFile) {
		byte[] buffer = new byte[(int) inputFile.length()];
		try
		{
			BufferedInputStream reader = new BufferedInputStream(new FileInputStream(inputFile));
			reader.read(buffer);
			reader.close();
		}
		catch (Exception e)
		{
		}
		return buffer;
	}
	
	public final void showError (Activity activity)
	{
		// The dialog needs both a message and an exception; if either is missing, nothing is shown
		// and the pending flag is dropped.
		if (this.errorMessage != null && this.error != null)
		{
			MyStandardAlertDialog dialog = new MyStandardAlertDialog(
					activity, R.style.MyStandardAlertDialog,
					activity.getResources().getString(R.string.dialogTitleHinweis),
					activity.getResources().getString(R.string.fehlerIstAufgetretenKamera),
					2);
			
			// Fehlerreport-Schaltflaechen-Listener
			dialog.addErrorReportButton().setOnClickListener(new ErrorMailListener(this, activity, this.errorMessage, this.error, dialog));
			
			// Abbrechen-Schaltflaechen-Listener
			dialog.addCloseButton().setOnClickListener(new CancelListener(this, dialog));
			
			dialog.show();
		}
		
		else
		{
			this.pending = false;
		}
	}

	public final void processPhoto (Activity activity, TblFoto foto, TblSlave slave, TblMaster master)
	{
		try
		{
			if (foto != null)
			{
				ScreenLayouts.getInstance(activity);
				File photo = new File(foto.getPath());
				if (photo.exists())
				{
					ScreenLayouts.getInstance(activity);
					// Edge length in pixels of the square mini preview, derived from the display
					// width by ScreenLayouts.
					int thumbnailSize = ScreenLayouts.displayWidthOverThreeAndHalf();
					int orientation;
					new ExifInterface(foto.getPath());
					byte[] exifData = PhotoHandler.readBytes(new File(foto.getPath()));
					// The rotation value is parsed from the raw file bytes by AppHelper.
					orientation = AppHelper.getExifRotation(exifData);
					BitmapLoader loader = new BitmapLoader();
					Bitmap b = loader.load(activity, photo, null);
					if (b != null)
					{
						if (b != null)
						{
							Bitmap newLarge = null;
							// Orientation 0 keeps the loaded bitmap as it is. Any other value
							// passes it through AppHelper.rotate first.
							if (orientation != 0)
							{
								newLarge = AppHelper.rotate(b, orientation);
							}
							else
							{
								newLarge = b;
							}
							// Vorschaubild erzeugen und speichern
							File thumbnail = PhotoFileStore.getInstance().createPhotoFile(
									activity, foto, slave, master, ThumbnailEnum.THUMBNAIL, true);
							
							// The preview is written only when createPhotoFile has produced an
							// existing file. Both the stored path and the JPEG then use the
							// rotated full-size bitmap.
							if (thumbnail.exists())
							{
								foto.setPreviewPath(thumbnail.getAbsolutePath());
								PhotoHandler.saveJpeg (thumbnail, newLarge);
							}
							// Center-cropped square of thumbnailSize per side. It must be taken
							// before newLarge is recycled, because a recycled bitmap can no longer
							// be read.
							Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(newLarge, thumbnailSize, thumbnailSize);
							newLarge.recycle();
							// Mini-Vorschaubild erzeugen und speichern
							if (thumbnailBitmap != null)
							{
								File thumbnailMini = PhotoFileStore.getInstance().createPhotoFile(
										activity, foto, slave, master, ThumbnailEnum.THUMBNAIL_MINI, true);
								if (thumbnailMini.exists())
								{
									foto.setPreviewMiniPath(thumbnailMini.getAbsolutePath());
									PhotoHandler.saveJpeg (thumbnailMini, thumbnailBitmap);
								}
								thumbnailBitmap.recycle();
							}
							// The row is updated even when neither file existed, and it then keeps
							// whatever preview paths it already had.
							this.fotoService.update(foto, activity);
						}
						
						else
						{
							File oldOriginal = new File(foto.getPath());
							File oldPreview = new File(foto.getPreviewPath());
							File oldPreviewMini = new File(foto.getPreviewMiniPath());
							oldOriginal.delete();
							oldPreview.delete();
							oldPreviewMini.delete();
							this.fotoService.deleteRow("TBL_FOTO", foto.getId(), activity);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception here, including a failed load, rotation or write, removes the photo's
			// files and its row.
			deletePhoto (foto, activity);
		}
	}
	
	/**
	 * Removes the original file and the TBL_FOTO row, then the preview and mini files. A photo
	 * not yet processed has null preview paths; that throws after the row is gone and is ignored.
	 */
	public final void deletePhoto (TblFoto foto, Activity activity)
	{
		try
		{
			File oldOriginal = new File(foto.getPath());
			oldOriginal.delete();
			this.fotoService.deleteRow("TBL_FOTO", foto.getId(), activity);
			File oldPreview = new File(foto.getPreviewPath());
			File oldPreviewMini = new File(foto.getPreviewMiniPath());
			oldPreview.delete();
			oldPreviewMini.delete();
		}
		catch (Exception e)
		{
		}
	}
	
	public final void takePhoto (TblMaster master, TblSlave slave, Activity activity)
	{
		try
		{
			this.master = master;
			this.slave = slave;
			// Both names are checked before anything is created; a null master or slave throws
			// here and is swallowed by the catch below.
			boolean masterNameInvalid = AppHelper.containsForbiddenChar(this.master.getMaster());
			boolean slaveNameInvalid = AppHelper.containsForbiddenChar(this.slave.getSlaveName());
			// Continues only when AppHelper.containsForbiddenChar is false for both names. Otherwise it shows a toast naming
			// both contacts and creates nothing.
			if (!masterNameInvalid && !slaveNameInvalid)
			{
				currentFoto = new TblFoto();
				currentFoto.setTblMasterId(this.master.getId());
				currentFoto.setTblSlaveId(this.slave.getRowId());
				
				if (AppHelper.isSdCardMounted())
				{
					currentFoto.setLocation(Speicherort.SDKARTE.getValue());
				}
				
				else
				{
					currentFoto.setLocation(Speicherort.LOKAL.getValue());
				}
				
				// The insert returns the stored row. createPhotoFile receives that row to build
				// the path of the original, and the path is then saved with a second update.
				currentFoto = fotoService.insert(currentFoto, activity);
				
				// outputFile erzeugen
				outputFile = pathService.createPhotoFile(
						activity, currentFoto, this.slave, this.master, ThumbnailEnum.ORIGINAL, true);
				currentFoto.setPath(outputFile.getAbsolutePath());
				fotoService.update(currentFoto, activity);
				
				// Kameraauswahl:
				TblSettings settings = SettingsManager.getInstance().getDroidspiritCameraSettings(activity);
				
				// Setting "1" opens the app's own camera screen and "0" the system capture app,
				// which writes to outputFile. Any other value launches nothing, so the inserted
				// row keeps a path with no image behind it.
				if (settings.getValue().equals("1"))
				{
					Intent cameraIntent = new Intent(activity, DroidspiritCameraUI.class);
					cameraIntent.putExtra(CameraIntentKeys.KEY_SERVICE_ID, 0);
					cameraIntent.putExtra(CameraIntentKeys.KEY_STANDALONE, false);
					activity.startActivityForResult(cameraIntent, 666);
				}
				
				else if (settings.getValue().equals("0"))
				{
					Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
					activity.startActivityForResult(photoIntent, 668);
				}
			}
			
			else
			{
				// The toast names both contacts, because either name may hold the forbidden
				// character.
				String message = activity.getResources().getString(R.string.zeichenNichtErlaubtFotoFailed1) + " ";
				String masterContact = TrialMessages.getInstance(activity).getMasterContact();
				String oder = " " + activity.getResources().getString(R.string.oder) + " ";
				String slaveContact = TrialMessages.getInstance(activity).getSlaveContact();
				String message2 = " " + activity.getResources().getString(R.string.zeichenNichtErlaubtFotoFailed2);
				
				Toast.makeText(activity, message + masterContact + oder + slaveContact + message2, Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e)
		{
		}
	}

	public static TblFoto getCurrentFoto ()
	{
		return PhotoHandler.currentFoto;
	}

	/**
	 * Stores the error and marks it pending for a later showError. A newer call replaces the older
	 * values.
	 */
	@Override
	public final void onError (Exception error, String message)
	{
		this.error = error;
		this.errorMessage = message;
		this.pending = true;
	}
	
	/**
	 * Sets the flag to false whatever the argument is; both dialog listeners call it with false.
	 */
	public final void resetPending (boolean pending)
	{
		this.pending = false;
	}

	public final ErrorListener getErrorListener ()
	{
		// Returns this handler itself, cached in the field on the first call.
		if (this.errorListener == null)
		{
			this.errorListener = this;
		}
		return this.errorListener;
	}

	public final boolean isPending ()
	{
		return this.pending;
	}
}
