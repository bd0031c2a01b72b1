package com.quanerel.whitelabel.util

/**
 * Keys of the default SharedPreferences that are not named by a string resource.
 */
enum class SharedPreferencesKeys(val key: String) {
    /**
     * This string is the stored key. Changing it orphans values already saved.
     */
    GDPRConsent("GDPRConsent")
}
