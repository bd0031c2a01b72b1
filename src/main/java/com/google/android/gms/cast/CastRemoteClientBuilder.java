/*
 * Builds a CastRemoteClient from CastConfig.Options. The device, flags, extras and session ID are
 * taken from the options, and the framework's connection callbacks are passed along unchanged.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

import api.ApiClient;
import api.ClientApi;
import castclient.CastRemoteClient;

/**
 * Builder: construye un {@link CastRemoteClient} a partir de las opciones de {@link CastConfig.Options}.
 */
final class CastRemoteClientBuilder extends ClientApi.ClientBuilder {

    @Override
    public final ClientApi.Client buildClient(Context context, Looper looper,
                                       ClientSettings clientSettings, Object apiOptions,
                                       ApiClient.ConnectionCallbacks connectionCallbacks,
                                       ApiClient.ConnectionFailedListener onConnectionFailedListener) {
        // A null options passes this cast and is then stopped by checkNotNull with the message,
        // while an object of another type throws ClassCastException first.
        CastConfig.Options options = (CastConfig.Options) apiOptions;
        Preconditions.checkNotNull(options, "Setting the API options is required.");
        // The constructor receives castDevice, flags, extras and sessionId in that order, followed
        // by both callbacks.
        return new CastRemoteClient(context, looper, clientSettings, options.castDevice, options.flags, options.extras,
                                  options.sessionId, connectionCallbacks, onConnectionFailedListener);
    }
}
