package com.quanerel.whitelabel.util

import android.content.Context

/**
 * Reads and stores the user's consent choices.
 */
interface PrivacyPreferencesProvider {
    fun currentPreferences(context: Context, onComplete: (PrivacyPreferences) -> Unit)
    /**
     * Both methods answer through callbacks instead of return values.
     */
    fun setCurrentPreferences(context: Context, preferences: PrivacyPreferences, onComplete: (Boolean, String?) -> Unit)
}
