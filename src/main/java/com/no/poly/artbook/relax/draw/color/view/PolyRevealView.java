/*
 * Base view that draws dots, given by subclasses as dp offsets, around a target rectangle and then
 * plays a timed reveal. After 400 ms it fades in, slides to the start position, slides to the end
 * position, fades out and hides itself. Each step class starts the next one from its animator end
 * action. Subclasses supply the offsets, color, radius and the two horizontal translations.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class PolyRevealView extends View {
    private List<PointF> points = new ArrayList<>();

    private boolean visible = false;

    private Paint paint = new Paint();

    public PolyRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
    }

    public void setPolyRect(Rect rect) {
        for (float[] polygon : getPolygons()) {
            // Offsets convert from dp and are measured from the rectangle's center, with every dot
            // pushed a further 45 dp down.
            PointF p = new PointF(DisplayUtils.dpToPx(getContext(), polygon[0]) + rect.exactCenterX(),
                    DisplayUtils.dpToPx(getContext(), polygon[1]) + rect.exactCenterY() + DisplayUtils.dpToPx(getContext(), 45f));
            points.add(p);
        }
        this.visible = true;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                // Alpha is zeroed just before animating so the fade-in starts from fully
                // transparent.
                setAlpha(0);
                animate().
                        alpha(1.0f).
                        setStartDelay(0).
                        setDuration(369).
                        withEndAction(new SlideToStartStep(PolyRevealView.this)).
                        start();
            }
        }, 400L
        );
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Dots are painted only after setPolyRect has filled the points and set this flag.
        if (visible) {
            for (PointF point : points) {
                paint.setColor(getColor());

                canvas.drawCircle(point.x, point.y, getRadius(), paint);
            }
        }
    }

    abstract float[][] getPolygons();

    abstract int getColor();

    abstract float getRadius();

    abstract float getStartX();

    abstract float getEndX();
}
