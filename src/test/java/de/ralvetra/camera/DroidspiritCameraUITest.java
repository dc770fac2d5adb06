/*
 * Exercises the in-app camera screen as the photo gallery launches it, using helpers from
 * FotosGalerieActivityTest to create the item "Haus"/"Kueche", open its gallery and set up the
 * camera. startCamera picks the gallery's add-photo menu entry, builds the camera activity from
 * the recorded start-for-result and fires surfaceCreated by hand. Each test then hands a JPEG to
 * onPictureTaken, and answer returns the camera's result to the gallery, which updates the stored
 * photo and its previews. Whether a back camera is registered with ShadowCamera decides whether
 * the camera starts or reports an error.
 */
package de.ralvetra.camera;

import static de.ralvetra.activities.FotosGalerieActivityTest.button;
import static de.ralvetra.activities.FotosGalerieActivityTest.camera;
import static de.ralvetra.activities.FotosGalerieActivityTest.gallery;
import static de.ralvetra.activities.FotosGalerieActivityTest.item;
import static de.ralvetra.activities.FotosGalerieActivityTest.menu;
import static de.ralvetra.activities.FotosGalerieActivityTest.photos;
import static de.ralvetra.activities.FotosGalerieActivityTest.tipOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.alliance.helper.AutoFocusMode;
import android.alliance.helper.FlashlightHelper.FlashMode;
import android.alliance.helper.PictureSizeHelper;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.activities.FotosGalerieActivity;
import de.ralvetra.data.TblFoto;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SettingsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DroidspiritCameraUITest {

	/**
	 * The gallery opened before each test; it receives every camera result.
	 */
	private FotosGalerieActivity gallery;
	/**
	 * Kept from startCamera so that answer can return the result under the same request.
	 */
	private ShadowActivity.IntentForResult request;

	@Before
	public void host() {
		AppHost.prepare();
		// External storage is marked mounted so photo files can be created on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		item("Haus", "Kueche");
		gallery = gallery();
		tipOk();
		camera(gallery, "1");
	}

	/** The device's back camera. */
	private static void backCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// This registration gives the shadow camera a device at index 0;
		// cameraErrorIsReportedByMail leaves it out so the camera cannot be started.
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** Gallery "Foto hinzufügen" → the in-app camera, started as the gallery asked; the surface comes up. */
	private DroidspiritCameraUI startCamera() {
		menu(gallery, 0);
		request = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(DroidspiritCameraUI.class.getName(), request.intent.getComponent().getClassName());
		// The camera must be started for a result under the gallery's request code so the gallery
		// handles the answer.
		assertEquals(666, request.requestCode);
		DroidspiritCameraUI ui = Robolectric.buildActivity(DroidspiritCameraUI.class, request.intent).setup().get();
		// The fake surface holder does not call its callbacks on its own, so each registered
		// callback is told the surface exists, letting the camera screen react as it would on a
		// device.
		for (SurfaceHolder.Callback callback : shadowOf(ui.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(ui.surfaceView.getHolder());
		}
		return ui;
	}

	/** The camera's answer handed back to the gallery. */
	private void answer(DroidspiritCameraUI ui) {
		assertTrue(ui.isFinishing());
		// Delivers the result code and intent the camera set before finishing, then idles the main
		// looper so the gallery's handling, including preview creation, runs before the
		// assertions.
		shadowOf(gallery).receiveResult(request.intent, shadowOf(ui).getResultCode(), shadowOf(ui).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A JPEG of width x height whose EXIF says "rotate 90°" (orientation 6), as a phone held upright writes it. */
	private static byte[] uprightJpeg(int width, int height) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		byte[] plain = jpeg.toByteArray();
		// The segment is spliced in right after the first two bytes of the compressed output, the
		// JPEG start-of-image marker, so a decoder reads it before the encoder's own segments.
		byte[] exif = { (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
				0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(plain, 0, 2);
		out.write(exif, 0, exif.length);
		out.write(plain, 2, plain.length - 2);
		return out.toByteArray();
	}

	/** Jobs 37 and 42: the in-app camera writes the picture to the photo's file; the gallery adds upright previews. */
	@Test
	public void appCameraPhotoGetsUprightPreviews() throws IOException {
		backCamera();
		DroidspiritCameraUI ui = startCamera();
		TblFoto placeholder = photos(gallery).iterator().next();
		// The camera writes to the path of a placeholder photo row that the gallery created before
		// starting it.
		assertEquals(placeholder.getPath(), DroidspiritCameraUI.photoPath);

		byte[] picture = uprightJpeg(120, 90);
		// No picture is taken by the shadow camera itself, so the callback is called directly with
		// the prepared bytes.
		ui.camera.onPictureTaken(picture, null);

		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
		// The file holds exactly the bytes received; rotation is applied to the previews, not to
		// the original.
		assertTrue(Arrays.equals(picture, java.nio.file.Files.readAllBytes(new File(placeholder.getPath()).toPath())));
		answer(ui);
		TblFoto foto = PhotoDao.getInstance().findById(placeholder.getId(), gallery);
		Bitmap preview = BitmapFactory.decodeFile(foto.getPreviewPath());
		// The source is 120 wide and 90 high; after its orientation tag is applied the preview is
		// 90 by 120, with width and height swapped.
		assertEquals(90, preview.getWidth());
		assertEquals(120, preview.getHeight());
		assertTrue(new File(foto.getPreviewMiniPath()).length() > 0);
		assertEquals(1, ((GridView) gallery.findViewById(R.id.fotoGridview)).getAdapter().getCount());
		// With nothing chosen on the camera, the stored settings hold 800 by 600 and empty flash
		// and focus values.
		assertEquals("#width=800#height=600#flashlight=#autofokus=",
				SettingsDao.getInstance().findByName(SettingsEnum.CAMERA.getName(), gallery).getValue());
	}

	/** Job 42: flash, focus and resolution chosen on the camera are stored with the photo and restored next time. */
	@Test
	public void flashFocusAndResolutionAreKeptForNextPhoto() throws IOException {
		backCamera();
		DroidspiritCameraUI ui = startCamera();
		Camera.Parameters parameters = ui.camera.getParameters();
		// Two focus modes are declared so the focus button has modes to switch between.
		parameters.set("focus-mode-values", "auto,infinity");
		ui.camera.setParameters(parameters);

		// After one press each, the test expects flash on and focus off.
		ui.flashlightButton.performClick();
		ui.autofocusButton.performClick();
		ui.resolutionButton.performClick();
		Dialog sizes = ShadowDialog.getLatestDialog();
		ListView list = (ListView) ((ViewGroup) sizes.findViewById(android.R.id.content)).getChildAt(0);
		// Three resolutions are listed, with "640 x 480" at position 1, which is then picked.
		assertEquals(3, list.getCount());
		assertEquals("640 x 480", list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		assertEquals(FlashMode.FLASH_ON.mode, ui.camera.getParameters().getFlashMode());
		assertEquals(AutoFocusMode.OFF.mode, ui.camera.getParameters().getFocusMode());
		assertEquals(640, ui.camera.getParameters().getPictureSize().width);
		ui.camera.onPictureTaken(uprightJpeg(120, 90), null);
		answer(ui);
		// The choices are written back when the photo is returned: 640 by 480, and a value of 1
		// for flash and focus in place of the empty values seen in the first test.
		assertEquals("#width=640#height=480#flashlight=1#autofokus=1",
				SettingsDao.getInstance().findByName(SettingsEnum.CAMERA.getName(), gallery).getValue());

		// A second start restores the stored flash mode, focus mode and picture size on the new
		// camera screen.
		DroidspiritCameraUI next = startCamera();
		assertEquals(FlashMode.FLASH_ON, next.camera.flashlightHelper.currentMode);
		assertEquals(AutoFocusMode.OFF, next.camera.autoFocusHelper.currentMode);
		assertEquals(640, PictureSizeHelper.getInstance().pictureSize.getSize().width);
		assertEquals(480, PictureSizeHelper.getInstance().pictureSize.getSize().height);
	}

	/** Job 39: a camera that cannot start is reported on the gallery, whose "Fehlerbericht" mails the details. */
	@Test
	public void cameraErrorIsReportedByMail() {
		// No camera info is registered here, so the start fails and the screen finishes with
		// RESULT_CANCELED and keeps no photo.
		DroidspiritCameraUI ui = startCamera();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(ui).getResultCode());
		answer(ui);
		assertEquals(0, photos(gallery).size());

		// The error is shown the next time the gallery opens, not on the camera screen.
		FotosGalerieActivity again = gallery();
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(error).toString().contains(again.getString(R.string.fehlerIstAufgetretenKamera)));
		button(error, R.string.dialogButtonFehlerbericht).performClick();

		// The report goes out as a chooser that wraps an ACTION_SEND whose text names the failing
		// camera and the photo path.
		Intent chooser = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Camera 0 could not be started"));
		assertTrue(text, text.contains("Foto-Pfad: " + DroidspiritCameraUI.photoPath));
		assertFalse(error.isShowing());
		// Opening the gallery once more shows no new dialog, so an error that was reported is not
		// shown again.
		gallery();
		assertTrue(ShadowDialog.getLatestDialog() == error);
	}
}
