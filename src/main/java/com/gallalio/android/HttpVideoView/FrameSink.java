/*
 * Callback that receives each decoded frame as a planar YUV 4:2:0 buffer, with its pixel width and
 * height.
 */
package com.gallalio.android.HttpVideoView;

interface FrameSink {

    void onFrame(byte yuv[], int width, int height);
}
