/*
 * Linear layout with a fixed background colour that paints four translucent gradient shapes behind
 * its children. One shadow and highlight pair sits near the lower left and another near the lower
 * right. Every corner is a fraction of the view's width and height. The shapes are built on the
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
public class EinstellungenObjektEditLinearLayout extends LinearLayout {

  public EinstellungenObjektEditLinearLayout(Context context, AttributeSet attrs) {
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
      // For a 400x200 view the left shadow is (0,166), (80,186), (181,181), and the highlight
      // below is (0,142), (80,186), (0,166), so both share the edge from (0,166) to (80,186).
      leftShadowPath.moveTo(0, (int) (height / 1.2));
      leftShadowPath.lineTo((int) (width * 0.2), (int) (height * 0.93));
      leftShadowPath.lineTo((int) (width / 2.2), (int) (height / 1.1));
      leftShadowPath.close();
      leftShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      leftHighlightPath = new Path();
      leftHighlightPath.moveTo(0, (int) (height / 1.4));
      leftHighlightPath.lineTo((int) (width * 0.2), (int) (height * 0.93));
      leftHighlightPath.lineTo(0, (int) (height / 1.2));
      leftHighlightPath.close();
      leftHighlightPaint.setShader(new LinearGradient(0, 0, 0, height, 0x10FFFFFF, 0x05FFFFFF, Shader.TileMode.CLAMP));

      rightShadowPath = new Path();
      rightShadowPath.moveTo((int) (width / 1.15), height);
      rightShadowPath.lineTo((int) (width / 1.3), (int) (height / 1.3));
      rightShadowPath.lineTo(width, (int) (height / 1.08));
      rightShadowPath.lineTo(width, height);
      rightShadowPath.close();
      rightShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x15FFFFFF, 0x20FFFFFF, Shader.TileMode.CLAMP));

      rightHighlightPath = new Path();
      // For 400x200 the right highlight runs (347,200), (307,153), (400,90), (400,133); int casts
      // truncate each coordinate.
      rightHighlightPath.moveTo((int) (width / 1.15), height);
      rightHighlightPath.lineTo((int) (width / 1.3), (int) (height / 1.3));
      rightHighlightPath.lineTo(width, (int) (height / 2.2));
      rightHighlightPath.lineTo(width, (int) (height / 1.5));
      rightHighlightPath.close();
      rightHighlightPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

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
