// Stands in for firebase-perf's Trace (com.google.firebase:firebase-perf is not served here).
// Only the members the app calls: start and stop measure the elapsed time and log it locally.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {

    private static final String TAG = "FirebasePerformance";

    private final String name;
    private long startTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        Log.d(TAG, "Trace '" + name + "': " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        // Lets the trace start again; the real Trace logs an error and refuses to start once it
        // has stopped.
        startTime = -1;
    }
}
