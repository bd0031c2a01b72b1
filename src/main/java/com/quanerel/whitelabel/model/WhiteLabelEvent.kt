package com.quanerel.whitelabel.model

/**
 * The outcome of a sign-in, sign-out or library fetch, handed to the caller's listener.
 */
data class WhiteLabelEvent(val code: Code, val expected: Boolean, val message: String?) {
    /**
     * Only these three outcomes reach the listener; a when over Code must cover each.
     */
    enum class Code {
        SUCCESS, LOGIN_FAILED, CONTENT_FETCH_FAILED
    }
}
