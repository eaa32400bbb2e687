/*
 * Builds an Android dialog from a Builder's settings. The constructor applies cancelable and the
 * show and dismiss listeners. It then either installs the Builder's whole view as content or lays
 * out a vertical column: optional icon, title, content text and custom view, above an end-aligned
 * button row. Each button calls its listener and then dismisses the dialog. getActionButton gives
 * callers the button views after construction, for example to restyle them.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog holding either a whole content view ({@link Builder#setView}) or an icon, title,
 * content text, custom view and up to two text buttons.
 */
public class CustomDialog extends Dialog {

    /**
     * Called with the dialog and the pressed button, before the dialog is dismissed.
     */
    public interface DialogButtonListener {
        void onAction(CustomDialog dialog, DialogAction action);
    }

    /**
     * Set only when the column layout is built; with a whole content view both stay null and
     * getActionButton returns null.
     */
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Protected, so dialogs come from Builder.build or Builder.show, which pass the builder in.
     */
    protected CustomDialog(final Builder builder) {
        super(builder.context);
        // Removes the platform title bar, since the title is drawn as a TextView in the column.
        // The platform requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        // A whole view overrides every other Builder field except cancelable and the two
        // listeners; icon, texts, colours and buttons are ignored.
        if (builder.view != null) {
            setContentView(builder.view);
            return;
        }
        Context context = builder.context;
        // 16 dp of padding on three sides and half of that at the bottom, where the buttons add
        // their own 12 dp. At density 2.0 this is 32 px and 16 px.
        int pad = DisplayUtils.dpToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // 0 counts as unset, so the window's own background stays; dialogDefaults sets white.
        if (builder.backgroundColor != 0) {
            root.setBackgroundColor(builder.backgroundColor);
        }
        if (builder.icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(builder.icon);
            // An iconSize of 0 or less keeps the drawable's own size; otherwise the icon is a
            // square of iconSize pixels.
            int size = builder.iconSize > 0 ? builder.iconSize : ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(iconView, lp);
        }
        // The title needs both showTitle, which noTitle clears, and non-empty text.
        if (builder.showTitle && !TextUtils.isEmpty(builder.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(20);
            titleView.setTextColor(builder.titleColor);
            titleView.setPadding(0, 0, 0, pad / 2);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextSize(16);
            contentView.setTextColor(builder.contentColor);
            root.addView(contentView);
        }
        // Height 0 with weight 1 gives the custom view whatever height the column has left after
        // the texts and buttons.
        if (builder.customView != null) {
            root.addView(builder.customView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // Negative is added before positive, so the positive button ends up at the end of the row.
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // addButton returns an unattached TextView when no label is set, so both fields are
        // non-null on this path.
        negativeButton = addButton(buttons, builder.negativeText, builder.negativeColor,
                builder.negativeBackground, builder.onNegative, DialogAction.NEGATIVE);
        positiveButton = addButton(buttons, builder.positiveText, builder.positiveColor,
                builder.positiveBackground, builder.onPositive, DialogAction.POSITIVE);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // A custom view (a web page) gets the whole screen; text alone wraps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, builder.customView != null
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * text is a string resource id, 0 meaning no button; color is a colour value; background is a
     * drawable resource id, 0 meaning none.
     */
    private TextView addButton(LinearLayout bar, int text, int color, int background,
                               final DialogButtonListener listener, final DialogAction action) {
        TextView button = new TextView(getContext());
        if (text == 0) {
            return button;
        }
        int pad = DisplayUtils.dpToPx(getContext(), 12);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setPadding(pad, pad, pad, pad);
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        // The listener runs first and the dialog is dismissed afterwards in every case, so a
        // listener cannot keep it open.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(CustomDialog.this, action);
                }
                dismiss();
            }
        });
        bar.addView(button);
        return button;
    }

    /**
     * Any action other than NEGATIVE, null included, returns the positive button.
     */
    public TextView getActionButton(DialogAction action) {
        return action == DialogAction.NEGATIVE ? negativeButton : positiveButton;
    }

    /**
     * Collects settings through chained setters. Nothing is applied until build creates the
     * dialog, so setter order only matters when one field is set twice.
     */
    public static class Builder {
        final Context context;
        View view;
        View customView;
        boolean showTitle = true;
        boolean cancelable = true;
        CharSequence title;
        CharSequence content;
        Drawable icon;
        int iconSize;
        /**
         * String resource ids for the button labels; 0 leaves that button out.
         */
        int positiveText;
        int negativeText;
        int positiveBackground;
        int negativeBackground;
        int backgroundColor;
        /**
         * These start values match what dialogDefaults, positiveDefaults and negativeDefaults set.
         * dialogDefaults also sets a white background.
         */
        int titleColor = Color.BLACK;
        int contentColor = Color.DKGRAY;
        int positiveColor = Color.BLACK;
        int negativeColor = Color.GRAY;
        DialogButtonListener onPositive;
        DialogButtonListener onNegative;
        DialogInterface.OnShowListener showListener;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view becomes the whole content of the dialog. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder noTitle() {
            this.showTitle = false;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The view is placed between the content text and the buttons. */
        public Builder customView(View view) {
            this.customView = view;
            return this;
        }

        /** There is one theme, the look that dialogDefaults sets. */
        public Builder theme(DialogTheme theme) {
            return this;
        }

        /** Colours of the dialog's background and texts for its theme. */
        public Builder dialogDefaults() {
            this.backgroundColor = Color.WHITE;
            this.titleColor = Color.BLACK;
            this.contentColor = Color.DKGRAY;
            return this;
        }

        public Builder positiveDefaults() {
            this.positiveColor = Color.BLACK;
            return this;
        }

        public Builder negativeDefaults() {
            this.negativeColor = Color.GRAY;
            return this;
        }

        public Builder iconSize(int size) {
            this.iconSize = size;
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = textRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = textRes;
            return this;
        }

        /**
         * Any action other than NEGATIVE, null included, sets the positive button's background.
         */
        public Builder buttonBackground(int drawableRes, DialogAction action) {
            if (action == DialogAction.NEGATIVE) {
                this.negativeBackground = drawableRes;
            } else {
                this.positiveBackground = drawableRes;
            }
            return this;
        }

        public Builder onPositive(DialogButtonListener listener) {
            this.onPositive = listener;
            return this;
        }

        public Builder onNegative(DialogButtonListener listener) {
            this.onNegative = listener;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Builds the dialog without showing it. */
        public CustomDialog build() {
            return new CustomDialog(this);
        }

        /**
         * Builds and shows in one step, returning the dialog so the caller can dismiss it or reach
         * its buttons.
         */
        public CustomDialog show() {
            CustomDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
