/*
 * Decodes an authentication reply; every field defaults to null, so a body lacking any key still
 * decodes.
 */
package com.quanerel.whitelabel.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MABLAuthResponse (
    @SerialName(value = "session_key")
    val sessionKey: String? = null,
    @SerialName(value = "fwae_account_id")
    val accountId: String? = null,
    val error: MABLAuthError? = null
)
