/*
 * A video view that takes decoded YUV frames from a stream source through the FrameSink callback
 * and draws each one with the GL renderer. The same callback can also pass the frame to a recorder
 * and, once per request, save it as a JPEG. start launches one probe task per candidate URL.
 * setStream attaches a source, registers this view as its sink and starts a reader thread. stop
 * cancels the probes, detaches and closes the stream, joins the reader thread and finishes any
 * recording by publishing the file to the media scanner.
 */
package com.gallalio.android.HttpVideoView;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class HttpVideoView extends GLHttpVideoSurface implements FrameSink {

    /**
     * Overwritten by every onFrame call, so both stay zero until the first frame arrives.
     */
    int width = 0, height = 0;
    StreamSource stream = null;
    boolean running = false;
    final ViewHelper mainHandler
            = new ViewHelper(this);
    FrameListener statusListener;
    FrameReadThread streamThread;
    private Recorder recorder = new Recorder();
    /**
     * A one-shot snapshot request: takeSnapshot opens it, and the next onFrame writes one JPEG
     * into it and resets it to null.
     */
    private OutputStream jpegOutput = null;
    Context context;
    String currentUrl = "";

    String lastPath = "";

    public HttpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }


    /**
     * A null source is only stored; no sink is registered and no reader thread starts.
     */
    final synchronized void setStream(StreamSource str) {
        stream = str;
        if (stream != null) {
            stream.setFrameSink(this);
            running = true;
            streamThread = new FrameReadThread(this);
            streamThread.start();
        }
    }

    /**
     * Returns early when nothing is recording, so stop can call it every time.
     */
    private synchronized void saveRecording() {
        if (!recorder.isRecording()) {
            return;
        }

        recorder.stopRecording();
        publish(recorder.getFilePath());
    }

    void publish(String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
        MediaScannerConnection.scanFile(context,
                new String[]{path}, null, null);
        Toast.makeText(context, path, Toast.LENGTH_LONG).show();
    }

    public final void startRecording(String path) throws IOException {
        recorder.startRecording(path);
    }

    public final void takeSnapshot(String path) throws IOException {
        lastPath = path;
        // The file is opened here but stays empty until the next frame is encoded into it.
        jpegOutput = new java.io.FileOutputStream(path);
    }

    public final synchronized void start() {
        // The property is a comma-separated URL list. The default joins defaultUrls with commas,
        // so splitting on commas gives back the same entries.
        String urls[] = System.getProperty("httpvideoview.urls", String.join(",", defaultUrls)).split(",");
        probeTasks = new ProbeTask[urls.length];
        for (int i = 0; i < urls.length; ++i) {
            probeTasks[i] = new ProbeTask(this, urls[i]);
            probeTasks[i].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    @Override
    public final void onFrame(byte yuv[], int width, int height) {
        this.width = width;
        this.height = height;

        if (recorder.isRecording()) {
            recorder.writeFrame(yuv, width, height);
        }

        if (null != jpegOutput) {
            try (OutputStream output = jpegOutput) {
                // NV21 holds a full luma plane plus a half-size chroma plane. For example, 640x480
                // gives 307200 * 3 / 2 = 460800 bytes.
                byte imageBytes[] = new byte[width * height * 3 / 2];
                Recorder.toNv21(yuv, imageBytes, width, height);

                YuvImage image = new YuvImage(imageBytes, ImageFormat.NV21,
                        width, height, null);
                // Encodes the whole frame at JPEG quality 90.
                image.compressToJpeg(new Rect(0, 0, width, height), 90,
                        jpegOutput);

                jpegOutput.flush();
                jpegOutput.close();
                com.serenegiant.utils.UIThreadHelper.runOnUiThread(
                        new SnapshotDoneTask(
                                this));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared on success and on failure alike, so one snapshot request never triggers
                // more than one write attempt.
                jpegOutput = null;
            }
        }

        // The size is set before the frame data so the renderer reads the buffer with the current
        // dimensions.
        getRenderer().setFrameSize(width, height);
        getRenderer().updateFrame(yuv);
    }

    public final synchronized boolean isRunning() {
        return running;
    }

    public final synchronized void stop() {
        this.running = false;
        // Every entry is nulled after cancel, so a second stop skips them.
        for (int i = 0; i < this.probeTasks.length; ++i) {
            if (this.probeTasks[i] != null) {
                this.probeTasks[i].cancel(true);
                this.probeTasks[i] = null;
            }
        }
        try {
            // The sink is detached before closing so no further frames reach this view. Any
            // exception, including one from a null stream, is swallowed.
            this.stream.setFrameSink(null);
            this.stream.close();
        } catch (Exception e) {
        }
        if (streamThread != null) {
            streamThread.interrupt();
            try {
                // Waits for the reader thread to finish, so no onFrame call overlaps the recording
                // shutdown below.
                streamThread.join();
            } catch (InterruptedException ex) {
                // Can't help -- just quit
            }
            streamThread = null;
        }

        saveRecording();

        stream = null;

    }

    private final String[] defaultUrls
            = new String[]{
            "http://192.168.42.40:8080?action=stream",
            "http://192.168.100.1:8080?action=stream",
    };
    /**
     * Sized from the default list so stop works before start. start replaces it with an array
     * sized to the actual URL list.
     */
    private ProbeTask[] probeTasks = new ProbeTask[defaultUrls.length];


}
