package com.quanerel.whitelabel.util

/**
 * The user's consent choices.
 */
data class PrivacyPreferences(
    val anonymousCrashReporting: Boolean,
    val pushNotifications: Boolean,
    val emailMarketing: Boolean
)
