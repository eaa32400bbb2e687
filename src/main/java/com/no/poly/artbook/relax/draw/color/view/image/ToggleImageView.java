package com.no.poly.artbook.relax.draw.color.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hlgame.no.poly.R;

/**
 * An ImageView with a checked state: a click flips the state before the click listener runs, so
 * the listener reads the new value through isChecked(). The image shows the state.
 */
public class ToggleImageView extends ImageView {

    private boolean checked;

    public ToggleImageView(Context context) {
        this(context, null);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_toggle_off);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }
}
