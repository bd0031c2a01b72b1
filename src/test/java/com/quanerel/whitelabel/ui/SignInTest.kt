package com.quanerel.whitelabel.ui

import android.view.View
import android.widget.EditText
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class])
class SignInTest {
    companion object {
        init { ScreenTestSupport.server }
    }

    @After
    fun tearDown() = ScreenTestSupport.reset()

    private fun signIn(username: String, password: String): AuthActivity {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.firstField).setText(username)
        activity.findViewById<EditText>(R.id.secondField).setText(password)
        activity.findViewById<View>(R.id.actionButton).performClick()
        return activity
    }

    @Test
    fun launchWithoutAccountOpensSignInAndSignInOpensLibrary() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(AuthActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)

        val activity = signIn("reader@example.com", "correct-horse")
        ScreenTestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LibraryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        val stored = runBlocking { GlobalContext.get().get<DatabaseHelper>().authentication().first() }
        assertEquals("1001", stored?.accountID)
    }

    @Test
    fun refusedSignInShowsTheErrorAndUnlocksTheForm() {
        for ((username, password) in listOf("reader@example.com" to "wrong", "" to "")) {
            ShadowToast.reset()
            val activity = signIn(username, password)
            ScreenTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Invalid account or password.", ShadowToast.getTextOfLatestToast())
            assertTrue(activity.findViewById<View>(R.id.actionButton).isEnabled)
            assertNull(shadowOf(activity).peekNextStartedActivity())
        }
    }
}
