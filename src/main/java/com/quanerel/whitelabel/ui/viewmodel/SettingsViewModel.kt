/*
 * Supplies the settings screen with the signed-in user's display name, a version string, feedback
 * visibility and the Wi-Fi-only flag. Each button click becomes an emission on its own LiveData
 * for the screen to act on. Only the Wi-Fi toggle does work here: it writes the flipped flag to
 * the default shared preferences and then mirrors it in isWifiOnly.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.WhiteLabelApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsViewModel(application: Application) : AndroidViewModel(application),
    KoinComponent {
    private val databaseHelper: DatabaseHelper by inject()

    /**
     * Blocks the constructing thread until the authentication flow emits once, and falls back when
     * there is no record or display name.
     */
    public var usernameText: String = runBlocking {
        databaseHelper.authentication().first()?.displayName ?: ""
    }
    public var version = application.resources.getString(R.string.app_version, "1.0.7")
    public val preferences = PreferenceManager.getDefaultSharedPreferences(application)

    public val resetButtonPresses = MutableLiveData<Unit>()
    public val logoutButtonPresses = MutableLiveData<Unit>()
    public val darkModeButtonPresses = MutableLiveData<Unit>()
    public val privacyButtonPresses = MutableLiveData<Unit>()
    public val eulaButtonPresses = MutableLiveData<Unit>()
    public val feedbackButtonPresses = MutableLiveData<Unit>()
    public val policyButtonPresses = MutableLiveData<Unit>()
    public val licensesButtonPresses = MutableLiveData<Unit>()

    val isWifiOnly: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            // The preference key is a string resource; with nothing stored, Wi-Fi-only counts as
            // on.
            value = preferences.getBoolean(application.resources.getString(R.string.wifi_setting_title), true)
        }
    }
    /**
     * Fixed when the view model is created, from a build flag.
     */
    public val feedbackVisibility = if (BuildConfig.ENABLE_FEEDBACK) {
        View.VISIBLE
    } else {
        View.GONE
    }

    fun onReset(view: View? = null) {
        resetButtonPresses.value = Unit
    }

    fun onLogout(view: View? = null) {
        logoutButtonPresses.value = Unit
    }

    fun onDarkMode(view: View? = null) {
        darkModeButtonPresses.value = Unit
    }

    fun onPrivacy(view: View? = null) {
        privacyButtonPresses.value = Unit
    }

    fun onEula(view: View? = null) {
        eulaButtonPresses.value = Unit
    }

    fun onFeedback(view: View? = null) {
        feedbackButtonPresses.value = Unit
    }

    fun onPolicy(view: View? = null) {
        policyButtonPresses.value = Unit
    }

    fun onLicenses(view: View? = null) {
        licensesButtonPresses.value = Unit
    }

    fun onWifiOnly(view: View? = null) {
        // Stores the negation of the current value, so true becomes false; if the LiveData were
        // null, true is stored.
        preferences.edit().putBoolean(
            (getApplication<Application>() as WhiteLabelApplication).resources.getString(R.string.wifi_setting_title),
            isWifiOnly.value?.not() ?: true
        ).apply()
        // Keeps the LiveData in step with the flag just written.
        isWifiOnly.value = isWifiOnly.value?.not()
    }
}
