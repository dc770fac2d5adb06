/*
 * Paints four translucent triangles beneath this LinearLayout's children. Two meet at the right
 * edge near the bottom, and two meet at the left edge around mid-height. When topPath is null,
 * dispatchDraw builds the paths and gradient shaders from the current size; otherwise it reuses
 * them. onLayout sets every path to null so the next draw uses the new dimensions.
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

public class MainCstLinearLayout extends LinearLayout {
	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path topPath;
	private Path midPath;
	private Path lowerPath;
	private Path bottomPath;

	public MainCstLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.backgroundCst);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The four paths are created here together and nulled together in onLayout, so topPath
		// stands for all of them.
		if (topPath == null) {
			final int width = getWidth();
			final int height = getHeight();
			topPath = new Path();
			// At 1080x1920 this is (1080,1728), (1080,1536), (600,1777); the casts truncate toward
			// zero.
			topPath.moveTo(width, (int) (height * 0.9));
			topPath.lineTo(width, (int) (height * 0.8));
			topPath.lineTo((int) (width / 1.8), (int) (height / 1.08));
			topPath.close();
			topPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			midPath = new Path();
			midPath.moveTo(width, (int) (height * 0.9));
			midPath.lineTo((int) (width / 1.8), (int) (height / 1.08));
			midPath.lineTo((int) (width / 3.9), (int) (height / 1.2));
			midPath.close();
			midPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			lowerPath = new Path();
			lowerPath.moveTo(0, (int) (height / 2.2));
			lowerPath.lineTo((int) (width / 1.5), height / 2);
			lowerPath.lineTo((int) (height * 1.6), height);
			lowerPath.close();
			lowerPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			bottomPath = new Path();
			// At 1080x1920 this is (0,1066), (720,960), (0,872), sharing its edge from (720,960)
			// to (0,872) with lowerPath.
			bottomPath.moveTo(0, (int) (height / 1.8));
			bottomPath.lineTo((int) (width / 1.5), height / 2);
			bottomPath.lineTo(0, (int) (height / 2.2));
			bottomPath.close();
			bottomPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));
		}

		canvas.drawPath(topPath, topPaint);
		canvas.drawPath(midPath, midPaint);
		canvas.drawPath(lowerPath, lowerPaint);
		canvas.drawPath(bottomPath, bottomPaint);

		// The children are drawn after the triangles, so they cover them where they overlap.
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Runs on each layout pass, even when changed is false, so the shapes are recomputed after
		// every layout.
		super.onLayout(changed, left, top, right, bottom);

		// force the paths to be rebuilt for the new size
		topPath = null;
		midPath = null;
		lowerPath = null;
		bottomPath = null;
	}
}
