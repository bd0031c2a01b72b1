package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.LibraryDataLoader
import com.quanerel.whitelabel.model.WhiteLabelEvent
import org.robolectric.RuntimeEnvironment
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.model.Authentication
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import io.audioengine.mobile.AEKoinContext
import io.audioengine.mobile.AudioEngine
import com.squareup.picasso.Picasso
import com.google.firebase.FirebaseApp
import java.nio.file.Paths
import java.time.Duration
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * One stand-in server for the screen tests, started (and the server setting made) before the first
 * Application starts; what each test's Application leaves global is cleared after it.
 */
object ScreenTestSupport {
    /**
     * Port 0 lets the system pick a free port. The address is set as a system property before any
     * Application reads it.
     */
    val server: StubServer = StubServer.start(0, Paths.get("stubs/data")).also {
        System.setProperty("audiobooks.server", it.baseUrl())
    }

    /**
     * Stopping playback comes first, while the engine's Koin context is still open. runCatching
     * covers tests that never started an engine.
     */
    fun reset() {
        runCatching { AudioEngine.instance?.playbackEngine?.stop() }
        stopKoin()
        runCatching { AEKoinContext.koinApp.close() }
        // These singletons hold the finished test's Application. Clearing them lets the next
        // Application create new ones.
        AudioEngine::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        Class.forName("io.audioengine.mobile.DatabaseHelper").getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // Lets Firebase initialise again with the next test's Application.
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * Stores a signed-in account as sign-in does, then routes through LaunchActivity (which hands
     * the session to the audio engine) and returns the intent it starts.
     */
    fun signedInLaunch(): Intent {
        val sessionKey = server.signIn("reader@example.com", "correct-horse")
        GlobalContext.get().get<DatabaseHelper>().add(Authentication("1001", sessionKey, null, "reader@example.com"))
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        return shadowOf(launch).nextStartedActivity
    }

    /**
     * Moves Robolectric's clock on in small steps (the players' loopers and the paced audio output
     * follow it) until the condition holds, letting background work go on meanwhile.
     */
    fun waitUntil(timeoutMs: Long = 15000, state: () -> Any? = { null }, condition: () -> Boolean) {
        // The timeout counts wall-clock time, not Robolectric's clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each round moves the main looper on 10 ms, then sleeps 20 ms of real time so
            // background threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms: ${state()}")
            Thread.sleep(20)
        }
    }

    /**
     * Signs in as the reader account and syncs its library as the library screen does, with
     * streaming allowed off Wi-Fi (the host has none); returns the playback helper the app hands out.
     */
    fun signedInWithLibrary(): AudiobookPlaybackHelper {
        val koin = GlobalContext.get()
        val sessionKey = server.signIn("reader@example.com", "correct-horse")
        koin.get<DatabaseHelper>().add(Authentication("1001", sessionKey, null, "reader@example.com"))
        // Skipped when no engine exists yet.
        AudioEngine.instance?.setSessionId(sessionKey)
        var synced = false
        // The callback may come on another thread, so completion is polled with waitUntil.
        koin.get<LibraryDataLoader>().loadUserData("title", object : LibraryDataLoader.LoadProgressListener {
            override fun loadComplete(events: List<WhiteLabelEvent>) { synced = true }
        })
        waitUntil { synced }
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.wifi_setting_title), false).commit()
        return koin.get()
    }
}
