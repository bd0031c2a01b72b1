/*
 * Backs a privacy consent screen: the three checkbox LiveData hold the user's choices, and
 * onConsent packs them into a PrivacyPreferences and emits it on consentButtonPresses.
 * onPrivacyPolicy emits on privacyButtonPresses, so whatever observes these streams does the
 * actual work. The message switches between two string resources depending on firstShow.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.PrivacyPreferences

class GDPRViewModel() : ViewModel() {
    public val privacyButtonPresses = MutableLiveData<Unit>()
    public val consentButtonPresses = MutableLiveData<PrivacyPreferences>()

    public var firstShow = MutableLiveData<Boolean>(true)
    public var anonymousCrashChecked = MutableLiveData<Boolean>(false)
    public var pushChecked = MutableLiveData<Boolean>(false)
    public var emailMarketingChecked = MutableLiveData<Boolean>(false)
    /**
     * Recomputed whenever firstShow changes; with the initial true it yields the first-time text.
     */
    public var messageTextId = firstShow.map(this::messageTextIdFor)
    public var uiEnabled = MutableLiveData<Boolean>(false)

    init {
        anonymousCrashChecked.value = BuildConfig.OPT_IN_DEFAULT
    }

    fun onConsent(view: View? = null) {
        // Null checkbox values fall back to the same defaults the fields start with.
        consentButtonPresses.value =
            PrivacyPreferences(
                anonymousCrashChecked.value ?: BuildConfig.OPT_IN_DEFAULT,
                pushChecked.value ?: false,
                emailMarketingChecked.value ?: false
            )
    }

    private fun messageTextIdFor(firstShow: Boolean) =
        if (firstShow) {
            R.string.gdpr_consent_first_time_text
        } else {
            R.string.gdpr_consent_text
        }

    fun onPrivacyPolicy(view: View? = null) {
        privacyButtonPresses.value = Unit
    }
}
