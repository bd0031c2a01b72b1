/*
 * Marks the client held by a CastClientHolder as suspended by setting its connection state to 3.
 * It then passes the reason to each registered connection listener; unlike the disconnect
 * runnable, it resets nothing and schedules no reconnect.
 */
package com.google.android.gms.cast;

import java.util.Iterator;

import session.ConnectionListener;

/**
 * Runnable que notifica al detector del receptor remoto que ha habido una suspensión de conexión.
 */
public final class ConnectionSuspendRunnable implements Runnable {
    public final CastClientHolder owner;
    public final int reason;

    public ConnectionSuspendRunnable(CastClientHolder owner, int reason) {
        this.owner = owner;
        this.reason = reason;
    }

    @Override
    public final void run() {
        CastClient.setConnectionState(owner.client, 3);
        // The loop holds the listener collection's monitor, so other code that synchronizes on the
        // same collection cannot change it mid-iteration.
        synchronized (CastClient.getListeners(owner.client)) {
            Iterator it = CastClient.getListeners(owner.client).iterator();
            while (it.hasNext()) {
                ConnectionListener remoteMediaPlayer =
                        (ConnectionListener) it.next();
                remoteMediaPlayer.onConnectionSuspended(reason);
            }
        }
    }
}
