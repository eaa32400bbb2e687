/*
 * Supplies PolyRevealView's values for the pink layer: 10 two-value points, x offsets running from
 * 3 dp to -2.7 dp (opposite in sign to the blue layers), a semi-transparent color and a radius
 * chosen at random.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Random;

public class BgPinkView extends PolyRevealView {

  public BgPinkView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  final float getRadius() {
    // nextInt(2) + 1 gives 1 or 2, and the min with 1.5 turns 2 into 1.5, so each call returns 1
    // dp or 1.5 dp converted to pixels.
    return DisplayUtils.dpToPx(this.getContext(), Math.min((new Random()).nextInt(2) + 1, 1.5f));
  }

  @Override
  final float[][] getPolygons() {
    return new float[][]{
        {-85.0f, -18.7f},
        {-44.7f, -46.7f},
        {-11.7f, -157.3f},
        {12.0f, -141.0f},
        {81.7f, -40.7f},
        {-60.3f, 64.7f},
        {-93.7f, 101.7f},
        {-110.0f, 149.7f},
        {56.0f, 7.7f},
        {111.0f, 102.7f},
    };
  }

  @Override
  final float getStartX() {
    return DisplayUtils.dpToPx(getContext(), 3.0f);
  }

  @Override
  final float getEndX() {
    return DisplayUtils.dpToPx(getContext(),  -2.7f);
  }

  @Override
  final int getColor() {
    // The 0x66 alpha byte makes this color about 40 percent opaque (102 of 255).
    return 0x66E224E3;
  }
}
