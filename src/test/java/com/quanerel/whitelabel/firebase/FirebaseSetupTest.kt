package com.quanerel.whitelabel.firebase

import android.app.Application
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Firebase starts from the app's own configuration (the manifest's FirebaseInitProvider and component
 * registrars, res/values/firebase.xml) in the order the application calls it, and with collection off
 * until the user opts in nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseSetupTest {
    @Test
    fun startsFromLocalConfigurationWithoutNetwork() {
        val outgoing = Collections.synchronizedList(mutableListOf<URI>())
        // The default selector is JVM-wide, so it is kept here and restored in the finally block
        // for later tests in the same JVM.
        val previous = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI that asks the default selector for a route is recorded, and NO_PROXY lets
            // that connection go ahead unchanged.
            override fun select(uri: URI): List<Proxy> = listOf(Proxy.NO_PROXY).also { outgoing.add(uri) }
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        try {
            val app = RuntimeEnvironment.getApplication()
            // A device starts FirebaseInitProvider before Application.onCreate; Robolectric creates the
            // manifest's providers only on first use (robolectric#8461).
            app.contentResolver.acquireContentProviderClient("com.myaudiobooklibrary.audiobooks.firebaseinitprovider")!!.close()

            // WhiteLabelApplication.onCreate, its event handlers, then MyAudiobookLibraryApplication.onCreate
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
            // Both switches are off before the event is logged, so the logged event must stay on
            // the machine.
            FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(false)
            Firebase.analytics.logEvent("DownloadStarted", Bundle())
            FirebaseApp.initializeApp(app)

            assertEquals("1:000000000000:android:0000000000000000", FirebaseApp.getInstance().options.applicationId)
            // A shorter wait could let the empty-list check pass before these threads try to
            // connect.
            Thread.sleep(3000) // Crashlytics, Sessions and Installations start on background threads
            assertEquals(emptyList<URI>(), outgoing)
        } finally {
            // Restored even when an assertion fails.
            ProxySelector.setDefault(previous)
        }
    }
}
