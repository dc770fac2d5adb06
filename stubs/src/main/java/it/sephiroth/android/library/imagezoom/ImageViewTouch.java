// Stand-in for imagezoom's ImageViewTouch: pinch to zoom, drag and fling to pan; the other gestures
// go to the listener given with setGestureListener(...).
package it.sephiroth.android.library.imagezoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

public class ImageViewTouch extends ImageViewTouchBase {

	private final ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		// The default listener ignores everything, so drags, flings and double taps do nothing
		// until a listener calls handleScroll or handleFling, while the library pans and
		// double-tap zooms on its own.
		setGestureListener(new GestureDetector.SimpleOnGestureListener());
	}

	/** Sets the listener that gets this view's gestures (taps, double taps, scrolls, flings). */
	public void setGestureListener(GestureDetector.OnGestureListener listener) {
		gestureDetector = new GestureDetector(getContext(), listener);
	}

	public ScaleGestureDetector getScaleGestureDetector() {
		return scaleDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		panBy(-distanceX, -distanceY);
		return true;
	}

	/** Glides on for a quarter second's worth of the fling's speed, slowing down. */
	public boolean handleFling(MotionEvent e1, MotionEvent e2, final float velocityX,
			final float velocityY) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 0.25f).setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private float done;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float now = (Float) animation.getAnimatedValue();
				panBy((now - done) * velocityX, (now - done) * velocityY);
				done = now;
			}
		});
		animator.start();
		return true;
	}

	/** A single tap counts as a click on this view. */
	public void handleSingleTap() {
		performClick();
	}
}
