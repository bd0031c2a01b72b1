/*
 * Applies the result of an application-status attempt to the client held by a CastClientHolder and
 * tells its connection listeners. A statusCode of 0 takes the connected path; any other value
 * takes the failure path, which ends with a connection reset.
 */
package com.google.android.gms.cast;

import java.util.Iterator;

import session.ConnectionListener;

/**
 * Runnable que da a conocer el resultado del estado de la aplicación y actualiza el estado
 * del cliente acorde con él.
 */
public final class ApplicationStatusRunnable implements Runnable {
    public final CastClientHolder owner;
    public final int statusCode;

    public ApplicationStatusRunnable(CastClientHolder owner, int statusCode) {
        this.owner = owner;
        this.statusCode = statusCode;
    }

    @Override
    public final void run() {
        // Zero is the only success value. The state is set to 2 and both first-update flags are
        // raised before listeners hear onConnected, so a listener that reads the client already
        // sees them set.
        if (statusCode == 0) {
            CastClient.setConnectionState(owner.client, 2);
            CastClient.setFirstApplicationStatusUpdate(owner.client, true);
            CastClient.setFirstDeviceStatusUpdate(owner.client, true);
            synchronized (CastClient.getListeners(owner.client)) {
                Iterator it = CastClient.getListeners(owner.client).iterator();
                while (it.hasNext()) {
                    ConnectionListener remoteMediaPlayer =
                            (ConnectionListener) it.next();
                    remoteMediaPlayer.onConnected();
                }
            }
            return;
        }
        // For a nonzero code such as 7, the state becomes 1 and every listener gets
        // onConnectionFailed(7) before resetConnection runs, so listeners are told before the
        // reset.
        CastClient.setConnectionState(owner.client, 1);
        synchronized (CastClient.getListeners(owner.client)) {
            Iterator it = CastClient.getListeners(owner.client).iterator();
            while (it.hasNext()) {
                ConnectionListener remoteMediaPlayer =
                        (ConnectionListener) it.next();
                remoteMediaPlayer.onConnectionFailed(statusCode);
            }
        }
        CastClient.resetConnection(owner.client);
    }
}
