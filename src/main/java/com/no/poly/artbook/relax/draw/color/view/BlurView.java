/*
 * When the stored theme setting equals 4, shows a high-contrast, blurred copy of a bitmap and
 * fades the view in over the given duration; for any other theme it returns without touching the
 * view. The source is drawn through a color filter onto a black canvas the size of the view.
 * FastBlur.blur then processes that copy, and its result becomes the displayed image.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BlurView extends androidx.appcompat.widget.AppCompatImageView {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showBlurredBitmap(Bitmap bitmap, long duration) {
        if (SettingsStore.getTheme() != 4) return;
        setVisibility(VISIBLE);
        // A null or recycled bitmap skips the blur, and the view is left without an image.
        if (bitmap == null || bitmap.isRecycled()) {
            setImageBitmap(null);
            setAlpha(0f);
            animate().alpha(1f).setDuration(duration).start();
            return;
        }
        // getWidth and getHeight must be positive, so the view must already be laid out;
        // Bitmap.createBitmap throws for a zero size. The source is drawn at 0,0 unscaled, so a
        // larger bitmap is cropped and a smaller one leaves black around it.
        Bitmap tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        ColorMatrix saturationMatrix = new ColorMatrix();
        // postConcat applies the saturation first and then the 255-times channel scale, with
        // clamping only on the combined result. Nearly every color channel therefore ends at 0 or
        // 255, and any alpha above zero becomes fully opaque.
        saturationMatrix.setSaturation(255f);
        ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(255f, 255f, 255f, 255f);
        ColorMatrix combinedMatrix = new ColorMatrix();
        combinedMatrix.postConcat(saturationMatrix);
        combinedMatrix.postConcat(scaleMatrix);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(combinedMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap = FastBlur.blur(tempBitmap);
        setImageBitmap(bitmap);
        // Alpha is reset to 0 before the fade, so each call replays the full fade-in.
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration).start();
    }
}
