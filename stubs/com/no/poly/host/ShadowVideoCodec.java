// Stand-in for the device's H.264 encoder when the app runs in its host (Robolectric), registered
// in src/test/resources/robolectric.properties. Robolectric's own MediaCodec gives no input surface
// and never drains surface input; this one hands out a Surface and, after the output format, returns
// one encoded buffer for each frame drawn into it (a 16-byte sample holding the frame number).
package com.no.poly.host;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;

@Implements(MediaCodec.class)
public class ShadowVideoCodec extends ShadowMediaCodec {
    public static final int SAMPLE_SIZE = 16;
    private Surface inputSurface;
    private boolean formatSent;
    private int frames;

    @Implementation
    protected Surface createInputSurface() {
        inputSurface = new Surface(new SurfaceTexture(0));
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
        ByteBuffer buffer = getBuffers(false)[0];
        buffer.clear();
        buffer.putInt(frames++);
        while (buffer.position() < SAMPLE_SIZE) {
            buffer.put((byte) 0);
        }
        info.set(0, SAMPLE_SIZE, 0, 0);
        return 0;
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        if (inputSurface == null) {
            super.releaseOutputBuffer(index, render);
        }
    }
}
