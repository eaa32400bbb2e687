/*
 * Turns a piece swiped up out of the colour strip into a drag: it removes the piece from the
 * adapter, builds a DragShadowView sized to the board's zoom and centred on the finger, and arms
 * the activity's TouchHandler with a fresh TouchState whose listener is the activity and whose tag
 * is the triangle. The handler is fully set up before the first onTouchMove call, and the light
 * tip is rescheduled for this piece last.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

import com.no.poly.artbook.relax.draw.color.view.DisplayUtils;
import com.no.poly.artbook.relax.draw.color.view.DragLayer;
import com.no.poly.artbook.relax.draw.color.view.DragShadowView;
import com.no.poly.artbook.relax.draw.color.view.PolyArtProject;
import com.no.poly.artbook.relax.draw.color.view.PolyLightTipsView;
import com.no.poly.artbook.relax.draw.color.view.PolyRvAdapter;
import com.no.poly.artbook.relax.draw.color.view.PolySelectView;
import com.no.poly.artbook.relax.draw.color.view.PolyTriangle;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.TouchHandler;
import com.no.poly.artbook.relax.draw.color.view.Touchable;

/**
* A view has been dragged out from the color pane.
*/
final class SwipeUpCallback implements PolyRvAdapter.OnSwipeUpListener {

    final PolyActivity activity;

    SwipeUpCallback(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSwipeUp(View view, PolyTriangle triangle) {
        SoundManager.SingletonHolder.getInstance().playSound(1, true);
        // Together with the handler's active flag set below, this lets DragLayer intercept the
        // rest of the gesture instead of the strip.
        activity.dragLayer.dragging = true;
        activity.polyRvAdapter.removeAt(triangle.stripPosition);
        activity.polyRvAdapter.notifyDataSetChanged();
        // Fills viewLocation with the swiped view's position in drag layer coordinates: index 0 is
        // x and index 1 is y.
        activity.dragLayer.getLocationInDragLayer(view, activity.viewLocation);
        // Shadow size follows the board zoom: a triangle 40 wide at scale 1.5 gives a 60 pixel
        // shadow.
        float scale = activity.touchView.getScaleMatrixScaleX();
        float viewX = activity.viewLocation[0];
        float viewY = activity.viewLocation[1];
        activity.tempRect.set(activity.viewLocation[0], activity.viewLocation[1], activity.viewLocation[0] + view.getWidth(), activity.viewLocation[1] + view.getHeight());
        float width = triangle.width * scale;
        float height = triangle.height * scale;
        TouchHandler touchHandler = activity.dragHelper;
        PolyArtProject polyArtProject = activity.polyData;
        float finalScale = activity.touchView.getFinalScale();
        PolySelectView selectView = (PolySelectView) view;
        float textSize = selectView.getTextSize();
        float marginL = selectView.getMarginL();
        float marginT = selectView.getMarginT();

        // Offset of the drag shadow above the finger, shrinking as the zoom grows.
        float topInsetDp = (160F - (finalScale - 1.0F) / (polyArtProject.maxZoom / polyArtProject.zoomLevel - 1.0F) * 100F);
        // Worked example: with maxZoom/zoomLevel at 3 and finalScale at 2, the value is 160 -
        // 1/2 * 100 = 110 before dpToPx. It is 160 at finalScale 1 and 60 at finalScale 3.
        touchHandler.topInset = DisplayUtils.dpToPx(touchHandler.activity, topInsetDp);
        touchHandler.active = true;
        touchHandler.touchState = new Touchable.TouchState();
        touchHandler.touchState.handled = false;
        // Finger offset inside the swiped view: down at x 120 over a view at x 100 gives startX
        // 20.
        touchHandler.touchState.startX = touchHandler.downX - viewX;
        touchHandler.touchState.startY = touchHandler.downY - viewY;
        touchHandler.touchState.listener = activity;
        touchHandler.touchState.tag = triangle;

        DragShadowView dragShadow = new DragShadowView(touchHandler.activity, triangle.index, width, height, finalScale);
        touchHandler.touchState.dragger = dragShadow;
        // The shadow copies the strip view's text size and margins so it looks like the piece it
        // replaces.
        dragShadow.setSelectViewTextSize(textSize);
        dragShadow.setSelectViewMarginL(marginL);
        dragShadow.setSelectViewMarginT(marginT);
        // The anchor is the finger point with topInset added to y.
        int anchorX = (int) touchHandler.downX;
        int anchorY = (int) (touchHandler.downY + touchHandler.topInset);
        dragShadow.dragLayer.addView(dragShadow);
        DragLayer.LayoutParams layoutParams = new DragLayer.LayoutParams();
        layoutParams.width = (int) dragShadow.width;
        layoutParams.height = (int) dragShadow.height;
        layoutParams.draggable = true;
        // Half the size as drag offset centres the shadow on the anchor: width 60, anchor x 200
        // and paddingX 5 give translation 200 - 30 - 5 = 165.
        dragShadow.dragOffsetX = layoutParams.width / 2;
        dragShadow.dragOffsetY = layoutParams.height / 2;
        dragShadow.setLayoutParams(layoutParams);
        dragShadow.setTranslationX(anchorX - dragShadow.dragOffsetX - dragShadow.paddingX);
        dragShadow.setTranslationY(anchorY - dragShadow.dragOffsetY - dragShadow.paddingY);
        // Feeds the handler the down point at once, before any real ACTION_MOVE arrives.
        touchHandler.onTouchMove(touchHandler.downX, touchHandler.downY);
        boolean noneCompleted;
        if (activity.polyData.completedIndexes.size() == 0) {
            noneCompleted = true;
        } else {
            noneCompleted = false;
        }
        PolyLightTipsView tipsView = activity.lightTipsView;
        // The pending tip is hidden and pointed at this piece; message 0 comes back after 4 s
        // while no piece is completed, else after 8 s.
        tipsView.hideTip();
        tipsView.tipIndex = triangle.index;
        if (noneCompleted) {
            tipsView.delayHandler.sendEmptyMessageDelayed(0, 4000L);
            return;
        }
        tipsView.delayHandler.sendEmptyMessageDelayed(0, 8000L);

    }
}
