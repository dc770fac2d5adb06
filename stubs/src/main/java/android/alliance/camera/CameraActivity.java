// Stand-in for the camera library android.alliance: the base of a camera screen. It finishes with
// RESULT_OK once the picture is written, and with RESULT_CANCELED when the camera fails.
package android.alliance.camera;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

public abstract class CameraActivity extends Activity implements AllianceCamera.CameraListener {

	public AllianceCamera camera;
	public SurfaceView surfaceView;
	public int cameraId;
	public boolean frontCamera;
	public LinearLayout zoomLayout;
	public ImageView shutterButton, resolutionButton, flashlightButton, autofocusButton;

	protected void startPreview() {
		camera.startPreview();
		flashlightButton.setImageResource(camera.flashlightHelper.currentMode.drawable);
		autofocusButton.setImageResource(camera.autoFocusHelper.currentMode.drawable);
	}

	protected void initZoom() {
		camera.zoomHelper.init(zoomLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.release();
		}
		super.onPause();
	}

	@Override
	public void onPictureSaved(File picture) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCameraError(Exception error, String message) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
