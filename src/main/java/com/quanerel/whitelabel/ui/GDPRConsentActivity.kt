/*
 * Runs the privacy consent screen by binding its layout to a GDPRViewModel whose LiveData carries
 * checkbox state down to the views and button presses back up to the activity. onCreate records
 * whether consent was ever stored in default shared preferences and observes the privacy and
 * consent press streams. onResume loads the stored choices from the injected provider into the
 * checkboxes and re-enables the UI. A consent press disables the UI while the provider saves the
 * choices, then either finishes or shows an error dialog.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.ActivityGdprConsentBinding
import com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel
import com.quanerel.whitelabel.util.PrivacyPreferencesProvider
import com.quanerel.whitelabel.util.SharedPreferencesKeys
import org.koin.core.component.inject

class GDPRConsentActivity : WhiteLabelActivity() {
    private lateinit var viewModel: GDPRViewModel
    private val privacyPreferencesProvider: PrivacyPreferencesProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityGdprConsentBinding>(this, R.layout.activity_gdpr_consent)
        binding.lifecycleOwner = this

        viewModel = ViewModelProvider(this).get(GDPRViewModel::class.java)

        binding.viewModel = viewModel
        // A missing key reads as false, so a fresh install counts as a first show; only a stored
        // true turns it off.
        val firstShow = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(SharedPreferencesKeys.GDPRConsent.key, false)
        viewModel.firstShow.value = firstShow

        // Each press opens the terms page through a chooser, letting the user pick which app
        // handles the link.
        viewModel.privacyButtonPresses.observe(this) {
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/terms-and-conditions")),
                    getString(R.string.privacy_policy_settings)
                )
            )
        }

        viewModel.consentButtonPresses.observe(this) {
            // Disabling first keeps further presses out while the save runs; only onResume sets it
            // back to true.
            viewModel.uiEnabled.value = false
            privacyPreferencesProvider.setCurrentPreferences(this, it) { success, error ->
                if (success) {
                    finish()
                } else {
                    val alert = AlertDialog.Builder(this).setTitle(R.string.gdpr_update_failure_title).setMessage(error).create()
                    alert.show()
                }
            }
            // This write does not depend on the callback's success value, so the flag becomes true
            // even when the error dialog is shown.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(SharedPreferencesKeys.GDPRConsent.key, true).apply()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the chooser, so the checkboxes are
        // reloaded from the provider's stored state each time.
        privacyPreferencesProvider.currentPreferences(this) {
            viewModel.anonymousCrashChecked.value = it.anonymousCrashReporting
            viewModel.pushChecked.value = it.pushNotifications
            viewModel.emailMarketingChecked.value = it.emailMarketing
            viewModel.uiEnabled.value = true
        }
    }
}
