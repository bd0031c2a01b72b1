package com.google.android.gms.cast;

/**
 * Runnable que notifica al detector del receptor remoto el código de error actual.
 */
public final class ErrorCallbackRunnable implements Runnable {
	public final CastClientHolder owner;
	public final int errorCode;

	public ErrorCallbackRunnable(CastClientHolder owner, int errorCode) {
		this.owner = owner;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
        // The listener is looked up when the runnable executes, not when it is created, so the
        // current listener receives the error code.
        CastClient.getListener(owner.client).onError(errorCode);
    }
}
