/*
 * Draws four translucent gradient shapes beneath this LinearLayout's children. Two start at the
 * left edge near the top, and two meet at the right edge near the bottom. When topPath is null,
 * dispatchDraw computes the paths and shaders from the current width and height and caches them in
 * the fields. onLayout empties that cache so the next draw recomputes it.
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

public class SlaveDetailLinearLayout extends LinearLayout {
	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path topPath;
	private Path midPath;
	private Path lowerPath;
	private Path bottomPath;

	public SlaveDetailLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.backgroundCst);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The four paths are always created and cleared as a group, so a null topPath means all
		// must be rebuilt.
		if (topPath == null) {
			final int width = getWidth();
			final int height = getHeight();
			topPath = new Path();
			topPath.moveTo(0, (int) (height / 10.5));
			topPath.lineTo((int) (width / 1.5), (int) (height / 6.5));
			topPath.lineTo((int) (height * 2.1), height);
			topPath.close();
			topPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			midPath = new Path();
			// At 1080x1920 this is (0,446), (720,295), (0,182); it shares the edge from (0,182) to
			// (720,295) with topPath.
			midPath.moveTo(0, (int) (height / 4.3));
			midPath.lineTo((int) (width / 1.5), (int) (height / 6.5));
			midPath.lineTo(0, (int) (height / 10.5));
			midPath.close();
			midPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			lowerPath = new Path();
			// At 1080x1920 this is (1080,1785), (1080,1593), (635,1627); bottomPath shares the
			// edge from (1080,1785) to (635,1627) and reaches (284,1200).
			lowerPath.moveTo(width, (int) (height * 0.93));
			lowerPath.lineTo(width, (int) (height * 0.83));
			lowerPath.lineTo((int) (width / 1.7), (int) (height / 1.18));
			lowerPath.close();
			lowerPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF,
					0x15FFFFFF, Shader.TileMode.CLAMP));

			bottomPath = new Path();
			bottomPath.moveTo(width, (int) (height * 0.93));
			bottomPath.lineTo((int) (width / 1.7), (int) (height / 1.18));
			bottomPath.lineTo((int) (width / 3.8), (int) (height / 1.6));
			bottomPath.close();
			// Unlike the other shapes, this gradient starts from a different color with a higher
			// alpha of 0x50 and fades to the same translucent white at full height.
			bottomPaint.setShader(new LinearGradient(0, 0, 0, height, 0x50F1B867,
					0x15FFFFFF, Shader.TileMode.CLAMP));
		}

		canvas.drawPath(topPath, topPaint);
		canvas.drawPath(midPath, midPaint);
		canvas.drawPath(lowerPath, lowerPaint);
		canvas.drawPath(bottomPath, bottomPaint);

		// The children are drawn last, on top of the shapes.
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Called on each layout pass, so the cached paths are discarded even when the size is
		// unchanged.
		super.onLayout(changed, left, top, right, bottom);

		// force the paths to be rebuilt for the new size
		topPath = null;
		midPath = null;
		lowerPath = null;
		bottomPath = null;
	}
}
