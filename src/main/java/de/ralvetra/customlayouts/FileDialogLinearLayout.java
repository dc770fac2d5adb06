/*
 * Paints two translucent triangles along the right edge, beneath this LinearLayout's children.
 * When topPath is null, dispatchDraw builds both paths and their gradient shaders from the current
 * width and height. It then draws them and lets the children draw on top. onLayout sets the paths
 * back to null, so the next draw rebuilds them.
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

public class FileDialogLinearLayout extends LinearLayout {
	private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path topPath;
	private Path midPath;

	public FileDialogLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.backgroundCst);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Only topPath is tested because both paths are always built and cleared together; any
		// added path must follow that pattern.
		if (topPath == null) {
			final int width = getWidth();
			final int height = getHeight();
			topPath = new Path();
			// For a 1080x1920 view this gives (1080,408), (1080,619), (675,960); the casts
			// truncate and height / 2 is integer division.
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
		}

		// Drawn before super.dispatchDraw so the children paint over the triangles.
		canvas.drawPath(topPath, topPaint);
		canvas.drawPath(midPath, midPaint);

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// force the paths to be rebuilt for the new size
		topPath = null;
		midPath = null;
	}
}
