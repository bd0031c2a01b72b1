/*
 * Stores three privacy choices in the default SharedPreferences under string-resource keys:
 * anonymous crash reporting, push notifications and email marketing. Reading gives crash reporting
 * the BuildConfig.OPT_IN_DEFAULT value when the key is unset, and false for the other two. Writing
 * also turns Crashlytics and Analytics collection on or off to match the crash-reporting choice.
 * Both methods run their callback before returning.
 */
package com.quanerel.whitelabel.managers

import android.content.Context

import androidx.preference.PreferenceManager

import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.PrivacyPreferences
import com.quanerel.whitelabel.util.PrivacyPreferencesProvider
import com.google.firebase.analytics.FirebaseAnalytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class BasePrivacyPreferencesProvider : com.quanerel.whitelabel.util.PrivacyPreferencesProvider {

    override fun currentPreferences(context: Context, onComplete: (PrivacyPreferences) -> Unit) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        onComplete(PrivacyPreferences(
            anonymousCrashReporting = sharedPrefs.getBoolean(context.getString(R.string.pref_anonymous_crash), BuildConfig.OPT_IN_DEFAULT),
            pushNotifications = sharedPrefs.getBoolean(context.getString(R.string.pref_push_notification), false),
            emailMarketing = sharedPrefs.getBoolean(context.getString(R.string.pref_email_marketing), false))
        )
    }

    override fun setCurrentPreferences(context: Context, preferences: PrivacyPreferences, onComplete: (Boolean, String?) -> Unit) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A currentPreferences call made right after this already sees the new values.
        editor.putBoolean(context.getString(R.string.pref_anonymous_crash), preferences.anonymousCrashReporting).apply()
        editor.putBoolean(context.getString(R.string.pref_push_notification), preferences.pushNotifications).apply()
        editor.putBoolean(context.getString(R.string.pref_email_marketing), preferences.emailMarketing).apply()

        // Crash reporting and analytics follow the choice both ways, so an opt-out stops them at once.
        Timber.tag("CRASH").d("Crash reporting and analytics on: ${preferences.anonymousCrashReporting}")
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(preferences.anonymousCrashReporting)
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(preferences.anonymousCrashReporting)

        // Success is always reported, because apply() gives no signal when the disk write fails.
        onComplete(true, "Preferences have been updated.")

    }
}
