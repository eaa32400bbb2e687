/*
 * Shows a RecyclerView in a card with a triangular arrow, as a Dialog placed next to an anchor
 * view, taking sizes, colours, style and alignment from a PopupBuilder. The constructor builds a
 * LinearLayout with the arrow before or after the card, sets it as the dialog content with a first
 * window size, and registers a one-shot layout listener. show records the anchor, sets the
 * window's x and y from the anchor's position, attaches the builder's layout manager and adapter,
 * and shows the dialog. The listener then measures the list, caps the height to the builder height
 * and the room around the anchor, places the arrow and resizes the window.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hlgame.no.poly.R;

public final class CategoryPopupWindow {
    /**
     * Rewritten by updateWindow, which the constructor calls, and read by show to decide whether x
     * counts from the left or the right edge.
     */
    int gravity = Gravity.TOP | Gravity.LEFT;
    public Dialog dialog;
    /**
     * Static, so every popup shares it; it is used only when the builder's arrowSize is zero or
     * negative.
     */
    public static float arrowRatio = 0.1f;
    private Activity activity;
    private PopupBuilder builder;
    private LinearLayout container;
    private LinearLayout contentLayout;
    private CardView cardView;
    private RecyclerView recyclerView;
    private View arrowView;
    private View anchorView;
    private int arrowSize;
    private int containerWidth;
    /**
     * Popup height worked out by the layout listener; it stays zero until that listener has run.
     */
    private int currentHeight;

    private CategoryPopupWindow(Activity activity, PopupBuilder builder) {
        this.activity = activity;
        this.builder = builder;
        // Fallback arrow size: for a builder width of 400 and no arrowSize, the arrow is 400 * 0.1
        // = 40 pixels square.
        if (this.builder.arrowSize <= 0) {
            this.arrowSize = (int) (this.builder.width * arrowRatio);
        } else {
            this.arrowSize = this.builder.arrowSize;
        }
        if (this.builder.dimBackground) {
            dialog = new Dialog(this.activity, R.style.J_DIalog_Style_Dim_enable);
        } else {
            dialog = new Dialog(this.activity, R.style.J_DIalog_Style_Dim_disable);
        }
        container = new LinearLayout(this.activity);
        // STYLE_BELOW and 13 stack the arrow and the card vertically, so the width is the list's.
        // Side styles put the arrow beside the card, so a width of 400 with a 40 arrow gives 440.
        if (this.builder.style == PopupBuilder.STYLE_BELOW || this.builder.style == 13) {
            container.setOrientation(LinearLayout.VERTICAL);
            containerWidth = this.builder.width;
        } else {
            container.setOrientation(LinearLayout.HORIZONTAL);
            containerWidth = this.builder.width + this.arrowSize;
        }
        // Builder height if positive, else wrap content; the layout listener later replaces it
        // with the measured, capped height.
        container.setLayoutParams(new ViewGroup.LayoutParams(containerWidth, this.builder.height > 0 ? this.builder.height : LinearLayout.LayoutParams.WRAP_CONTENT));
        // Adding the arrow before the card is inflated makes it the first child: above the card
        // for STYLE_BELOW, left of it for 14.
        if (this.builder.style == PopupBuilder.STYLE_BELOW || this.builder.style == 14) {
            this.addArrow();
        }
        // With attachToRoot true, inflate returns the root, so contentLayout is the container
        // itself and the lookups below search the whole popup.
        contentLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.dialog_layout, this.container, true);
        cardView = this.contentLayout.findViewById(R.id.j_dialog_card);
        cardView.setCardBackgroundColor(this.builder.backgroundColor);
        cardView.setRadius(this.builder.cornerRadius);
        recyclerView = this.contentLayout.findViewById(R.id.j_dialog_rv);
        // The cast requires the list's parent in dialog_layout to give it FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.width = this.builder.width;
        // Style 15's window keeps the builder width (see updateWindow), so the list gives up the
        // arrow's width: 400 wide with a 40 arrow leaves 360.
        if (this.builder.style == 15) {
            params.width -= arrowSize;
        }
        recyclerView.setLayoutParams(params);
        recyclerView.setBackgroundColor(this.builder.backgroundColor);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public final void onGlobalLayout() {
                // Removing the listener first makes it run once; otherwise the requestLayout and
                // window updates below would fire it again on each layout pass. The call needs API
                // 16, hence the annotation.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int containerHeight;
                int height = recyclerView.getHeight();
                if (builder.style == PopupBuilder.STYLE_BELOW || builder.style == 13) {
                    containerHeight = arrowSize;
                } else {
                    containerHeight = 0;
                }
                // Vertical styles count the arrow in the height: a 300 pixel list with a 40 arrow
                // needs 340.
                containerHeight += height;

                // adjust the height strategy here
                int maxHeight = 0;
                // A positive builder height caps the total. Style 13's arrow sits below the list,
                // so the list shrinks to leave room for it: a cap of 250 with a 40 arrow gives a
                // 210 list.
                if (builder.height > 0 && containerHeight >= builder.height) {
                    currentHeight = builder.height;
                    if (builder.style == 13) {
                        height = currentHeight - arrowSize;
                    }
                } else {
                    currentHeight = containerHeight;
                }

                ViewGroup.LayoutParams params = container.getLayoutParams();

                // Room left for the popup: below the anchor for STYLE_BELOW, above it less the
                // status bar for 13, and the full screen height less the status bar for side
                // styles. With no anchor yet, maxHeight stays 0 and the clamp below sets the
                // height to 0, so show must set the anchor before this runs.
                if (anchorView != null) {
                    int[] locations = new int[2];
                    anchorView.getLocationInWindow(locations);
                    int screenHeight = ScreenSize.getScreenSize(activity)[1];
                    if (builder.style == PopupBuilder.STYLE_BELOW) {
                        // Example: a screen 1920 high with the anchor's top at 1500 and a height
                        // of 100 leaves 320 pixels below it.
                        maxHeight = screenHeight - locations[1] - anchorView.getHeight();
                    } else if (builder.style == 13) {
                        maxHeight = locations[1] - new StatusBarMetrics(activity).statusBarHeight;
                    } else {
                        maxHeight = ScreenSize.getScreenSize(activity)[1] - new StatusBarMetrics(activity).statusBarHeight;
                    }
                }
                // Clamps to the room available; style 13 shrinks the list again by the arrow so
                // the arrow stays inside the window.
                if (currentHeight > maxHeight) {
                    currentHeight = maxHeight;
                    if (builder.style == 13) {
                        height = currentHeight - arrowSize;
                    }
                }

                params.height = currentHeight;
                container.setLayoutParams(params);
                // Only style 13 sets the list height, because its arrow follows the list and would
                // otherwise be pushed out of the capped container.
                if (builder.style == 13) {
                    ViewGroup.LayoutParams p = recyclerView.getLayoutParams();
                    p.height = height;
                    recyclerView.setLayoutParams(p);
                }
                // arrowView exists only for STYLE_BELOW and styles 13 to 15. Vertical styles
                // centre the arrow at arrowOffsetRatio of the width: width 400, ratio 0.25 and
                // arrow 40 give leftMargin 80, centre at 100. Side styles do the same along the
                // height: 300 high with ratio 0.5 gives topMargin 130.
                LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                if (builder.style == PopupBuilder.STYLE_BELOW) {
                    arrowParams.leftMargin = (int) (builder.width * builder.arrowOffsetRatio) - arrowSize / 2;
                } else if (builder.style == 13) {
                    arrowParams.leftMargin = (int) (builder.width * builder.arrowOffsetRatio) - arrowSize / 2;
                } else {
                    arrowParams.topMargin = (int) (currentHeight * builder.arrowOffsetRatio) - arrowSize / 2;
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                    // Lifts the window by the arrow's distance down the card so the arrow meets
                    // the anchor's middle: 300 * 0.5 moves it up 150 pixels.
                    layoutParams.y = layoutParams.y - (int) (currentHeight * builder.arrowOffsetRatio);
                    dialogWindow.setAttributes(layoutParams);
                }
                arrowView.setLayoutParams(arrowParams);
                ShapeDrawable drawable;
                // The default arrow is a TriangleDrawable filled with the card's colour and
                // pointing by style; its bounds come from the arrow view's laid-out edges.
                if (builder.arrowDrawable == null) {
                    drawable = new TriangleDrawable(builder.style, builder.backgroundColor);
                } else {
                    drawable = builder.arrowDrawable;
                }
                drawable.setBounds(arrowView.getLeft(), arrowView.getTop(), arrowView.getRight(), arrowView.getBottom());
                arrowView.setBackgroundDrawable(drawable);
                container.requestLayout();
                // Resizes the window to the final, capped height.
                updateWindow(currentHeight);
            }
        });

        // Added after the card, the arrow sits below it for 13 and to its right for 15.
        if (this.builder.style == 13 || this.builder.style == 15) {
            this.addArrow();
        }
        this.dialog.setContentView(container);
        // First window height, replaced once the layout listener has measured the list.
        updateWindow(this.builder.height > 0 ? this.builder.height : WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static CategoryPopupWindow create(Activity activity, PopupBuilder builder) {
        return new CategoryPopupWindow(activity, builder);
    }

    private void addArrow() {
        arrowView = new View(activity);
        container.addView(arrowView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        layoutParams.width = layoutParams.height = arrowSize;
        arrowView.setLayoutParams(layoutParams);
    }

    /**
     * Style 13 pins the window to the bottom, so its y counts up from the screen's bottom edge.
     * Alignment 689 aligns it right, 688 left, and any other value centres it. The width is the
     * builder width, plus the arrow for style 14, whose arrow sits beside the full-width list.
     */
    private void updateWindow(int height) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Zero means no animation resource, and the window keeps its default.
        if (builder.animationStyle != 0) {
            dialogWindow.setWindowAnimations(builder.animationStyle); //添加动画
        }
        // The window's current attributes are edited in place, so the x and y set by show or the
        // listener survive this call.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        if (builder.alignment == 689) {
            gravity = (builder.style == 13 ? Gravity.BOTTOM : Gravity.TOP) | Gravity.RIGHT;
        } else if (builder.alignment == 688) {
            gravity = (builder.style == 13 ? Gravity.BOTTOM : Gravity.TOP) | Gravity.LEFT;
        } else {
            gravity = (builder.style == 13 ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        }
        dialogWindow.setGravity(gravity);
        layoutParams.width = builder.width + (builder.style == 14 ? arrowSize : 0);
        layoutParams.height = height;
        dialogWindow.setAttributes(layoutParams);
    }

    public final void show(View anchor) {
        int xOffset = 0;
        int yOffset = 0;

        // Vertical styles shift x so the arrow's centre meets the anchor's centre. Left alignment,
        // anchor at x 200 and 100 wide, width 400, ratio 0.25: 50 - 100, plus the left-edge term
        // 200 below, gives 150, which puts the arrow centre at 150 + 100 = 250. Right alignment
        // works the same way from the screen's right edge, and centred alignment adds nothing.
        if (builder.style == PopupBuilder.STYLE_BELOW || builder.style == 13) {
            if (builder.alignment == 688) {
                xOffset += anchor.getWidth() / 2 - (int) (builder.width * builder.arrowOffsetRatio);
            } else if (builder.alignment == 689) {
                xOffset += anchor.getWidth() / 2 - (builder.width - (int) (builder.width * builder.arrowOffsetRatio));
            }
        } else {
            // Side styles move x by the anchor's width less half an arrow, for both left and right
            // alignment.
            if (builder.alignment == 688) {
                xOffset += anchor.getWidth() - arrowSize / 2;
            } else if (builder.alignment == 689) {
                xOffset += anchor.getWidth() - arrowSize / 2;
            }
        }

        anchorView = anchor;

        int[] locations = new int[2];
        anchor.getLocationInWindow(locations);
        int screenHeight = ScreenSize.getScreenSize(activity)[1];
        int screenWidth = ScreenSize.getScreenSize(activity)[0];
        // Full-mask comparisons are needed because LEFT and RIGHT each contain the bit
        // CENTER_HORIZONTAL sets; centred windows get no edge term.
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            xOffset += (screenWidth - locations[0] - anchor.getWidth());
        } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            xOffset += locations[0];
        }

        // Negative offsets are clamped to 0, which keeps the window at the screen edge its gravity
        // picks.
        if (xOffset < 0) {
            xOffset = 0;
        }

        if (builder.style == 13) {
            // Style 13 is bottom-anchored, so y is the distance from the anchor's top to the
            // screen bottom, plus the navigation bar height, less half an arrow: 1920 - 1500 + 120
            // - 20 = 520.
            yOffset += screenHeight - locations[1] + new StatusBarMetrics(activity).navigationBarHeight
                    - arrowSize / 2;
        } else if (builder.style == PopupBuilder.STYLE_BELOW) {
            // STYLE_BELOW puts the window's top half an arrow above the anchor's bottom: top 300,
            // height 100 and arrow 40 give 380.
            yOffset += locations[1] + anchor.getHeight() - arrowSize / 2;
        } else {
            // The one-shot layout listener lifts the window on the first show only; later shows
            // lift it here by the same amount.
            yOffset += locations[1] + anchor.getHeight() / 2 - (int) (currentHeight * builder.arrowOffsetRatio);
        }

        if (yOffset < 0) {
            yOffset = 0;
        }

        // The layout manager and adapter come from the builder and are set again on every show.
        recyclerView.setLayoutManager(builder.layoutManager);
        recyclerView.setAdapter(builder.adapter);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = xOffset;
        layoutParams.y = yOffset;
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }
}
