// Stand-in for the OpenGL surface: keeps the last frame and draws nothing.
package com.gallalio.android.HttpVideoView;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLHttpVideoSurface extends GLSurfaceView {

    byte frame[];

    public GLHttpVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    GLHttpVideoSurface getRenderer() {
        return this;
    }

    void setFrameSize(int width, int height) {
    }

    void updateFrame(byte yuv[]) {
        frame = yuv;
    }
}
