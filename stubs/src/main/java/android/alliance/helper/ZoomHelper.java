// Stand-in for the camera library android.alliance: a zoom bar for cameras that can zoom.
package android.alliance.helper;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ZoomHelper implements SeekBar.OnSeekBarChangeListener {

	private SeekBar bar;
	private Camera camera;

	/** Adds the (hidden) zoom bar to the layout. */
	public void init(LinearLayout layout) {
		bar = new SeekBar(layout.getContext());
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		attach(camera);
	}

	/** The opened camera, or null when it is released; the bar shows only if it can zoom. */
	public void attach(Camera camera) {
		this.camera = camera;
		if (bar == null) {
			return;
		}
		Camera.Parameters parameters = camera == null ? null : camera.getParameters();
		boolean zoom = parameters != null && parameters.isZoomSupported();
		if (zoom) {
			bar.setMax(parameters.getMaxZoom());
			bar.setProgress(parameters.getZoom());
		}
		bar.setVisibility(zoom ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setZoom(progress);
			camera.setParameters(parameters);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
