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
    public final void onSwipeUp(View view, PolyTriangle g) {
        SoundManager.SingletonHolder.getInstance().playSound(1, true);
        activity.dragLayer.dragging = true;
        activity.polyRvAdapter.removeAt(g.stripPosition);
        activity.polyRvAdapter.notifyDataSetChanged();
        // Fills matrixValues with the swiped view's position in drag layer coordinates: index 0 is
        // x and index 1 is y.
        activity.dragLayer.getLocationInDragLayer(view, activity.matrixValues);
        float maxzoomlevel = activity.touchView.getScaleMatrixScaleX();
        float scrollX = activity.matrixValues[0];
        float scrollY = activity.matrixValues[1];
        activity.tempRect.set(activity.matrixValues[0], activity.matrixValues[1], activity.matrixValues[0] + (float)view.getWidth(), activity.matrixValues[1] + (float)view.getHeight());
        // The shadow size is the triangle size times the current zoom. A 40 by 30 triangle at
        // scale 2 gives 80 by 60.
        float area = (float) g.width * maxzoomlevel;
        float height = (float) g.height * maxzoomlevel;
        TouchHandler touchhandler = activity.dragHelper;
        PolyArtProject polyArtProject = activity.polyData;
        float finalScale = activity.touchView.getFinalScale();
        int mode = TouchHandler.sMode;
        PolySelectView selectView = (PolySelectView) view;
        float textSize = selectView.getTextSize();
        float marginL = selectView.getMarginL();
        float marginT = selectView.getMarginT();
        for (Object pending : touchhandler.pendingObjects) {}

        // Offset of the drag shadow above the finger, shrinking as the zoom grows.
        float f5 = (160F - (finalScale - 1.0F) / (polyArtProject.maxZoom / polyArtProject.zoomLevel - 1.0F) * 100F);
        // Worked example: with maxZoom/zoomLevel at 3 and finalScale at 2, the value is 160 -
        // 1/2 * 100 = 110 before dpToPx. It is 160 at finalScale 1 and 60 at finalScale 3.
        touchhandler.topInset = DisplayUtils.dpToPx(touchhandler.activity, f5);
        touchhandler.active = true;
        touchhandler.touchState = new Touchable.TouchState();
        touchhandler.touchState.handled = false;
        // The start point is the finger's offset inside the swiped view, so the drag keeps that
        // grip. A down x of 120 with the view at 100 gives 20.
        touchhandler.touchState.startX = touchhandler.downX - scrollX;
        touchhandler.touchState.startY = touchhandler.downY - scrollY;
        touchhandler.touchState.listener = activity;
        touchhandler.touchState.tag = g;

        int index = g.index;
        Touchable.TouchState touchstate = touchhandler.touchState;
        DragShadowView dragshadowview = new DragShadowView(touchhandler.activity, index, area, height, finalScale);
        touchstate.dragger = dragshadowview;
        dragshadowview.setSelectViewTextSize(textSize);
        dragshadowview.setSelectViewMarginL(marginL);
        dragshadowview.setSelectViewMarginT(marginT);
        int i = (int) touchhandler.downX;
        // The shadow's anchor is the touch point, shifted by topInset on y.
        int j = (int) (touchhandler.downY + touchhandler.topInset);
        dragshadowview.dragLayer.addView(dragshadowview);
        DragLayer.LayoutParams layoutparams = new DragLayer.LayoutParams();
        layoutparams.width = (int) dragshadowview.width;
        layoutparams.height = (int) dragshadowview.height;
        layoutparams.draggable = true;
        // The offsets are half the size, so the shadow is centred on the anchor, less its padding.
        // A width of 80 gives an x offset of 40.
        dragshadowview.dragOffsetX = layoutparams.width / 2;
        dragshadowview.dragOffsetY = layoutparams.height / 2;
        dragshadowview.setLayoutParams(layoutparams);
        dragshadowview.setTranslationX(i - dragshadowview.dragOffsetX - dragshadowview.paddingX);
        dragshadowview.setTranslationY(j - dragshadowview.dragOffsetY - dragshadowview.paddingY);
        // A first move at the down point positions the shadow and drag state before any real move
        // event arrives.
        touchhandler.onTouchMove(touchhandler.downX, touchhandler.downY);
        boolean flag;
        if (activity.polyData.completedIndexes.size() == 0) {
            flag = true;
        } else {
            flag = false;
        }
        PolyLightTipsView polylighttipsview = activity.lightTipsView;
        int k = g.index;
        // Reschedules the tip for this triangle's index: after 4 s while no index is completed
        // yet, otherwise after 8 s.
        polylighttipsview.hideTip();
        polylighttipsview.tipIndex = k;
        if (flag) {
            polylighttipsview.delayHandler.sendEmptyMessageDelayed(0, 4000L);
            return;
        }
        polylighttipsview.delayHandler.sendEmptyMessageDelayed(0, 8000L);

    }
}
