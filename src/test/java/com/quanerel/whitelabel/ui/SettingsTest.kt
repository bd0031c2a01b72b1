/*
 * Drives the settings screen under Robolectric the way a signed-in user reaches it. Each test
 * builds the library from the launch intent that ScreenTestSupport returns, opens settings from
 * the library's menu, then presses controls and checks stored preferences, started intents,
 * dialogs and fragments. The companion touches ScreenTestSupport.server so the shared server is
 * started and its address property set when the class is first initialised, and reset after every
 * test stops Koin and clears the singletons that test's Application left. Every wait goes through
 * ScreenTestSupport.waitUntil, which moves the main looper's clock on so posted work and
 * background results are seen.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.SharedPreferencesKeys
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The Application shadow brings up Firebase's init provider during Application.onCreate, so app
 * code that uses Firebase at start-up finds it initialised.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class])
class SettingsTest {
    companion object {
        /**
         * Reading the property is enough to run the object's initialiser, which starts the server
         * once for the whole class rather than once per test.
         */
        init { ScreenTestSupport.server }
    }

    /**
     * JUnit runs this after every test, passed or failed, so the next test's fresh Application
     * does not find Koin still started or a singleton holding the previous Application.
     */
    @After
    fun tearDown() = ScreenTestSupport.reset()

    /** Settings as the library's menu opens them. */
    private fun settingsController(): ActivityController<SettingsActivity> {
        // setup() takes the library through create, start and resume, so its options menu exists
        // for the click below.
        val library = Robolectric.buildActivity(LibraryActivity::class.java, ScreenTestSupport.signedInLaunch()).setup().get()
        shadowOf(library).clickMenuItem(R.id.settings)
        // The menu is expected to start settings for a result; checking the request code fails
        // here, early, if the click started anything else or used another code.
        val intent = shadowOf(library).nextStartedActivityForResult
        assertEquals(SettingsActivity.darkChangedRequest, intent.requestCode)
        // The controller is returned rather than the activity so a test can drive lifecycle steps
        // such as pause and resume.
        return Robolectric.buildActivity(SettingsActivity::class.java, intent.intent).setup()
    }

    private fun openSettings(): SettingsActivity = settingsController().get()

    /**
     * Some presses start their screen only after background work, so this waits until a start is
     * queued; nextStartedActivity then removes that intent, and a later call sees the next one.
     */
    private fun opened(from: SettingsActivity, click: Int): Intent {
        from.findViewById<View>(click).performClick()
        ScreenTestSupport.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    @Test
    fun resetPasswordShowsItsDialogOncePerPress() {
        val controller = settingsController()
        controller.get().findViewById<View>(R.id.resetPassword).performClick()
        ScreenTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        // Clearing the recorded dialogs means the null check below can only see a dialog shown
        // after the pause and resume, not the one just dismissed.
        ShadowDialog.reset()
        controller.pause().resume()
        // Runs whatever the resume posted to the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun settingsSwitchWifiOnlyAndDarkModeAndLogOut() {
        val settings = openSettings()
        val preferences = PreferenceManager.getDefaultSharedPreferences(settings)
        val wifiKey = settings.getString(R.string.wifi_setting_title)
        // The read below defaults to true, so it only passes if the click actually stored false.
        settings.findViewById<View>(R.id.wifiOnlySwitch).performClick()
        assertFalse(preferences.getBoolean(wifiKey, true))

        settings.findViewById<View>(R.id.darkMode).performClick()
        // The dialog fragment is added by a transaction that runs later, so the test waits until
        // it is resumed and its view exists.
        ScreenTestSupport.waitUntil { settings.supportFragmentManager.fragments.any { it is DarkModeDialogFragment && it.isResumed } }
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<DarkModeDialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.onMode).performClick()
        // The choice is stored as the dark_mode_on string under the dark_mode_title key, and the
        // app-wide night mode is switched to match.
        assertEquals(settings.getString(R.string.dark_mode_on), preferences.getString(settings.getString(R.string.dark_mode_title), null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The night mode change restarts the open screens; the restarted settings tell their caller.
        val restart = generateSequence { shadowOf(settings).nextStartedActivity }
            .first { it.component?.className == SettingsActivity::class.java.name }
        // The restarted settings must set darkChangedResult as soon as they are created, which is
        // the answer the library's darkChangedRequest waits for.
        val restarted = Robolectric.buildActivity(SettingsActivity::class.java, restart).setup().get()
        assertEquals(SettingsActivity.darkChangedResult, shadowOf(restarted).resultCode)

        // Logging out is tried from the restarted screen, so sign-out is covered after a
        // night-mode restart too.
        val launch = opened(restarted, R.id.logout)
        assertEquals(LaunchActivity::class.java.name, launch.component?.className)
        val databaseHelper = GlobalContext.get().get<DatabaseHelper>()
        // The account row is removed off the main thread, so the stored authentication flow is
        // polled until its current value is null.
        ScreenTestSupport.waitUntil { runBlocking { databaseHelper.authentication().first() } == null }
    }

    @Test
    fun consentScreenStoresTheChoicesAndCollectionFollowsThemBothWays() {
        val settings = openSettings()
        // Two rounds, checked then unchecked, reopening the consent screen each time, so the
        // stored choice and Crashlytics collection are shown to follow the box both ways.
        for (checked in listOf(true, false)) {
            val consent = Robolectric.buildActivity(GDPRConsentActivity::class.java, opened(settings, R.id.privacy)).setup().get()
            val crash = consent.findViewById<CheckBox>(R.id.privacyPreferenceAnonymousCrash)
            // The box's starting state depends on the previous round, so it is clicked only when
            // it differs from the wanted value.
            if (crash.isChecked != checked) crash.performClick()
            consent.findViewById<View>(R.id.consentButton).performClick()
            ScreenTestSupport.waitUntil { consent.isFinishing }
            val preferences = PreferenceManager.getDefaultSharedPreferences(consent)
            // The default is the opposite of the wanted value, so a missing key fails the check
            // instead of passing by chance.
            assertEquals(checked, preferences.getBoolean(consent.getString(R.string.pref_anonymous_crash), !checked))
            // Pressing the consent button must also record that consent was given at all, whatever
            // the boxes say.
            assertTrue(preferences.getBoolean(SharedPreferencesKeys.GDPRConsent.key, false))
            // Where Crashlytics keeps the collection switch that the app sets
            val crashlytics = consent.getSharedPreferences("com.google.firebase.crashlytics", 0)
            assertEquals(checked, crashlytics.getBoolean("firebase_crashlytics_collection_enabled", !checked))
        }
    }

    @Test
    fun licencesScreenShowsALibrarysLicence() {
        val intent = opened(openSettings(), R.id.licenses)
        val licences = Robolectric.buildActivity(OSSActivity::class.java, intent).setup().get()
        val list = licences.findViewById<RecyclerView>(R.id.ossList)
        // Items in the adapter are not enough: the wait also needs laid-out child views, since the
        // row is read and clicked below.
        ScreenTestSupport.waitUntil { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        assertEquals("AndroidX", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString().trim())
        list.getChildAt(0).performClick()
        // The test ends once a dialog shows; waitUntil throws if the row's click never opens one.
        ScreenTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun endUserLicenceOpensAsAWebPage() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.endUser).performClick()
        // The end-user licence is shown as a fragment tagged "eula" in settings rather than as a
        // started activity.
        ScreenTestSupport.waitUntil { settings.supportFragmentManager.findFragmentByTag("eula")?.isResumed == true }
        val web = settings.supportFragmentManager.findFragmentByTag("eula")!!.requireView().findViewById<WebView>(R.id.webview)
        // Robolectric's WebView shadow records the last URL asked for, so no page is actually
        // loaded.
        assertEquals("https://listening.example/terms-and-conditions", shadowOf(web).lastLoadedUrl)
    }
}
