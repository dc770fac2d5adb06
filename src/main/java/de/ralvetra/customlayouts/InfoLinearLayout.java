/*
 * Decorates this LinearLayout with six translucent, gradient-shaded shapes drawn beneath its
 * children. Two triangles meet at the right edge near the bottom, two lie against the left edge
 * around mid-height, and two hang from the top edge toward the right. When topPath is null,
 * dispatchDraw computes all six paths and their shaders from the current width and height. It then
 * draws them in field order and finally the children. onLayout nulls all six paths so the next
 * draw recomputes them.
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

public class InfoLinearLayout extends LinearLayout {
	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path topPath;
	private Path midPath;
	private Path lowerPath;
	private Path bottomPath;
	private Path cornerPath;
	private Path sidePath;

	public InfoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.backgroundCst);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// All six paths are built in this one block and cleared in one place, so checking topPath
		// alone decides whether the cache is valid.
		if (topPath == null) {
			final int width = getWidth();
			final int height = getHeight();
			topPath = new Path();
			// At 1080x1920 this is (1080,1728), (1080,1536), (600,1777); midPath shares the edge
			// from (1080,1728) to (600,1777).
			topPath.moveTo(width, (int) (height * 0.9));
			topPath.lineTo(width, (int) (height * 0.8));
			topPath.lineTo((int) (width / 1.8), (int) (height / 1.08));
			topPath.close();
			// The gradient spans y 0 to the full height in view coordinates, so the shade depends
			// only on y; CLAMP holds the end colors outside that range.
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
			// At 1080x1920 this is (0,1066), (720,960), (0,872); lowerPath starts from the same
			// (0,872) and (720,960).
			bottomPath.moveTo(0, (int) (height / 1.8));
			bottomPath.lineTo((int) (width / 1.5), height / 2);
			bottomPath.lineTo(0, (int) (height / 2.2));
			bottomPath.close();
			bottomPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			cornerPath = new Path();
			// width / 2 is integer division. At 1080x1920 this is (540,0), (771,0), (981,480);
			// sidePath shares the edge from (771,0) to (981,480).
			cornerPath.moveTo(width / 2, 0);
			cornerPath.lineTo((int) (width / 1.4), 0);
			cornerPath.lineTo((int) (width / 1.1), (int) (height * 0.25));
			cornerPath.close();
			cornerPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));
			
			sidePath = new Path();
			sidePath.moveTo((int) (width / 1.4), 0);
			sidePath.lineTo((int) (width / 1.1), (int) (height * 0.25));
			sidePath.lineTo((int) (width / 1.18), (int) (height * 0.46));
			sidePath.close();
			sidePaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));
		}

		canvas.drawPath(topPath, topPaint);
		canvas.drawPath(midPath, midPaint);
		canvas.drawPath(lowerPath, lowerPaint);
		canvas.drawPath(bottomPath, bottomPaint);
		canvas.drawPath(cornerPath, cornerPaint);
		canvas.drawPath(sidePath, sidePaint);

		// Runs after the shapes so the children appear on top of them.
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Called on every layout pass, so the cached geometry never outlives a layout.
		super.onLayout(changed, left, top, right, bottom);

		// force the paths to be rebuilt for the new size
		topPath = null;
		midPath = null;
		lowerPath = null;
		bottomPath = null;
		cornerPath = null;
		sidePath = null;
	}
}
