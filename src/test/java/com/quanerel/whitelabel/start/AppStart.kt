package com.quanerel.whitelabel.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.quanerel.whitelabel.ui.ShadowFirebaseInitApplication
import io.audioengine.mobile.playback.PacedAudioTrack
import java.nio.file.Paths
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/**
 * The app's start under Robolectric, the host: the stand-in server first (port from the system
 * property start.port, 8080 unless given), the server setting pointed at it, then the application
 * from the manifest and the launcher activity from the launcher intent, following the activities
 * the app starts. Prints where it lands and what that screen shows. The host's part only: the
 * Firebase init provider started where Android starts it, and the paced audio output; no input.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class, PacedAudioTrack::class])
class AppStart {
    companion object {
        /**
         * The property must be set before the application is created, because that is where the
         * server setting is read. getInteger falls back to 8080 when start.port is absent or not a
         * number.
         */
        val server: StubServer = StubServer.start(Integer.getInteger("start.port", 8080), Paths.get("stubs/data")).also {
            System.setProperty("audiobooks.server", it.baseUrl())
            println("Stand-in server: ${it.baseUrl()}")
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // With no launcher activity this is null. The loop then never runs, and screen!! below
        // throws.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        while (intent != null) {
            val name = intent.component!!.className
            println("Starting ${name.substringAfterLast('.')}")
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            // Lets posted and delayed work run, such as a redirect to another activity, before
            // checking what was started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // nextStartedActivity consumes the intent. The loop ends on the first activity that
            // starts no other.
            intent = shadowOf(screen).nextStartedActivity
        }
        println("Landed on: ${screen!!.javaClass.simpleName}")
        println("It shows:")
        texts(screen.window.decorView).forEach { println("  $it") }
        // Stopped so the server releases its port.
        server.stop()
    }

    /**
     * Walks the view tree depth-first and skips invisible subtrees. Buttons and edit fields are
     * TextViews, so they print too, showing their text or their hint when the text is blank.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // The field's hint is printed once for the layout, so its inner edit field's hint lines
        // are dropped.
        view is TextInputLayout -> listOf("Text field: ${view.hint}") +
            (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }.filter { !it.startsWith("TextInputEditText (hint)") }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(
            view.text?.toString()?.takeIf { it.isNotBlank() }?.let { "${view.javaClass.simpleName}: $it" }
                ?: view.hint?.toString()?.takeIf { it.isNotBlank() }?.let { "${view.javaClass.simpleName} (hint): $it" })
        else -> emptyList()
    }
}
