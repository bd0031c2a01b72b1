/*
 * Handles a disconnect for the client held by a CastClientHolder. It clears the session, sets
 * connection state 1, reports the reason to each listener, resets the connection and schedules the
 * client's reconnectTask.
 */
package com.google.android.gms.cast;

import java.util.Iterator;

import session.ConnectionListener;

/**
 * Runnable que notifica al detector del receptor remoto que ha habido una desconexión.
 */
public final class DisconnectedRunnable implements Runnable {
    public final CastClientHolder owner;
    public final int reason;

    public DisconnectedRunnable(CastClientHolder owner, int reason) {
        this.owner = owner;
        this.reason = reason;
    }

    @Override
    public final void run() {
        // The session is reset first, so the listeners notified below already see it cleared. The
        // connection reset waits until after they have been told.
        CastClient.resetSession(owner.client);
        CastClient.setConnectionState(owner.client, 1);
        synchronized (CastClient.getListeners(owner.client)) {
            Iterator it = CastClient.getListeners(owner.client).iterator();
            while (it.hasNext()) {
                ConnectionListener remoteMediaPlayer =
                        (ConnectionListener) it.next();
                remoteMediaPlayer.onDisconnected(reason);
            }
        }
        CastClient.resetConnection(owner.client);
        // The reconnect is scheduled last, after the reset, using the task object stored on the
        // client.
        CastClient.scheduleReconnect(owner.client, owner.client.reconnectTask);
    }
}
