/*
 * Immutable record of an account ID and session key plus two optional fields, with value equality
 * from the data class.
 */
package com.quanerel.whitelabel.model

data class Authentication (
    val accountID: String,
    val sessionKey: String,
    val consumerKey: String?,
    val displayName: String?
) {
    /**
     * trimMargin strips each line up to its leading bar, giving one field per line under the
     * header; null fields print as null.
     */
    override fun toString(): String {
        return """
            |Authentication [
            |  accountID: $accountID
            |  sessionKey: $sessionKey
            |  consumerKey: $consumerKey
            |  displayName: $displayName
            |]
        """.trimMargin()
    }
}
