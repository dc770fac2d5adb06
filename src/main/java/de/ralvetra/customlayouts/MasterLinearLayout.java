/*
 * Paints four translucent shapes beneath this LinearLayout's children. Two triangles sit on the
 * right edge in the upper half, and two shapes run from the left edge down to the bottom edge.
 * dispatchDraw builds the paths and gradient shaders from getWidth and getHeight when topPath is
 * null, and reuses them otherwise. onLayout clears all four paths so the following draw matches
 * the laid-out size.
 */
package de.ralvetra.customlayouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.ralvetra.R;

public class MasterLinearLayout extends LinearLayout {
	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path topPath;
	private Path midPath;
	private Path lowerPath;
	private Path bottomPath;

	public MasterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.backgroundCst);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Every path is set in this block and cleared in onLayout together, so topPath alone
		// signals a stale cache.
		if (topPath == null) {
			final int width = getWidth();
			final int height = getHeight();
			topPath = new Path();
			// At 1080x1920 this is (1080,408), (1080,619), (675,960); midPath continues from the
			// shared edge to (317,914).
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
			// The alpha here fades from 0x10 to 0x05, lower than the 0x20 to 0x15 of the other
			// shapes, so this triangle is fainter.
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
			// At 1080x1920 this is (0,1600), (600,1536), (1080,1920), (720,1920), sharing its
			// first edge with lowerPath.
			bottomPath.moveTo(0, (int) (height / 1.2));
			bottomPath.lineTo((int) (width / 1.8), (int) (height / 1.25));
			bottomPath.lineTo(width, height);
			bottomPath.lineTo((int) (width / 1.5), height);
			bottomPath.close();
			bottomPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));
		}

		canvas.drawPath(topPath, topPaint);
		canvas.drawPath(midPath, midPaint);
		canvas.drawPath(lowerPath, lowerPaint);
		canvas.drawPath(bottomPath, bottomPaint);

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// onLayout runs on every layout pass, so the paths are rebuilt after each one regardless
		// of changed.
		super.onLayout(changed, left, top, right, bottom);

		// force the paths to be rebuilt for the new size
		topPath = null;
		midPath = null;
		lowerPath = null;
		bottomPath = null;
	}
}
