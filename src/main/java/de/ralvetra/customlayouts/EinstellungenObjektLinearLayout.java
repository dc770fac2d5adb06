/*
 * Linear layout with a fixed background colour that paints four translucent gradient shapes behind
 * its children. The paths whose names start with left are placed against the right edge around
 * mid-height. The paths whose names start with right are placed against the left edge near the
 * bottom. The shapes are built on the first draw after a layout from fractions of the current size
 * and cached until the next layout clears them.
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
public class EinstellungenObjektLinearLayout extends LinearLayout {

  public EinstellungenObjektLinearLayout(Context context, AttributeSet attrs) {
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
      // For a 600x300 view this triangle is (600,63), (600,96), (375,150); height / 2 is integer
      // division, so an odd height such as 301 also gives 150.
      leftShadowPath.moveTo(width, (int) (height / 4.7));
      leftShadowPath.lineTo(width, (int) (height / 3.1));
      leftShadowPath.lineTo((int) (width / 1.6), height / 2);
      leftShadowPath.close();
      leftShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      leftHighlightPath = new Path();
      leftHighlightPath.moveTo(width, (int) (height / 3.1));
      leftHighlightPath.lineTo((int) (width / 1.6), height / 2);
      // For 600x300 the highlight is (600,96), (375,150), (176,142), sharing its first edge with
      // the shadow above.
      leftHighlightPath.lineTo((int) (width / 3.4), (int) (height / 2.1));
      leftHighlightPath.close();
      leftHighlightPaint.setShader(new LinearGradient(0, 0, 0, height, 0x10FFFFFF, 0x05FFFFFF, Shader.TileMode.CLAMP));

      rightShadowPath = new Path();
      // For 600x300 this triangle is (0,250), (333,240), (0,285), on the left edge.
      rightShadowPath.moveTo(0, (int) (height / 1.2));
      rightShadowPath.lineTo((int) (width / 1.8), (int) (height / 1.25));
      rightShadowPath.lineTo(0, (int) (height / 1.05));
      rightShadowPath.close();
      rightShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      rightHighlightPath = new Path();
      rightHighlightPath.moveTo(0, (int) (height / 1.2));
      rightHighlightPath.lineTo((int) (width / 1.8), (int) (height / 1.25));
      // For 600x300 this quad is (0,250), (333,240), (600,300), (400,300), reaching the bottom
      // right corner.
      rightHighlightPath.lineTo(width, height);
      rightHighlightPath.lineTo((int) (width / 1.5), height);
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
