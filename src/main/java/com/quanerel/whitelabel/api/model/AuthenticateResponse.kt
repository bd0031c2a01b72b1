/*
 * Maps the audioengine_* JSON keys onto mutable string fields that default to empty, with an
 * optional error that defaults to null.
 */
package com.quanerel.whitelabel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthenticateResponse(
    @SerialName("audioengine_session_key") var sessionKey: String? = "",
    @SerialName("audioengine_account") var accountID: String? = "",
    @SerialName("audioengine_consumer_key") var consumerKey: String? = "",
    val error: AuthenticationError? = null
)
