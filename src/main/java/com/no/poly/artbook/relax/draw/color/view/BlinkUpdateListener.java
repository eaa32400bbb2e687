/*
 * Turns the blink animator's progress into per-frame alphas, giving each anchor dot and colour
 * area a start time from its place in the distance-sorted lists of PolyLightBlinkView. It writes
 * pointAlphas and areaAlphas and asks that view to redraw, so prepareData must already have sized
 * the arrays.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.ValueAnimator;

public final class BlinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PolyLightBlinkView animView;

    public BlinkUpdateListener(PolyLightBlinkView animView) {
        this.animView = animView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Maps the animated value onto a 2600 ms timeline, so a value of 0.5 gives 1300.
        float time = ((Float) valueAnimator.getAnimatedValue()).floatValue() * 2600.0f;
        // Starts are spread over 1500 ms but are never more than 500 apart: 2 points give 750,
        // capped to 500, while 10 points give 150.
        float pointStep = 1500.0f / this.animView.sortedPoints.size();
        if (pointStep > 500.0f) {
            pointStep = 500.0f;
        }

        for (int i = 0; i < this.animView.sortedPoints.size(); i++) {
            float pointStart = i * pointStep;
            if (time < pointStart) {
                this.animView.pointAlphas[i] = 0;
            } else if (time >= pointStart && time < 300.0f + pointStart) {
                this.animView.pointAlphas[i] = (int) (255.0f * ((time - pointStart) / 300.0f));
            } else if (time >= pointStart + 300.0f && time < 500.0f + pointStart) {
                this.animView.pointAlphas[i] = 255;
            } else if (time < pointStart + 500.0f || time >= pointStart + 800.0f) {
                this.animView.pointAlphas[i] = 0;
            } else {
                // Fade-out runs from 500 to 800 ms after the start: with a start of 0 and a time
                // of 650, the alpha is 255 * 150 / 300 = 127.
                this.animView.pointAlphas[i] = (int) (255.0f * ((800.0f + pointStart - time) / 300.0f));
            }
        }

        float areaStep = 1500.0f / this.animView.sortedAreas.size();
        if (areaStep > 500.0f) {
            areaStep = 500.0f;
        }

        for (int j = 0; j < this.animView.sortedAreas.size(); j++) {
            float areaStart = j * areaStep;
            // Each area fades in over 125 ms from its own start, but all areas hold and fade out
            // together from 2025 to 2525 ms; a time of 2275 gives 32 * 250 / 500 = 16.
            float areaFadeInEnd = 125.0f + areaStart;
            if (time < areaStart) {
                this.animView.areaAlphas[j] = 0;
            } else if (time >= areaStart && time < areaFadeInEnd) {
                this.animView.areaAlphas[j] = (int) (32.0f * ((time - areaStart) / 125.0f));
            } else if (time >= areaFadeInEnd && time < 2025.0f) {
                this.animView.areaAlphas[j] = 32;
            } else if (time >= 2025.0f && time < 2525.0f) {
                this.animView.areaAlphas[j] = (int) (32.0f * ((2525.0f - time) / 500.0f));
            } else {
                this.animView.areaAlphas[j] = 0;
            }
        }

        this.animView.invalidate();
    }
}
