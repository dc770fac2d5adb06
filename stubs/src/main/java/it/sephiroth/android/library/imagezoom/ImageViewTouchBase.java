// Stand-in for imagezoom's ImageViewTouchBase: an ImageView that fits its picture to the view and
// keeps a zoom and pan matrix on top of that.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		FIT_TO_SCREEN
	}

	private static final float MAX_SCALE = 4f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** The picture is shown through this view's matrix, so any scale type is taken as MATRIX. */
	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(ScaleType.MATRIX);
	}

	/** FIT_TO_SCREEN, the only type, fits the whole picture into the view. */
	public void setDisplayType(DisplayType type) {
		// The type is ignored, and the library's NONE and FIT_IF_BIGGER types are not in this
		// enum.
		fit();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		zoomMatrix.reset();
		fit();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fit();
		}
	}

	private void fit() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0) {
			baseMatrix.setRectToRect(
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		show();
	}

	/** Keeps the picture on the view: centred where it is smaller, edge to edge where larger. */
	private void show() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(zoomMatrix);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rect);
			float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
					: Math.max(Math.min(0, -rect.left), getWidth() - rect.right);
			float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
					: Math.max(Math.min(0, -rect.top), getHeight() - rect.bottom);
			zoomMatrix.postTranslate(dx, dy);
			matrix.postTranslate(dx, dy);
		}
		setImageMatrix(matrix);
	}

	/** The zoom on top of the fitted picture (1 = fitted). */
	protected float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	protected void zoomBy(float factor, float x, float y) {
		float scale = Math.max(1f, Math.min(getScale() * factor, MAX_SCALE));
		zoomMatrix.postScale(scale / getScale(), scale / getScale(), x, y);
		show();
	}

	protected void panBy(float dx, float dy) {
		zoomMatrix.postTranslate(dx, dy);
		show();
	}
}
