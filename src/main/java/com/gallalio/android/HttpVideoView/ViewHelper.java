/*
 * Handler bound to the main looper, so anything posted to it runs on the UI thread.
 */
package com.gallalio.android.HttpVideoView;

import android.os.Handler;
import android.os.Looper;

class ViewHelper extends Handler {

    ViewHelper(HttpVideoView view) {
        super(Looper.getMainLooper());
    }
}
