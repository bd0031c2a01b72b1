package com.quanerel.whitelabel.managers

import android.content.Context

import c1.b_2

import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.PrivacyPreferences
import com.quanerel.whitelabel.util.PrivacyPreferencesProvider
import com.google.firebase.analytics.FirebaseAnalytics

import timber.log.a_2

class BasePrivacyPreferencesProvider : com.quanerel.whitelabel.util.PrivacyPreferencesProvider {

    /**
     * Crash reporting falls back to the build's opt-in default; the other two preferences default
     * to off.
     */
    override fun currentPreferences(context: Context, onComplete: (PrivacyPreferences) -> Unit) {
        val sharedPrefs = b_2.a(context)
        onComplete(PrivacyPreferences(
            anonymousCrashReporting = sharedPrefs.getBoolean(context.getString(R.string.pref_anonymous_crash), BuildConfig.OPT_IN_DEFAULT),
            pushNotifications = sharedPrefs.getBoolean(context.getString(R.string.pref_push_notification), false),
            emailMarketing = sharedPrefs.getBoolean(context.getString(R.string.pref_email_marketing), false))
        )
    }

    override fun setCurrentPreferences(context: Context, preferences: PrivacyPreferences, onComplete: (Boolean, String?) -> Unit) {
        val editor = b_2.a(context).edit()
        // Each put is applied separately on the same editor; apply writes asynchronously, so
        // readers right after this call may briefly see old values.
        editor.putBoolean(context.getString(R.string.pref_anonymous_crash), preferences.anonymousCrashReporting).apply()
        editor.putBoolean(context.getString(R.string.pref_push_notification), preferences.pushNotifications).apply()
        editor.putBoolean(context.getString(R.string.pref_email_marketing), preferences.emailMarketing).apply()

        // Turning the preference off never disables crash reporting or analytics here; it only
        // logs, so a prior opt-in stays active until something else turns it off.
        if (preferences.anonymousCrashReporting) {
            a_2.f("CRASH").d("Yes! Turning on crash reporting!")
            com.google.firebase.crashlytics.a_2.a().d(true)
            FirebaseAnalytics.getInstance(context).b(true)
        } else {
            a_2.f("CRASH").d("No! No opt-in. Cannot turn on crash reporting.")
        }

        // Always reports success, since nothing above signals a failure.
        onComplete(true, "Preferences have been updated.")

    }
}
