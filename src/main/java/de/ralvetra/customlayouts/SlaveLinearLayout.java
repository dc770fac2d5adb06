/*
 * Paints four translucent shapes beneath this LinearLayout's children, all in its lower part. Two
 * triangles meet at the left edge, and two quadrilaterals meet at the right edge down to the
 * bottom. When topPath is null, dispatchDraw derives every path and gradient from getWidth and
 * getHeight and caches them. onLayout clears the cache so the next draw fits the new layout.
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

public class SlaveLinearLayout extends LinearLayout {

	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path topPath;
	private Path midPath;
	private Path lowerPath;
	private Path bottomPath;

	public SlaveLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.backgroundCst);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The paths are built together here and cleared together in onLayout, so checking topPath
		// alone is enough.
		if (topPath == null) {
			final int width = getWidth();
			final int height = getHeight();
			topPath = new Path();
			// At 1080x1920 this is (0,1600), (216,1785), (490,1745); midPath shares the edge from
			// (0,1600) to (216,1785) and reaches up to (0,1371).
			topPath.moveTo(0, (int) (height / 1.2));
			topPath.lineTo((int) (width * 0.2), (int) (height * 0.93));
			topPath.lineTo((int) (width / 2.2), (int) (height / 1.1));
			topPath.close();
			topPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			midPath = new Path();
			midPath.moveTo(0, (int) (height / 1.4));
			midPath.lineTo((int) (width * 0.2), (int) (height * 0.93));
			midPath.lineTo(0, (int) (height / 1.2));
			midPath.close();
			midPaint.setShader(new LinearGradient(0, 0, 0, height, 0x10FFFFFF,
					0x05FFFFFF, Shader.TileMode.CLAMP));

			lowerPath = new Path();
			// Four points close a shape against the bottom-right corner: (939,1920), (830,1476),
			// (1080,1777), (1080,1920) for 1080x1920.
			lowerPath.moveTo((int) (width / 1.15), height);
			lowerPath.lineTo((int) (width / 1.3), (int) (height / 1.3));
			lowerPath.lineTo(width, (int) (height / 1.08));
			lowerPath.lineTo(width, height);
			lowerPath.close();
			// The colors are reversed compared with the other shapes, so the alpha rises from 0x15
			// at the top to 0x20 at the bottom.
			lowerPaint.setShader(new LinearGradient(0, 0, 0, height, 0x15FFFFFF,
					0x20FFFFFF, Shader.TileMode.CLAMP));

			bottomPath = new Path();
			bottomPath.moveTo((int) (width / 1.15), height);
			bottomPath.lineTo((int) (width / 1.3), (int) (height / 1.3));
			// At 1080x1920 this continues from the shared edge (939,1920) to (830,1476) up to
			// (1080,872) and (1080,1280).
			bottomPath.lineTo(width, (int) (height / 2.2));
			bottomPath.lineTo(width, (int) (height / 1.5));
			bottomPath.close();
			bottomPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));
		}

		canvas.drawPath(topPath, topPaint);
		canvas.drawPath(midPath, midPaint);
		canvas.drawPath(lowerPath, lowerPaint);
		canvas.drawPath(bottomPath, bottomPaint);

		// Drawn after the shapes so the children cover them.
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// force the paths to be rebuilt for the new size
		topPath = null;
		midPath = null;
		lowerPath = null;
		bottomPath = null;
	}
}
