// Stand-in for the camera library android.alliance: a camera over android.hardware.Camera that shows
// the preview on a SurfaceView and writes the JPEG to the file it was given.
package android.alliance.camera;

import android.alliance.exceptions.ExceptionListener;
import android.alliance.helper.AutoFocusHelper;
import android.alliance.helper.FlashlightHelper;
import android.alliance.helper.PictureSize;
import android.alliance.helper.PictureSizeHelper;
import android.alliance.helper.ResolutionHelper;
import android.alliance.helper.ZoomHelper;
import android.app.Activity;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AllianceCamera implements SurfaceHolder.Callback, Camera.ShutterCallback,
		Camera.PictureCallback {

	/** What the camera tells its activity. */
	public interface CameraListener {

		void onPictureSaved(File picture);

		void onCameraError(Exception error, String message);
	}

	public AutoFocusHelper autoFocusHelper;
	public FlashlightHelper flashlightHelper;
	ZoomHelper zoomHelper;
	private final Activity activity;
	private final SurfaceHolder holder;
	private final int cameraId;
	private final File picture;
	private final ExceptionListener exceptionListener;
	private final OrientationEventListener orientationListener;
	private CameraListener cameraListener;
	private Camera camera;
	private int width = -1, height = -1;
	private long pixels = Long.MAX_VALUE;
	private int deviceOrientation;
	private boolean autoRotate, shutterSound, surfaceReady, previewWanted;

	public AllianceCamera(Activity activity, SurfaceView surfaceView, int cameraId,
			boolean frontCamera, File picture, ExceptionListener exceptionListener) {
		this.activity = activity;
		this.cameraId = cameraId;
		this.picture = picture;
		this.exceptionListener = exceptionListener;
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		orientationListener = new OrientationEventListener(activity) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (orientation != ORIENTATION_UNKNOWN) {
					deviceOrientation = orientation;
				}
			}
		};
	}

	/** Takes the supported picture size w x h, or else the one closest to it in pixels. */
	public void setResolution(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = (long) width * height;
		restart();
	}

	/** Takes the supported picture size closest to the given number of pixels. */
	public void setResolutionByPixels(int pixels) {
		width = height = -1;
		this.pixels = pixels;
		restart();
	}

	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	public void setShutterSound(boolean shutterSound) {
		this.shutterSound = shutterSound;
	}

	/** index: position of the mode to start with in the helper's flashModes (else the first). */
	public void setFlashlightHelper(FlashlightHelper flashlightHelper, int index) {
		this.flashlightHelper = flashlightHelper;
		if (index >= 0 && index < flashlightHelper.flashModes.size()) {
			flashlightHelper.currentMode = flashlightHelper.flashModes.get(index);
		}
	}

	public void setAutoFocusHelper(AutoFocusHelper autoFocusHelper) {
		this.autoFocusHelper = autoFocusHelper;
	}

	public void setZoomHelper(ZoomHelper zoomHelper) {
		this.zoomHelper = zoomHelper;
	}

	public void setCameraListener(CameraListener cameraListener) {
		this.cameraListener = cameraListener;
	}

	public Camera getCamera() {
		return camera;
	}

	public Camera.Parameters getParameters() {
		return camera.getParameters();
	}

	public void setParameters(Camera.Parameters parameters) {
		camera.setParameters(parameters);
	}

	/** Opens the camera and starts the preview as soon as the surface exists. */
	public void startPreview() {
		previewWanted = true;
		open();
	}

	private void open() {
		if (camera != null || !previewWanted || !surfaceReady) {
			return;
		}
		try {
			camera = Camera.open(cameraId);
			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
			ResolutionHelper.getInstance().resolutions.clear();
			if (sizes != null) {
				ResolutionHelper.getInstance().resolutions.addAll(sizes);
			}
			Camera.Size size = choose(sizes);
			if (size != null) {
				parameters.setPictureSize(size.width, size.height);
				PictureSizeHelper.getInstance().pictureSize = new PictureSize(size);
			}
			if (flashlightHelper != null) {
				flashlightHelper.apply(parameters);
			}
			if (autoFocusHelper != null) {
				autoFocusHelper.apply(parameters);
			}
			camera.setParameters(parameters);
			camera.setDisplayOrientation(displayOrientation());
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			if (autoFocusHelper != null) {
				autoFocusHelper.attach(camera);
			}
			if (zoomHelper != null) {
				zoomHelper.attach(camera);
			}
			orientationListener.enable();
		} catch (Exception e) {
			fail(e, "Camera " + cameraId + " could not be started");
		}
	}

	private Camera.Size choose(List<Camera.Size> sizes) {
		Camera.Size best = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				if (size.width == width && size.height == height) {
					return size;
				}
				if (best == null || Math.abs((long) size.width * size.height - pixels)
						< Math.abs((long) best.width * best.height - pixels)) {
					best = size;
				}
			}
		}
		return best;
	}

	private int displayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	private int pictureRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = (deviceOrientation + 45) / 90 * 90;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (info.orientation - degrees + 360) % 360;
		}
		return (info.orientation + degrees) % 360;
	}

	private void restart() {
		if (camera != null) {
			release();
			open();
		}
	}

	/** Stops the preview and frees the camera; startPreview or a new surface opens it again. */
	public void release() {
		orientationListener.disable();
		if (autoFocusHelper != null) {
			autoFocusHelper.attach(null);
		}
		if (zoomHelper != null) {
			zoomHelper.attach(null);
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void takePicture() {
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (autoRotate) {
				parameters.setRotation(pictureRotation());
			}
			camera.setParameters(parameters);
			camera.takePicture(shutterSound ? this : null, null, this);
		} catch (Exception e) {
			fail(e, "The picture could not be taken");
		}
	}

	/** With a shutter callback the device plays its shutter sound. */
	@Override
	public void onShutter() {
	}

	/** Writes the JPEG to the file given to the constructor. */
	@Override
	public void onPictureTaken(byte[] jpeg, Camera camera) {
		try {
			FileOutputStream out = new FileOutputStream(picture);
			try {
				out.write(jpeg);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			fail(e, "The picture could not be written to " + picture);
			return;
		}
		if (cameraListener != null) {
			cameraListener.onPictureSaved(picture);
		}
	}

	private void fail(Exception e, String message) {
		release();
		if (exceptionListener != null) {
			exceptionListener.onException(e, message);
		}
		if (cameraListener != null) {
			cameraListener.onCameraError(e, message);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		open();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		release();
	}
}
