/*
 * Routes a drag gesture over a list of touch targets and scrolls when the finger rests near a
 * screen edge. Each move hit-tests the items from last to first, hands the shared TouchState to
 * the item under the finger and lets it claim the move. When no item claims it, the point is
 * checked against four edge zones and an EdgeScrollTask is posted to handler. onTouchUp and
 * cancelTouch report the outcome through the state's listener, and endTouch clears the drag and
 * any pending scroll. touchState must be set before any move, release or cancel.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

import java.util.ArrayList;

public final class TouchHandler {
    public static int sLevel = 1;
    public static int sMode;
    public ArrayList<Touchable> items = new ArrayList<>();
    public PolyActivity activity;
    public boolean active;
    private Rect visibleRect = new Rect();
    public View view;
    /**
     * Width in pixels of each edge strip, read from the scroll_zone dimension.
     */
    public int scrollZone;
    /**
     * 0 while no edge scroll is pending and 1 while one is posted; a new scroll is posted only
     * from 0.
     */
    public int scrollState = 0;
    public EdgeScrollTask scrollTask = new EdgeScrollTask();
    public Handler handler;
    public float downX, downY;
    public Touchable current;

    /**
     * Reused buffers: tmpPoint receives an item's offset and then the item-local touch point, and
     * tmpBounds receives the item's bounds.
     */
    private final float[] tmpPoint = new float[2];
    private RectF tmpBounds = new RectF();
    /**
     * Raw point of the previous move, which EdgeScrollTask replays; totalDistance is the path
     * length since the last scroll, cut to int on each move.
     */
    private float[] lastPoint = new float[2];
    private int totalDistance = 0;

    public ArrayList<Object> pendingObjects = new ArrayList<>();
    public EdgeScrollListener listener;
    public Point screenSize = new Point();
    public Touchable.TouchState touchState;
    public long lastTouchTime = -1L;
    /**
     * Pixels subtracted from y before the drag view is positioned, set to 160 dp.
     */
    public int topInset;

    // Scrolls once the touch has stayed in an edge zone; direction 0-3 is left, right, up, down
    final class EdgeScrollTask implements Runnable {
        int direction;

        EdgeScrollTask() {
        }

        /**
         * With no listener set, scrollState stays 1, so no further scroll is posted until
         * cancelScroll. Otherwise the last move is replayed at its raw touch point after each
         * scroll, so holding in the zone keeps scrolling.
         */
        public final void run() {
            if(TouchHandler.this.listener != null) {
                if(this.direction == 0) {
                    TouchHandler.this.listener.onScrollLeft();
                } else if(this.direction == 1) {
                    TouchHandler.this.listener.onScrollRight();
                } else if(this.direction == 2) {
                    TouchHandler.this.listener.onScrollUp();
                } else if(this.direction == 3) {
                    TouchHandler.this.listener.onScrollDown();
                }

                TouchHandler.this.scrollState = 0;
                TouchHandler.this.totalDistance = 0;
                if(TouchHandler.this.active) {
                    TouchHandler.this.onTouchMove(lastPoint[0], lastPoint[1]);
                }
            }
        }
    }

    /**
     * The handler binds to the constructing thread's looper, and screenSize is read once here.
     */
    public TouchHandler(PolyActivity activity) {
        this.activity = activity;
        handler = new Handler();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        scrollZone = activity.getResources().getDimensionPixelSize(R.dimen.scroll_zone);
        topInset = DisplayUtils.dpToPx(activity, 160.0F);
    }

    /**
     * Removing the callbacks first means a scroll that is posted but has not run never fires.
     */
    private void cancelScroll() {
        handler.removeCallbacks(scrollTask);
        if (scrollState == 1) {
            scrollState = 0;
            scrollTask.direction = 1;
        }
    }

    public final boolean onTouchMove(float x, float y) {
        // touchState and its dragger must be non-null here; the drag view follows the raw point
        // shifted up by topInset.
        touchState.dragger.updatePosition(x, y - topInset);

        Touchable touchable = findItemAt(x, y);
        if(touchable != null) {
            // When the finger passes onto a different item, the old one is reset and the new one
            // receives the shared state before it is asked to accept.
            if(current != touchable) {
                if(current != null) {
                    current.reset();
                }

                touchable.setTouchState(touchState);
            }

            // An item that accepts the move keeps it as current and skips edge scrolling for this
            // move.
            if(touchable.onTouchDown(touchState)) {
                current = touchable;
                return true;
            }
        } else if(current != null) {
            current.reset();
        }

        // current ends as the hovered item even when it declined, or as null over empty space.
        current = touchable;
        int delay = 500;
        int scrollTouchSlop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        // Adds the straight-line distance from the previous move, and the first move measures from
        // (0, 0). After each scroll EdgeScrollTask resets the total to 0 and replays the same
        // point, which adds 0, so a held finger scrolls again after 10 ms. A finger that moved at
        // least the window touch slop since the last scroll waits 500 ms.
        double distance = this.totalDistance;
        double pow1 = Math.pow((this.lastPoint[0] - x), 2.0D);
        double pow2 = Math.pow((this.lastPoint[1] - y), 2.0D);
        distance += Math.sqrt((pow1 + pow2));
        this.totalDistance = (int)distance;
        this.lastPoint[0] = x;
        this.lastPoint[1] = y;
        if(totalDistance < scrollTouchSlop) {
            delay = 10;
        }

        // Zones are tested left, right, top, then bottom, so a corner scrolls horizontally. A
        // pending scroll keeps its direction when the finger moves into another zone, and leaving
        // every zone cancels it.
        if(x < scrollZone) {
            if(scrollState == 0) {
                this.scrollState = 1;
                this.scrollTask.direction = 0;
                this.handler.postDelayed(this.scrollTask, delay);
            }
        } else if(x > screenSize.x - scrollZone) {
            if(this.scrollState == 0) {
                this.scrollState = 1;
                this.scrollTask.direction = 1;
                this.handler.postDelayed(this.scrollTask, delay);
            }
        } else if(y < this.scrollZone) {
            if(this.scrollState == 0) {
                this.scrollState = 1;
                this.scrollTask.direction = 2;
                this.handler.postDelayed(this.scrollTask, delay);
            }
        } else if(y > screenSize.y - scrollZone) {
            if(scrollState == 0) {
                this.scrollState = 1;
                this.scrollTask.direction = 3;
                this.handler.postDelayed(this.scrollTask, delay);
            }
        } else {
            this.cancelScroll();
        }

        return false;
    }

    /**
     * The item under the release point is reset and asked again, and it gets onTap with a true
     * result only if it accepts. With no item there, the listener still receives false.
     */
    public final void onTouchUp(float x, float y) {
        Touchable touchable = findItemAt(x, y);
        boolean result = false;
        if(touchable != null) {
            touchState.handled = true;
            touchable.reset();
            if(touchable.onTouchDown(touchState)) {
                touchable.onTap(touchState);
                result = true;
            }
        }

        this.touchState.listener.onTouchResult(touchState, result);
    }

    private Touchable findItemAt(float x, float y) {
        // On a hit, touchState.x and y become the point relative to the item's offset.
        Touchable touchable = hitTestItem(x, y, tmpPoint);
        touchState.x = tmpPoint[0];
        touchState.y = tmpPoint[1];
        return touchable;
    }

    private Touchable hitTestItem(float x, float y, float[] array) {
        RectF bounds = tmpBounds;

        // Walks from the end of the list, so a later item wins where bounds overlap.
        for(int i = items.size() - 1; i >= 0; --i) {
            Touchable touchable = items.get(i);
            touchable.getBounds(bounds);
            touchable.getOffset(array);
            // getBounds gives bounds in the item's own space, and shifting them by its offset puts
            // them in touch coordinates. With an offset of (100, 50) and a touch at (130, 70), the
            // local point is (30, 20).
            bounds.offset(array[0] - 0.0F, array[1] - 0.0F);
            touchState.x = x;
            touchState.y = y;
            if(bounds.contains(x, y)) {
                array[0] = x - array[0];
                array[1] = y - array[1];
                return touchable;
            }
        }

        return null;
    }

    public final void cancelTouch() {
        if(this.active) {
            if(current != null) {
                current.reset();
            }

            // A canceled touch is flagged canceled and handled but not finished, so endTouch
            // detaches the drag view.
            touchState.finished = false;
            touchState.canceled = true;
            touchState.handled = true;
            touchState.listener.onTouchResult(touchState, false);
        }

        this.endTouch();
    }

    /**
     * A second call does nothing once active is false. A pending edge scroll is dropped. The drag
     * view is detached only when the touch did not finish, and it is cleared in both cases.
     */
    public final void endTouch() {
        if(active) {
            active = false;
            cancelScroll();
            boolean finished = false;
            if(touchState.dragger != null) {
                finished = touchState.finished;
                if(!finished) {
                    touchState.dragger.detachFromLayer();
                }

                touchState.dragger = null;
            }

            if(!finished) {
                for(Object o : pendingObjects) {
                }
            }
        }
    }

    public final void finishWith(DragShadowView drag) {
        drag.detachFromLayer();

        for(Object o : pendingObjects) {
        }

    }

    public final float[] clampToVisible(float x, float y) {
        // Clamps to the drag layer's visible rectangle, whose right and bottom edges are
        // exclusive: with a rect of 0, 0, 1080, 1920, x = 2000 becomes 1079.
        activity.dragLayer.getLocalVisibleRect(this.visibleRect);

        clampedPoint[0] = Math.max(visibleRect.left, Math.min(x, visibleRect.right - 1));
        clampedPoint[1] = Math.max(visibleRect.top, Math.min(y, visibleRect.bottom - 1));
        return clampedPoint;
    }

    /**
     * The same array is returned on every call, so callers must copy the values before calling
     * again.
     */
    private float[] clampedPoint = new float[2];
}
