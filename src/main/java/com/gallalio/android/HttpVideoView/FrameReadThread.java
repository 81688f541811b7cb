/*
 * Reads frames from the view's stream on a background thread until the thread is interrupted or
 * the stream ends.
 */
package com.gallalio.android.HttpVideoView;

class FrameReadThread extends Thread {

    final StreamSource stream;

    FrameReadThread(HttpVideoView view) {
        // The stream is taken once, here, so later changes to view.stream do not affect this
        // thread.
        stream = view.stream;
    }

    @Override
    public void run() {
        try {
            // Each readFrame call consumes and delivers one whole JPEG; false means end of stream
            // and ends the loop.
            while (!isInterrupted() && stream.readFrame()) {
            }
        } catch (Exception e) {
        }
    }
}
