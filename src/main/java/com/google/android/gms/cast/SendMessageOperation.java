/*
 * A remote call that sends a message on a namespace through the stored CastClient once the
 * framework supplies the service client and the task completion source.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import castclient.CastRemoteClient;
import tasks.TaskCompletionSource;

/**
 * Implementación de {@link RemoteCall} que envía un mensaje a través del
 * {@link CastClient} indicado.
 */
public final class SendMessageOperation implements RemoteCall {
    public final CastClient client;
	public final String namespace;
	public final String message;

	/**
	 * The namespace comes from the third argument and the message from the fourth.
	 */
	public SendMessageOperation(CastClient client, String s, String namespace, String m) {
	    this.client = client;
		this.namespace = namespace;
		this.message = m;
	}

	@Override
	public final void accept(Object service, Object resultHolder)
			throws RemoteException {
		// The first argument to sendMessage is always null. Service and resultHolder are cast, and
		// a mismatched type throws ClassCastException.
		client.sendMessage(null, namespace, message, (CastRemoteClient) service,
				(TaskCompletionSource) resultHolder);
	}
}
