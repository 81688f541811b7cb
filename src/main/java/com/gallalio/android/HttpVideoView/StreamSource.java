/*
 * Reads a motion-JPEG byte stream from a URL and splits it into single JPEG images. Each image is
 * decoded, converted to planar YUV 4:2:0 and handed to the current FrameSink. FrameReadThread
 * calls readFrame repeatedly on one thread. setFrameSink and publish are synchronized, so the sink
 * can be swapped from another thread between frames.
 */
package com.gallalio.android.HttpVideoView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class StreamSource {

    final InputStream input;
    FrameSink sink;

    StreamSource(String url) throws IOException {
        input = new URL(url).openStream();
    }

    synchronized void setFrameSink(FrameSink sink) {
        this.sink = sink;
    }

    void close() throws IOException {
        input.close();
    }

    boolean readFrame() throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // last holds the previous byte so that two-byte markers can be found; it starts at 0, so
        // the first byte never completes a marker.
        for (int last = 0, b; (b = input.read()) >= 0; last = b) {
            // FF D8 starts an image: bytes buffered so far, such as data between images, are
            // discarded and the FF already read is written again.
            if (last == 0xFF && b == 0xD8) {
                jpeg.reset();
                jpeg.write(last);
            }
            jpeg.write(b);
            // FF D9 ends the image, and the bytes from FF D8 through FF D9 are decoded.
            if (last == 0xFF && b == 0xD9) {
                publish(BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()));
                return true;
            }
        }
        // The stream ended without a complete image, and any partial bytes are dropped.
        return false;
    }

    synchronized void publish(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), size = w * h, argb[] = new int[size];
        byte yuv[] = new byte[size * 3 / 2];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        for (int i = 0; i < size; ++i) {
            int r = argb[i] >> 16 & 255, g = argb[i] >> 8 & 255, b = argb[i] & 255;
            // BT.601 limited-range luma: black gives 16, and white gives ((220*255+128)>>8)+16 =
            // 219+16 = 235.
            yuv[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
            // True only when both the row and the column are even, so each 2x2 block gives one
            // chroma sample, taken from its top-left pixel.
            if ((i / w | i) % 2 == 0) {
                // For w=16, the pixel at row 2, column 4 has i=36, and (36+4)/4=10 is row 1,
                // column 2 of the 8-wide chroma plane.
                int c = size + (i + i % w) / 4;
                // The U (Cb) plane comes first, and V (Cr) sits a quarter-frame after it.
                yuv[c] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                yuv[c + size / 4] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
            }
        }
        // With no sink set, the frame is converted and then dropped.
        if (sink != null) {
            sink.onFrame(yuv, w, h);
        }
    }
}
