/*
 * Robolectric test that plays a two-frame MJPEG resource through the view, with file:none listed
 * before it. It starts recording and a snapshot, starts the view, pumps the main looper until the
 * view runs, then waits for the reader thread to finish. It checks the snapshot toast, the frame
 * size, the luma of the first and last pixels, the size of the recording and the toast shown on
 * stop.
 */
package com.gallalio.android.HttpVideoView;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpVideoViewTest {

    @Test
    public void playsRecordsAndStops() throws Exception {
        System.setProperty("httpvideoview.urls", "file:none," + getClass().getResource("/two.mjpeg"));
        HttpVideoView view = new HttpVideoView(RuntimeEnvironment.getApplication(), null);
        view.startRecording("target/recording");
        view.takeSnapshot("target/snap");
        view.start();
        // Polls for up to 300 rounds of 10 ms, about 3 s; each idle runs the tasks queued on the
        // main looper.
        for (int i = 0; i < 300 && !view.isRunning(); ++i) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // join returns once readFrame reports end of stream, after both frames have been read.
        view.streamThread.join();
        // Runs the work the reader thread queued on the main looper before the toasts are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("target/snap"));
        assertEquals(16, view.width);
        // The delta of 3 allows for JPEG loss: pixel 0 should be near black luma 16, and pixel
        // 255, the last of 16x16, near white 235; & 255 reads the byte as unsigned.
        assertEquals(16, view.frame[0], 3);
        assertEquals(235, view.frame[255] & 255, 3);
        view.stop();
        assertFalse(view.isRunning());
        // Each 16x16 frame is 256 Y bytes plus 128 chroma bytes, 384 in all, and two frames were
        // written.
        assertEquals(2 * 384, new File("target/recording").length());
        assertEquals("target/recording", ShadowToast.getTextOfLatestToast());
    }
}
