/*
 * Blurs a bitmap with a stack blur of radius 160 after shrinking it to a quarter of its width and
 * height, and returns the smaller blurred copy. A horizontal pass reads the packed pixels into
 * separate r, g and b arrays. A vertical pass reads those arrays and writes back into the pixel
 * array, keeping each pixel's alpha. Both passes slide a 321-entry ring of colors with triangular
 * weights, so each output pixel costs the same work whatever the radius.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Bitmap;

public class FastBlur {
    private static final String TAG = "bkd";

    // Stack blur with radius 160 on a quarter-size copy of the bitmap
    public static Bitmap blur(Bitmap srcBitmap) {
        int kernelOffset;
        int rowOffset;
        // Integer division, so a 1000x800 source becomes 250x200, and a source under 4 pixels on a
        // side yields a zero dimension.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth() / 4, srcBitmap.getHeight() / 4, false);
        // The mutable copy is the bitmap that gets blurred and returned.
        Bitmap copyBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        int width = copyBitmap.getWidth();
        int height = copyBitmap.getHeight();
        int widthHeight = width * height;
        int[] pixels = new int[widthHeight];
        copyBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMinus1 = width - 1;
        int heightMinus1 = height - 1;
        int[] r = new int[widthHeight];
        int[] g = new int[widthHeight];
        int[] b = new int[widthHeight];
        // yMin is reused by both passes: the horizontal pass caches clamped column indices in it
        // on row 0, and the vertical pass caches clamped row starts on column 0, so it must fit
        // the longer side.
        int[] yMin = new int[Math.max(width, height)];
        // dv maps a weighted channel sum to its average. The weights 161 - |offset| over offsets
        // -160..160 add up to 161 * 161 = 25921, and the table covers 256 times that, so the
        // largest sum, 255 * 25921, is in range. A uniform channel of 200 sums to 200 * 25921,
        // which maps back to 200.
        int[] dv = new int[6635776];

        for(int i = 0; i < 6635776; ++i) {
            dv[i] = i / 25921;
        }

        // Ring of the 321 colors in the current window; stackPos is the center, and the slot 160
        // before it holds the window's first (leftmost or topmost) entry.
        int[][] stack = new int[321][3];
        int stackPos = 0;
        int pixelIndexRow = 0;
        int rowStart = 0;
        for (int y = 0; y < height; ++y) {
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            int leftSumR = 0;
            int leftSumG = 0;
            int leftSumB = 0;
            int rightSumR = 0;
            int rightSumG = 0;
            int rightSumB = 0;

            // Primes the window for this row, where pixelIndexRow still equals rowStart: offsets
            // left of the image repeat column 0 and offsets past the right edge repeat the last
            // column. The center and left entries go into the left sums, the rest into the right
            // sums, and sum takes each entry times its weight.
            for(kernelOffset = -160; kernelOffset <= 160; ++kernelOffset) {
                int pixel = pixels[pixelIndexRow + Math.min(widthMinus1, Math.max(kernelOffset, 0))];
                int[] stackPixel = stack[kernelOffset + 160];
                stackPixel[0] = (pixel & 16711680) >> 16;
                stackPixel[1] = (pixel & 65280) >> 8;
                stackPixel[2] = pixel & 255;
                int weight = 161 - Math.abs(kernelOffset);
                sumR += stackPixel[0] * weight;
                sumG += stackPixel[1] * weight;
                sumB += stackPixel[2] * weight;
                if (kernelOffset > 0) {
                    rightSumR += stackPixel[0];
                    rightSumG += stackPixel[1];
                    rightSumB += stackPixel[2];
                } else {
                    leftSumR += stackPixel[0];
                    leftSumG += stackPixel[1];
                    leftSumB += stackPixel[2];
                }
            }

            stackPos = 160;
            for (int x = 0; x < width; ++x) {
                r[pixelIndexRow] = dv[sumR];
                g[pixelIndexRow] = dv[sumG];
                b[pixelIndexRow] = dv[sumB];
                // Stepping one pixel right lowers every left-side weight by one, so leftSum comes
                // off sum; the first entry, whose weight is now zero, then leaves the left sums.
                sumR -= leftSumR;
                sumG -= leftSumG;
                sumB -= leftSumB;
                int[] stackEntry = stack[(stackPos - 160 + 321) % 321];
                leftSumR -= stackEntry[0];
                leftSumG -= stackEntry[1];
                leftSumB -= stackEntry[2];
                if (y == 0) {
                    // Column indices depend only on x, so they are computed on the first row only;
                    // x + 161 is the pixel entering the window, clamped to the last column.
                    yMin[x] = Math.min(x + 160 + 1, widthMinus1);
                }

                // The incoming pixel fills the freed slot and joins the right sums; adding
                // rightSum to sum raises every right-side weight by one.
                int pixel = pixels[rowStart + yMin[x]];
                stackEntry[0] = (pixel & 16711680) >> 16;
                stackEntry[1] = (pixel & 65280) >> 8;
                stackEntry[2] = pixel & 255;
                rightSumR += stackEntry[0];
                rightSumG += stackEntry[1];
                rightSumB += stackEntry[2];
                sumR += rightSumR;
                sumG += rightSumG;
                sumB += rightSumB;
                // Advancing the center moves the new center entry from the right sums into the
                // left sums, so the center stays counted on the left as in the priming loop.
                ++stackPos;
                stackPos %= 321;
                stackEntry = stack[stackPos % 321];
                leftSumR += stackEntry[0];
                leftSumG += stackEntry[1];
                leftSumB += stackEntry[2];
                rightSumR -= stackEntry[0];
                rightSumG -= stackEntry[1];
                rightSumB -= stackEntry[2];
                ++pixelIndexRow;
            }
            rowStart += width;
        }

        for (int x = 0; x < width; ++x) {
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            int leftSumR = 0;
            int leftSumG = 0;
            int leftSumB = 0;
            int rightSumR = 0;
            int rightSumG = 0;
            int rightSumB = 0;
            // rowOffset starts 160 rows above the image; max(0, rowOffset) makes those offsets
            // repeat row 0.
            rowOffset = -160 * width;

            for(kernelOffset = -160; kernelOffset <= 160; ++kernelOffset) {
                int indexRow = Math.max(0, rowOffset) + x;
                int[] stackColor = stack[kernelOffset + 160];
                stackColor[0] = r[indexRow];
                stackColor[1] = g[indexRow];
                stackColor[2] = b[indexRow];
                int weight = 161 - Math.abs(kernelOffset);
                sumR += r[indexRow] * weight;
                sumG += g[indexRow] * weight;
                sumB += b[indexRow] * weight;
                if (kernelOffset > 0) {
                    rightSumR += stackColor[0];
                    rightSumG += stackColor[1];
                    rightSumB += stackColor[2];
                } else {
                    leftSumR += stackColor[0];
                    leftSumG += stackColor[1];
                    leftSumB += stackColor[2];
                }
                // rowOffset stops advancing once the offset reaches the last row index, so later
                // offsets repeat the bottom row; for a 50-row image it stops at row 49 and offsets
                // 49..160 all read that row.
                if (kernelOffset < heightMinus1) {
                    rowOffset += width;
                }
            }

            int pixelIndex = x;
            stackPos = 160;

            for (int y = 0; y < height; ++y) {
                int color = pixels[pixelIndex];
                // Writes the averaged channels into the pixel while keeping its original alpha
                // byte (the mask -16777216 is 0xFF000000).
                pixels[pixelIndex] = color & -16777216 | dv[sumR] << 16 | dv[sumG] << 8 | dv[sumB];
                sumR -= leftSumR;
                sumG -= leftSumG;
                sumB -= leftSumB;
                int[] colorStack = stack[(stackPos - 160 + 321) % 321];
                leftSumR -= colorStack[0];
                leftSumG -= colorStack[1];
                leftSumB -= colorStack[2];
                // The row entering the window is y + 161, clamped to the last row; its start
                // offset is cached on column 0 and reused for every other column.
                int heightY = Math.min(y + 161, heightMinus1);
                if (x == 0) {
                    yMin[y] = heightY * width;
                }

                int indexRow = x + yMin[y];
                colorStack[0] = r[indexRow];
                colorStack[1] = g[indexRow];
                colorStack[2] = b[indexRow];
                rightSumR += colorStack[0];
                rightSumG += colorStack[1];
                rightSumB += colorStack[2];
                sumR += rightSumR;
                sumG += rightSumG;
                sumB += rightSumB;
                ++stackPos;
                stackPos %= 321;
                colorStack = stack[stackPos];
                leftSumR += colorStack[0];
                leftSumG += colorStack[1];
                leftSumB += colorStack[2];
                rightSumR -= colorStack[0];
                rightSumG -= colorStack[1];
                rightSumB -= colorStack[2];
                pixelIndex += width;
            }
        }

        // The copy receives the blurred pixels, after which the scaled intermediate is no longer
        // needed.
        copyBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        scaledBitmap.recycle();
        return copyBitmap;
    }
}
