/*
 * Builds the service-side Cast client from the options object handed over by the API framework. It
 * forwards the device, flags, listener and extras from CastConfig.Options together with the
 * connection callbacks.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import api.ApiClient;
import api.ClientApi;
import castclient.CastServiceClient;

/**
 * Builder: construye un {@link CastServiceClient} a partir de las opciones de {@link CastConfig.Options}.
 */
final class CastClientBuilder extends ClientApi.ClientBuilder {

    @Override
    public final ClientApi.Client buildClient(Context context, Looper looper,
                                       ClientSettings clientSettings, Object apiOptions, ApiClient.ConnectionCallbacks callbacks,
                                       ApiClient.ConnectionFailedListener connectionFailedListener) {
        // The cast runs before the null check. A null options passes the cast and then fails
        // checkNotNull with the message, while an object of another type throws ClassCastException
        // here.
        CastConfig.Options options = (CastConfig.Options) apiOptions;
        com.google.android.gms.common.internal.Preconditions.checkNotNull(options, "Setting the API options is required.");
        return new CastServiceClient(context, looper, clientSettings, options.castDevice, options.flags, options.listener,
                                  options.extras, callbacks, connectionFailedListener);
    }
}
