package com.quanerel.whitelabel.ui

import android.app.Application
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * On a device FirebaseInitProvider runs before Application.onCreate; Robolectric creates the
 * manifest's providers only on first use, so this creates it where the platform's onCreate runs.
 */
@Implements(Application::class)
class ShadowFirebaseInitApplication : ShadowApplication() {
    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        // Acquiring a client creates the provider and runs its onCreate. The client is then closed
        // at once, as only the creation is wanted. Nothing happens if no provider has that
        // authority.
        application.contentResolver
            .acquireContentProviderClient("com.myaudiobooklibrary.audiobooks.firebaseinitprovider")?.close()
    }
}
