package com.gallalio.android.HttpVideoView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpVideoViewTest {

    @Test
    public void playsTheFirstUrlThatAnswers() throws Exception {
        System.setProperty("httpvideoview.urls", "file:none," + getClass().getResource("/two.mjpeg"));
        HttpVideoView view = new HttpVideoView(RuntimeEnvironment.getApplication(), null);
        view.start();
        for (int i = 0; i < 300 && !view.isRunning(); ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        view.streamThread.join();
        assertEquals(16, view.frameWidth);
        assertEquals(16, view.frameHeight);
        assertEquals(16, view.frame[0], 3);
        assertEquals(235, view.frame[255] & 255, 3);
        view.stop();
        assertFalse(view.isRunning());
    }
}
