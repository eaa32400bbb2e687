// Stand-in for the device's H.264 encoder when the app runs in its host (Robolectric), registered
// in src/test/resources/robolectric.properties. Robolectric's own MediaCodec gives no input surface
// and never drains surface input; this one hands out a Surface whose canvas draws into a bitmap of
// the configured width and height and, after the output format, returns one encoded buffer for each
// frame posted to it: that frame compressed as a PNG.
package com.no.poly.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

@Implements(MediaCodec.class)
public class ShadowVideoCodec extends ShadowMediaCodec {
    private final ArrayDeque<byte[]> frames = new ArrayDeque<>();
    private Surface inputSurface;
    private boolean formatSent;

    @Implementation
    protected Surface createInputSurface() {
        inputSurface = new FrameSurface(getInputFormat());
        return inputSurface;
    }

    @Override
    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (inputSurface == null) {
            return super.native_dequeueOutputBuffer(info, timeoutUs);
        }
        if (!formatSent) {
            formatSent = true;
            return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
        }
        byte[] frame = frames.poll();
        if (frame == null) {
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
        getBuffers(false)[0] = ByteBuffer.wrap(frame);
        info.set(0, frame.length, 0, 0);
        return 0;
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        if (inputSurface == null) {
            super.releaseOutputBuffer(index, render);
        }
    }

    /** The encoder's input: each posted canvas is a frame for the output. */
    private class FrameSurface extends Surface {
        private final Bitmap frame;

        FrameSurface(MediaFormat format) {
            frame = Bitmap.createBitmap(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT), Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.PNG, 100, png);
            frames.add(png.toByteArray());
        }
    }
}
