/*
 * A remote call that, when the framework runs it, asks the stored CastClient to join the receiver
 * application given by applicationId and sessionId. It hands that client the service client and
 * the task completion source it receives.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import castclient.CastRemoteClient;
import session.JoinOptions;
import tasks.TaskCompletionSource;

/**
 * Implementación de {@link RemoteCall} que une a una aplicación receptora a través del
 * {@link CastClient} indicado.
 */
public final class JoinApplicationOperation implements RemoteCall {
    public final CastClient client;
    public final String applicationId;
    public final String sessionId;

    public JoinApplicationOperation(CastClient client, String applicationId,
                                    String sessionId, JoinOptions s) {
        this.client = client;
        this.applicationId = applicationId;
        this.sessionId = sessionId;
    }

    @Override
    public final void accept(Object remoteClient, Object resultHolder) throws RemoteException {
        // Both arguments arrive as Object and are cast, to CastRemoteClient and
        // TaskCompletionSource; a value of another type throws ClassCastException. The third
        // argument to joinApplication is always null.
        client.joinApplication(applicationId, sessionId, null, (CastRemoteClient) remoteClient,
                (TaskCompletionSource) resultHolder);
    }
}
