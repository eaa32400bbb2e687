/*
 * Callback that receives a CustomDialog once that dialog reports its result.
 */
package com.no.poly.artbook.relax.draw.color.view;

public interface OnResultListener {
    void onResult(CustomDialog customDialog);
}
