/*
 * Highlights one triangle, chosen by tipIndex, with a white fill that blinks twice over 1500 ms
 * and repeats after a 3 s pause for as long as a tip is shown. The cycle runs through
 * delayHandler: message 0 builds and starts a new animator, whose updates set the paint alpha and
 * redraw, and whose end queues the next message. hideTip breaks the loop by clearing tipIndex,
 * dropping queued messages and cancelling the running animator.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.hlgame.no.poly.R;

public class PolyLightTipsView extends PolyDefaultView {
    private static int dotSize = 120;
    private ValueAnimator tipAnimator;
    Paint highlightPaint;
    /**
     * 1-based index of the triangle to highlight, or -1 when no tip is shown.
     */
    public int tipIndex;
    private Paint basePaint;
    private Bitmap blurBitmap;
    private Paint circlePaint;
    private Paint glowPaint;
    private Path highlightPath;
    @SuppressLint({"HandlerLeak"})
    public Handler delayHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                // A new animator is made for each cycle, and the field then points at the latest
                // one so hideTip can cancel it.
                tipAnimator = new ValueAnimator();
                tipAnimator.setDuration(1500);
                // The values 0, 1, 0, 1, 0 give two full blinks; at a value of 0.5 the alpha is
                // (int) 127.5 = 127.
                tipAnimator.setFloatValues(0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
                tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        highlightPaint.setAlpha((int) (255.0f * ((Float) valueAnimator.getAnimatedValue()).floatValue()));
                        invalidate();
                    }
                });
                tipAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Repeat the blink after a pause while a tip is still shown
                        if (tipIndex != -1) {
                            delayHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                    }
                });
                tipAnimator.start();
            }
        }
    };

    private PolyLightTipsView(Context context, AttributeSet attributeSet, byte b) {
        super(context, attributeSet, (byte) 0);
        this.basePaint = new Paint();
        this.circlePaint = new Paint();

        this.basePaint.setAntiAlias(true);

        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(0xffffffff);

        dotSize = activity.getResources().getDimensionPixelSize(R.dimen.lightdot);

        this.blurBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.blurdot);

        this.glowPaint = new Paint();
        this.glowPaint.setAntiAlias(true);
        this.glowPaint.setColor(0x22ffffff);

        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(0xffffffff);

        this.highlightPath = new Path();

        this.tipIndex = -1;
    }

    public PolyLightTipsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, (byte) 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.translate(getScaleMatrixTransX(), getScaleMatrixTransY());

        if (tipIndex != -1) {
            // tipIndex is 1-based, so index 3 reads the third triangle; a triangle that is already
            // filled gets no highlight.
            PolyTriangle triangle = getPolyAreaDataList().get(tipIndex - 1);
            if (!triangle.filled) {
                float pointAx = triangle.vertexA.x * getScaleMatrixScaleX();
                float pointAy = triangle.vertexA.y * getScaleMatrixScaleY();
                float pointBx = triangle.vertexB.x * getScaleMatrixScaleX();
                float pointBy = triangle.vertexB.y * getScaleMatrixScaleY();
                float pointCx = triangle.vertexC.x * getScaleMatrixScaleX();
                float pointCy = triangle.vertexC.y * getScaleMatrixScaleY();
                this.highlightPath.reset();
                this.highlightPath.moveTo(pointAx, pointAy);
                this.highlightPath.lineTo(pointBx, pointBy);
                this.highlightPath.lineTo(pointCx, pointCy);
                this.highlightPath.close();
                RectF rectF = new RectF();
                // The bounds are checked against visibleRect, so a triangle outside the view is
                // not drawn.
                this.highlightPath.computeBounds(rectF, false);
                if (RectF.intersects(this.visibleRect, rectF)) {
                    canvas.drawPath(this.highlightPath, this.highlightPaint);
                }
            }
        }

        canvas.restore();
    }

    public final void hideTip() {
        // Cleared first, so the end callback of the cancelled blink queues no repeat.
        this.tipIndex = -1;
        // Drops any repeat already queued for the pause.
        this.delayHandler.removeMessages(0);
        if (this.tipAnimator != null) {
            this.tipAnimator.cancel();
            this.tipAnimator = null;
            // The alpha is reset so a later draw shows no leftover highlight; when no animator is
            // alive, nothing is redrawn here.
            this.highlightPaint.setAlpha(0);
            invalidate();
        }
    }
}
