/*
 * Opens a stream to one URL off the main thread and, on the main thread, gives it to the view if
 * the view is not yet running. doInBackground turns any failure into null, so onPostExecute simply
 * drops that URL.
 */
package com.gallalio.android.HttpVideoView;

import android.os.AsyncTask;

class ProbeTask extends AsyncTask<Void, Void, StreamSource> {

    final HttpVideoView view;
    final String url;

    ProbeTask(HttpVideoView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    protected StreamSource doInBackground(Void... params) {
        try {
            return new StreamSource(url);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(StreamSource stream) {
        // A stream that opens after the view has started running is not installed.
        if (stream != null && !view.isRunning()) {
            // The URL is recorded before setStream, so it is already set while the stream is being
            // installed.
            view.currentUrl = url;
            view.setStream(stream);
        }
    }
}
