/*
 * Linear layout with a fixed background colour that paints six translucent gradient shapes behind
 * its children. A shadow and highlight pair sits near the lower left, another near the lower
 * right, and a third pair forms a stripe across the upper part. Every corner is a fraction of the
 * view's width and height. The shapes are built on the first draw after a layout and cached until
 * the next layout clears them.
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
public class EinstellungenLinearLayout extends LinearLayout {

  public EinstellungenLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setBackgroundResource(R.color.backgroundCst);
  }

  private final Paint leftShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint leftHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint rightShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint rightHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * The stripe pair has its own paints, so its shaders are set independently of the corner shapes.
   */
  private final Paint stripeShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint stripeHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Cached shapes; null means they must be rebuilt from the current size on the next draw.
   */
  private Path leftShadowPath;
  private Path leftHighlightPath;
  private Path rightShadowPath;
  private Path rightHighlightPath;
  private Path stripeShadowPath;
  private Path stripeHighlightPath;

  @Override
  protected void dispatchDraw(Canvas canvas) {

    // One null check covers all six paths, because onLayout clears them together and this block
    // sets them together.
    if (leftShadowPath == null) {
      int width = this.getWidth();
      int height = this.getHeight();

      leftShadowPath = new Path();
      // For a 600x300 view the left shadow triangle is (0,250), (120,279), (272,272), with int
      // casts truncating 272.7 to 272.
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
      // For 600x300 the right shadow runs (521,300), (461,230), (600,277), (600,300), filling the
      // bottom right corner.
      rightShadowPath.lineTo(width, (int) (height / 1.08));
      rightShadowPath.lineTo(width, height);
      rightShadowPath.close();
      rightShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x15FFFFFF, 0x20FFFFFF, Shader.TileMode.CLAMP));

      rightHighlightPath = new Path();
      rightHighlightPath.moveTo((int) (width / 1.15), height);
      rightHighlightPath.lineTo((int) (width / 1.3), (int) (height / 1.3));
      rightHighlightPath.lineTo(width, (int) (height / 2.2));
      rightHighlightPath.lineTo(width, (int) (height / 1.5));
      rightHighlightPath.close();
      rightHighlightPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      stripeShadowPath = new Path();
      // For 600x300 the stripe shadow is (0,28), (352,46), (576,108) and the stripe highlight is
      // (0,69), (352,46), (0,28), so the two triangles share the edge from (0,28) to (352,46).
      stripeShadowPath.moveTo(0, (int) (height / 10.5));
      stripeShadowPath.lineTo((int) (width / 1.7), (int) (height / 6.5));
      stripeShadowPath.lineTo((int) (width / 1.04), (int) (height * 0.36));
      stripeShadowPath.close();
      stripeShadowPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));

      stripeHighlightPath = new Path();
      stripeHighlightPath.moveTo(0, (int) (height / 4.3));
      stripeHighlightPath.lineTo((int) (width / 1.7), (int) (height / 6.5));
      stripeHighlightPath.lineTo(0, (int) (height / 10.5));
      stripeHighlightPath.close();
      stripeHighlightPaint.setShader(new LinearGradient(0, 0, 0, height, 0x20FFFFFF, 0x15FFFFFF, Shader.TileMode.CLAMP));
    }

    // Shapes are painted before super.dispatchDraw, so the children are drawn over them.
    canvas.drawPath(leftShadowPath, leftShadowPaint);
    canvas.drawPath(leftHighlightPath, leftHighlightPaint);
    canvas.drawPath(rightShadowPath, rightShadowPaint);
    canvas.drawPath(rightHighlightPath, rightHighlightPaint);
    canvas.drawPath(stripeShadowPath, stripeShadowPaint);
    canvas.drawPath(stripeHighlightPath, stripeHighlightPaint);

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
    stripeShadowPath = null;
    stripeHighlightPath = null;
  }

}
