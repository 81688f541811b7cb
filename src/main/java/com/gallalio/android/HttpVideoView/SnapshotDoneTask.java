/*
 * Runnable that passes the view's lastPath to view.publish, reading lastPath when run rather than
 * when built.
 */
package com.gallalio.android.HttpVideoView;

class SnapshotDoneTask implements Runnable {

    final HttpVideoView view;

    SnapshotDoneTask(HttpVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.publish(view.lastPath);
    }
}
