/*
 * Draws four translucent gradient-filled shapes under the children of this TableLayout. Two
 * triangles lie against the right edge in the upper half, and two lie against the left edge toward
 * the bottom. The path geometry is derived from getWidth and getHeight inside dispatchDraw and
 * cached in the path fields. onLayout resets those fields to null, which is the signal for the
 * next dispatchDraw to recompute them.
 */
package de.ralvetra.customlayouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TableLayout;

import de.ralvetra.R;

public class GPSTableLayout extends TableLayout {
	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path topPath;
	private Path midPath;
	private Path lowerPath;
	private Path bottomPath;

	public GPSTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.backgroundCst);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// A null topPath marks the cache as stale; the other three paths are never built or
		// cleared apart from it.
		if (topPath == null) {
			final int width = getWidth();
			final int height = getHeight();
			topPath = new Path();
			// At 1080x1920: (1080,408), (1080,619), (675,960). midPath shares the edge from
			// (1080,619) to (675,960), so the two triangles meet without a gap.
			topPath.moveTo(width, (int) (height / 4.7));
			topPath.lineTo(width, (int) (height / 3.1));
			topPath.lineTo((int) (width / 1.6), height / 2);
			topPath.close();
			topPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			midPath = new Path();
			midPath.moveTo(width, (int) (height / 3.1));
			midPath.lineTo((int) (width / 1.6), height / 2);
			midPath.lineTo((int) (width / 3.4), (int) (height / 2.1));
			midPath.close();
			midPaint.setShader(new LinearGradient(0, 0, 0, height, 0x10FFFFFF,
					0x05FFFFFF, Shader.TileMode.CLAMP));

			lowerPath = new Path();
			lowerPath.moveTo(0, (int) (height / 1.2));
			lowerPath.lineTo((int) (width / 1.8), (int) (height / 1.25));
			lowerPath.lineTo(0, (int) (height / 1.05));
			lowerPath.close();
			lowerPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			bottomPath = new Path();
			bottomPath.moveTo(0, (int) (height / 1.2));
			bottomPath.lineTo((int) (width / 1.8), (int) (height / 1.25));
			bottomPath.lineTo(width, height);
			bottomPath.lineTo((int) (width / 1.5), height);
			bottomPath.close();
			bottomPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));
		}

		// Later paths paint over earlier ones where they overlap, and the children are drawn after
		// all four.
		canvas.drawPath(topPath, topPaint);
		canvas.drawPath(midPath, midPaint);
		canvas.drawPath(lowerPath, lowerPaint);
		canvas.drawPath(bottomPath, bottomPaint);

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// onLayout runs on each layout pass whether or not changed is true, so the paths are
		// rebuilt after every pass even when the size stayed the same.
		super.onLayout(changed, left, top, right, bottom);

		// force the paths to be rebuilt for the new size
		topPath = null;
		midPath = null;
		lowerPath = null;
		bottomPath = null;
	}
}
