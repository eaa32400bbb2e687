/*
 * Draws one square streak that flies diagonally down and to the right, while its tail shrinks and
 * it fades in and out. Callers must first call randomizePosition, which picks a start point near a
 * rectangle's center and loads the glow bitmap; onDraw draws nothing until that has run.
 * startAnimation then shows the view and, after a delay, drives the shared offset, tail and alpha
 * fields with a value animator, redrawing on each frame. When the animation ends, the view is
 * hidden and the glow bitmap is recycled.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.hlgame.no.poly.R;

import java.util.Random;

public class BgMeteorView extends View {

  private Paint paint;

  private Point position;

  private Bitmap shineBitmap;

  /**
   * These sizes are converted from dp once per instance, during field initialization, after the
   * View constructor has set the context.
   */
  private final float halfSize = DisplayUtils.dpToPx(getContext(), 1.75f);
  private final float maxTailLength = DisplayUtils.dpToPx(getContext(), 28);
  private final float travelX = DisplayUtils.dpToPx(getContext(), 136.8f);
  private final float travelY = DisplayUtils.dpToPx(getContext(), 109.8f);
  private final int spawnOffset = DisplayUtils.dpToPx(getContext(), 20);
  private final int glowPadding = DisplayUtils.dpToPx(getContext(), 12);

  /**
   * Per-frame state written by the animator and read by onDraw; alpha starts at 0, so a draw
   * before any animation update is fully transparent.
   */
  private float tailLength = maxTailLength;
  private float offsetX = 0f;
  private float offsetY = 0f;
  private float alpha = 0f;

  private boolean ready = false;

  public BgMeteorView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 0.7f));
  }

  public final void randomizePosition(Rect targetBounds, int corner) {
    final int x, y;
    Random randomX = new Random((new Random()).nextInt());
    Random randomY = new Random((new Random()).nextInt());
    // The corner picks the quadrant: 1 is right of and below the center, 2 left and below, 3 left
    // and above, any other value right and above. The random spread is a third or half of the
    // width and a quarter or half of the height, pushed a further spawnOffset out. Random.nextInt
    // throws for a zero bound, so targetBounds must be at least 3 px wide and 4 px tall to suit
    // every corner.
    switch (corner) {
      case 1:
        x = targetBounds.centerX() + (randomX.nextInt(targetBounds.width() / 3)) + spawnOffset;
        y = targetBounds.centerY() + (randomY.nextInt(targetBounds.height() / 4)) + spawnOffset;
        break;
      case 2:
        x = targetBounds.centerX() - (randomX.nextInt(targetBounds.width() / 2)) - spawnOffset;
        y = targetBounds.centerY() + (randomY.nextInt(targetBounds.height() / 4)) + spawnOffset;
        break;
      case 3:
        x = targetBounds.centerX() - (randomX.nextInt(targetBounds.width() / 2)) - spawnOffset;
        y = targetBounds.centerY() - (randomY.nextInt(targetBounds.height() / 2)) - spawnOffset;
        break;
      default:
        x = targetBounds.centerX() + (randomX.nextInt(targetBounds.width() / 3)) + spawnOffset;
        y = targetBounds.centerY() - (randomY.nextInt(targetBounds.height() / 2)) - spawnOffset;
        break;
    }
    position = new Point(x, y);
    // Decoded on each call; ready is set last, so onDraw never reads a null position.
    shineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_meteor_shine);
    ready = true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!ready) return;
    RectF rect = new RectF(
        position.x - halfSize + offsetX,
        position.y - halfSize + offsetY,
        position.x + halfSize + offsetX,
        position.y + halfSize + offsetY
    );
    // One paint, and so one alpha, is used for the glow bitmap, the square and the tail.
    paint.setAlpha((int) (alpha * 255f));
    if (shineBitmap != null && !shineBitmap.isRecycled()) {
      // Moves each edge out by half of (glowPadding minus the square's side), making the glow
      // glowPadding wide and centred on the square: about 12 dp against a 3.5 dp square.
      RectF glowRect = new RectF(
          rect.left - ((glowPadding - rect.width()) / 2f),
          rect.top - ((glowPadding - rect.height()) / 2f),
          rect.right + ((glowPadding - rect.width()) / 2f),
          rect.bottom + ((glowPadding - rect.height()) / 2f)
      );
      canvas.drawBitmap(shineBitmap, null, glowRect, paint);
    }
    canvas.drawRect(rect, paint);
    // The tail runs up and to the left from the square's top-left corner, opposite to the
    // direction of travel.
    canvas.drawLine(
        rect.left,
        rect.top,
        rect.left - tailLength,
        rect.top - tailLength,
        paint
    );
  }

  /**
   * The view becomes visible at once, but the animation starts only 400 ms plus delay later.
   */
  public final void startAnimation(long delay) {
    setVisibility(VISIBLE);
    postDelayed(new Runnable() {
      @Override
      public final void run() {

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(2000L);
        animator.setFloatValues(1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public final void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // The value runs from 1 to 0, so the tail shrinks to nothing while the offsets grow to
            // travelX and travelY.
            tailLength = maxTailLength * value;
            offsetX = travelX * (1f - value);
            offsetY = travelY * (1f - value);
            // |4v² − 4v| equals 4v(1 − v) on 0..1, so alpha is 0 at both ends and peaks at 1 when
            // v is 0.5; v = 0.25 gives 0.75.
            alpha = Math.abs((value * (4f * value)) - (4f * value));
            invalidate();
          }
        });
        animator.addListener(new AnimatorListenerAdapter() {
          @Override
          public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // ready stays true, so after this onDraw skips only the glow until randomizePosition
            // loads a new bitmap.
            setVisibility(View.GONE);
            if (shineBitmap != null && !shineBitmap.isRecycled()) {
              shineBitmap.recycle();
              shineBitmap = null;
            }
          }
        });
        animator.start();
      }
    }, 400L + delay);
  }
}
