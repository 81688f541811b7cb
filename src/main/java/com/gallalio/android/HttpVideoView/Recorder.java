/*
 * Writes frames to a file as raw NV21. startRecording opens the file, each writeFrame appends one
 * converted frame, and stopRecording closes it. writeFrame and stopRecording need an earlier
 * startRecording, since output is null until then.
 */
package com.gallalio.android.HttpVideoView;

import java.io.IOException;
import java.io.PrintStream;

class Recorder {

    PrintStream output;
    String filePath;

    boolean isRecording() {
        return output != null;
    }

    void startRecording(String path) throws IOException {
        output = new PrintStream(path);
        // filePath is not cleared on stop, so getFilePath still returns the last file afterwards.
        filePath = path;
    }

    void writeFrame(byte yuv[], int width, int height) {
        byte nv21[] = new byte[yuv.length];
        toNv21(yuv, nv21, width, height);
        output.write(nv21, 0, nv21.length);
    }

    void stopRecording() {
        output.close();
        output = null;
    }

    String getFilePath() {
        return filePath;
    }

    /**
     * The input is a Y plane, then a quarter-size U plane, then V; NV21 keeps Y and interleaves V
     * before U. For 4x4, size is 16 and quarter is 4, so nv21[16] is yuv[20] (first V) and
     * nv21[17] is yuv[16] (first U).
     */
    static void toNv21(byte yuv[], byte nv21[], int width, int height) {
        int size = width * height, quarter = size / 4;
        System.arraycopy(yuv, 0, nv21, 0, size);
        for (int i = 0; i < quarter; ++i) {
            nv21[size + 2 * i] = yuv[size + quarter + i];
            nv21[size + 2 * i + 1] = yuv[size + i];
        }
    }
}
