// Stand-in for the outside helper that runs a task on the main thread.
package com.serenegiant.utils;

import android.os.Handler;
import android.os.Looper;

public class c_2 {

    public static void a(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
