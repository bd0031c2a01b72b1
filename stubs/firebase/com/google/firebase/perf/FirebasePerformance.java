// Stands in for firebase-perf's FirebasePerformance (com.google.firebase:firebase-perf is not served
// here). Only the members the app calls: getInstance and newTrace; nothing is sent anywhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    /**
     * Needs no FirebaseApp; the real getInstance throws IllegalStateException when the default app
     * is not initialised.
     */
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
