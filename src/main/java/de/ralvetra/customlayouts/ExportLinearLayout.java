/*
 * Linear layout with a fixed background colour that paints four translucent gradient shapes behind
 * its children. One pair of triangles lies in the upper part and another pair near the lower
 * right. Every corner is derived from the view's width and height. The shapes are built on the
 * first draw after a layout and cached until the next layout clears them.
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

/**
 * LinearLayout that draws translucent gradient shapes over its background
 */
public class ExportLinearLayout extends LinearLayout {

  public ExportLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setBackgroundResource(R.color.backgroundCst);
  }

  private final Paint leftShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint leftHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint rightShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint rightHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Cached shapes; null means they must be rebuilt from the current size on the next draw.
   */
  private Path leftShadowPath;
  private Path leftHighlightPath;
  private Path rightShadowPath;
  private Path rightHighlightPath;

  @Override
  protected void dispatchDraw(Canvas canvas) {

    // Checking one path is enough because onLayout clears all four together and this block sets
    // all four together.
    if (leftShadowPath == null) {
      int width = this.getWidth();
      int height = this.getHeight();

      leftShadowPath = new Path();
      leftShadowPath.moveTo(0, (int) (height / 10.5));
      leftShadowPath.lineTo((int) (width / 1.5), (int) (height / 6.5));
      // The x of this point is computed from the height; for a 600x300 view the triangle is
      // (0,28), (400,46), (630,300).
      leftShadowPath.lineTo((int) (height * 2.1), height);
      leftShadowPath.close();
      leftShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      leftHighlightPath = new Path();
      // For 600x300 this is (0,69), (400,46), (0,28), sharing the edge from (0,28) to (400,46)
      // with the shape above.
      leftHighlightPath.moveTo(0, (int) (height / 4.3));
      leftHighlightPath.lineTo((int) (width / 1.5), (int) (height / 6.5));
      leftHighlightPath.lineTo(0, (int) (height / 10.5));
      leftHighlightPath.close();
      leftHighlightPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      rightShadowPath = new Path();
      // For 600x300 this triangle is (600,279), (600,249), (352,254), on the right edge.
      rightShadowPath.moveTo(width, (int) (height * (0.93)));
      rightShadowPath.lineTo(width, (int) (height * (0.83)));
      rightShadowPath.lineTo((int) (width / 1.7), (int) (height / 1.18));
      rightShadowPath.close();
      rightShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      rightHighlightPath = new Path();
      rightHighlightPath.moveTo(width, (int) (height * 0.93));
      rightHighlightPath.lineTo((int) (width / 1.7), (int) (height / 1.18));
      rightHighlightPath.lineTo((int) (width / 3.8), (int) (height / 1.6));
      rightHighlightPath.close();
      // This gradient starts from a colour with higher alpha, 0x50, than the other shapes use, so
      // this shape is the most visible at its top.
      rightHighlightPaint.setShader(new LinearGradient(0, 0, 0, height, 0x50F1B867, 0x15FFFFFF, Shader.TileMode.CLAMP));
    }

    // Shapes are painted before super.dispatchDraw, so the children are drawn over them.
    canvas.drawPath(leftShadowPath, leftShadowPaint);
    canvas.drawPath(leftHighlightPath, leftHighlightPaint);
    canvas.drawPath(rightShadowPath, rightShadowPaint);
    canvas.drawPath(rightHighlightPath, rightHighlightPaint);
    super.dispatchDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Clearing the paths after each layout forces the next draw to recompute them for the new
    // size.
    leftShadowPath = null;
    leftHighlightPath = null;
    rightShadowPath = null;
    rightHighlightPath = null;
  }

}
