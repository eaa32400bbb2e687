/*
 * Builds styled text by chaining calls. select marks a range by finding a substring, and each
 * styling call attaches one new span over the range marked last. Before any select, start and end
 * are both 0, so styling calls add nothing. Because the builder is itself a
 * SpannableStringBuilder, the result goes straight to a TextView.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A styled text: {@link #select} picks a range, the other calls style that range.
 */
public class SpannableTextBuilder extends SpannableStringBuilder {

    private int start;
    private int end;

    private SpannableTextBuilder(CharSequence text) {
        super(text);
    }

    public static SpannableTextBuilder from(CharSequence text) {
        return new SpannableTextBuilder(text);
    }

    /** Selects the first occurrence of the text; nothing is selected when it is absent. */
    public SpannableTextBuilder select(String text) {
        // Example: in "Read the Terms", select("Terms") finds index 9, giving start 9 and end 14.
        // A missing substring gives index -1, so start and end are both 0 and the range is empty.
        int index = toString().indexOf(text);
        start = Math.max(index, 0);
        end = index < 0 ? 0 : index + text.length();
        return this;
    }

    private SpannableTextBuilder span(Object what) {
        // An empty range is skipped rather than attached as a zero-length span, so styling after a
        // failed select changes nothing.
        if (end > start) {
            // Exclusive at both ends, so text inserted later right at either edge does not take on
            // the style.
            setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableTextBuilder bold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpannableTextBuilder underline() {
        return span(new UnderlineSpan());
    }

    public SpannableTextBuilder highlight() {
        return span(new ForegroundColorSpan(Color.parseColor("#1C9CF6")));
    }

    public SpannableTextBuilder onClick(TextView textView, final LinkClickListener listener) {
        // LinkMovementMethod is what passes taps on the TextView to ClickableSpan.onClick. It is
        // set even when the selected range is empty and no span is added.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the colour and underline that the other calls chose.
            }
        });
    }
}
