package de.ralvetra.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Forwards gestures to the photo activity's zoom view, and a double tap toggles the action bars.
 */
public final class FotoGestureListener extends GestureDetector.SimpleOnGestureListener {
	private FotoOpenActivity activity;
	
	public FotoGestureListener(FotoOpenActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final boolean onDoubleTap(final MotionEvent e) {
		// The activity's actionBarHidden flag tracks whether the bars are hidden. When it is true, a
		// double tap shows the bars and clears the flag; when it is false, the tap hides them and
		// sets the flag.
		if (this.activity.actionBarHidden) {
			this.activity.getSupportActionBar().show();
		} else if (!this.activity.actionBarHidden) {
			this.activity.getSupportActionBar().hide();
		}
		if (this.activity.actionBarHidden) {
			this.activity.actionBarHidden = false;
		} else if (!this.activity.actionBarHidden) {
			this.activity.actionBarHidden = true;
		}
		return true;
	}

	@Override
	public final void onLongPress(final MotionEvent ev) {
		if (this.activity.zoomView.isLongClickable()) {
			final ScaleGestureDetector scaler = this.activity.zoomView.getScaleGestureDetector();
			// Long press is ignored while a pinch zoom is in progress or when the zoom view has no
			// scale detector.
			if (scaler != null && !scaler.isInProgress()) {
				this.activity.zoomView.setPressed(true);
				this.activity.zoomView.performLongClick();
			}
		}
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return this.activity.zoomView.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return this.activity.zoomView.handleScroll(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent e) {
		this.activity.zoomView.handleSingleTap();
		return super.onSingleTapConfirmed(e);
	}
}
