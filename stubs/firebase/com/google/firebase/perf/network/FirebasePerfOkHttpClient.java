// Stands in for firebase-perf's OkHttp instrumentation (com.google.firebase:firebase-perf is not
// served here). Only the member the app calls: execute runs the call without recording metrics.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
