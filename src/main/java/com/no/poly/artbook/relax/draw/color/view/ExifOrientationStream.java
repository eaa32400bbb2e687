/*
 * Splices a header carrying a chosen orientation into a stream right after its first two bytes,
 * where a JPEG has its start marker. A single position counter tracks how many bytes the caller
 * has received. Bytes 0 and 1 come from the wrapped stream, the next 29 come from the fixed
 * header, and one byte holds the orientation. Everything after that comes from the wrapped stream
 * again. Mark and reset are refused because the counter cannot be rewound.
 */
package com.no.poly.artbook.relax.draw.color.view;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that inserts an EXIF header carrying the given orientation after the
 * first two bytes of the wrapped stream.
 */
public final class ExifOrientationStream extends FilterInputStream {
    private static final byte[] EXIF_HEADER =
            new byte[] {
                    (byte) 0xFF,
                    (byte) 0xE1,
                    0x00,
                    0x1C,
                    0x45,
                    0x78,
                    0x69,
                    0x66,
                    0x00,
                    0x00,
                    0x4D,
                    0x4D,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x08,
                    0x00,
                    0x01,
                    0x01,
                    0x12,
                    0x00,
                    0x02,
                    0x00,
                    0x00,
                    0x00,
                    0x01,
                    0x00
            };

    /**
     * The header is 29 bytes, so with the two leading stream bytes the orientation lands at
     * position 31.
     */
    private static final int EXIF_ORIENTATION_START = 29;
    private static final int EXIF_ORIENTATION_POS = EXIF_ORIENTATION_START + 2;
    private final byte orientation;
    private int position;

    public ExifOrientationStream(InputStream in, int orientation) {
        super(in);
        // Accepts -1 through 8; the value is stored as a single byte.
        if (orientation < -1 || orientation > 8) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public void mark(int readLimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int read() throws IOException {
        int result;
        // Positions 0, 1 and past 31 read the wrapped stream. Positions 2 to 30 map to header
        // indexes 0 to 28, so position 2 returns the header's first byte.
        if (position < 2 || position > EXIF_ORIENTATION_POS) {
            result = super.read();
        } else if (position == EXIF_ORIENTATION_POS) {
            result = orientation;
        } else {
            result = EXIF_HEADER[position - 2] & 0xFF;
        }
        // End of stream leaves position unchanged.
        if (result != -1) {
            ++position;
        }
        return result;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read;
        if (position > EXIF_ORIENTATION_POS) {
            read = super.read(buffer, byteOffset, byteCount);
        } else if (position == EXIF_ORIENTATION_POS) {
            // The orientation is returned alone as a one-byte read, even if more room was asked
            // for.
            buffer[byteOffset] = orientation;
            read = 1;
        } else {
            // We must be < EXIF_ORIENTATION_POS
            if (position < 2) {
                // Asks only for the bytes left before the header, so a stream read never runs past
                // position 2. At position 0 it asks for 2; a short read of 1 leaves position 1 for
                // the next call.
                read = super.read(buffer, byteOffset, 2 - position);
            } else {
                // Copies header bytes up to but not including the orientation slot. At position 2
                // with byteCount 100, this copies 29 bytes and ends at position 31.
                read = Math.min(EXIF_ORIENTATION_POS - position, byteCount);
                System.arraycopy(EXIF_HEADER, position - 2, buffer, byteOffset, read);
            }
        }
        // A result of -1 or 0 leaves the position alone.
        if (read > 0) {
            position += read;
        }
        return read;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skips go straight to the wrapped stream and advance position by the amount skipped,
        // without producing header bytes.
        long skipped = super.skip(byteCount);
        if (skipped > 0) {
            position = (int) (position + skipped);
        }
        return skipped;
    }

    @Override
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
