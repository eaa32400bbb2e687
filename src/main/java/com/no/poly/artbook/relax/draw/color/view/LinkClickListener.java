package com.no.poly.artbook.relax.draw.color.view;

/**
 * Called when a clickable range of a {@link SpannableTextBuilder} text is tapped.
 */
public interface LinkClickListener {
    void onLinkClick();
}
