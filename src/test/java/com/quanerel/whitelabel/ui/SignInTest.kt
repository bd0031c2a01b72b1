package com.quanerel.whitelabel.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class])
class SignInTest {
    companion object {
        init { ScreenTestSupport.server }
    }

    @After
    fun tearDown() = ScreenTestSupport.reset()

    /**
     * The default argument builds a new screen for each call; a test passes its own activity to
     * sign in on a recreated screen or to try several times on one screen.
     */
    private fun signIn(username: String, password: String, activity: AuthActivity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()): AuthActivity {
        activity.findViewById<EditText>(R.id.firstField).setText(username)
        activity.findViewById<EditText>(R.id.secondField).setText(password)
        activity.findViewById<View>(R.id.actionButton).performClick()
        return activity
    }

    @Test
    fun launchWithoutAccountOpensSignInAndSignInOpensLibrary() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // With nothing in the account table, launch goes straight to the auth screen.
        assertEquals(AuthActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)

        // Turned before signing in: the recreated screen holds one sign-in form.
        val turned = Robolectric.buildActivity(AuthActivity::class.java).setup().recreate().get()
        // Recreating must restore the existing form fragment, not add a second one beside it.
        assertEquals(1, turned.supportFragmentManager.fragments.filterIsInstance<AuthFragment>().size)
        val activity = signIn("reader@example.com", "correct-horse", turned)
        // Sign-in answers asynchronously, so the test waits for the next screen to be queued.
        ScreenTestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LibraryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // After a successful sign-in the auth screen finishes itself once the library is started.
        assertTrue(activity.isFinishing)
        val stored = runBlocking { GlobalContext.get().get<DatabaseHelper>().authentication().first() }
        // The stored account must carry the id the server gives this user.
        assertEquals("1001", stored?.accountID)
    }

    @Test
    fun eachRefusedSignInOnOneScreenShowsTheErrorAndUnlocksTheForm() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // Wrong password, empty password, both fields empty and an unknown account are all
        // expected to give the same message.
        for ((username, password) in listOf("reader@example.com" to "wrong", "reader@example.com" to "", "" to "", "nobody@example.com" to "x")) {
            // Clears earlier toasts so the wait only ends on this attempt's answer.
            ShadowToast.reset()
            signIn(username, password, activity)
            // On a timeout the error names the pair that failed.
            ScreenTestSupport.waitUntil(state = { "$username/$password" }) { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Invalid account or password.", ShadowToast.getTextOfLatestToast())
            // The action button must be enabled again after each refusal, so the next attempt can
            // be sent from the same screen.
            assertTrue(activity.findViewById<View>(R.id.actionButton).isEnabled)
            assertNull(shadowOf(activity).peekNextStartedActivity())
        }
    }

    @Test
    fun forgotPasswordTellsHowToResetIt() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.forgotPasswordButton).performClick()
        ScreenTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog is an AppCompat AlertDialog, so its message is found under the platform's
        // message id.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("To reset your password please visit your account on the website.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
