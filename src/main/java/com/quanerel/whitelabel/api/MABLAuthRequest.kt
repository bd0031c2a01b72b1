/*
 * Serializes login credentials, sending the account under the JSON key myaudiobooklibrary_account.
 */
package com.quanerel.whitelabel.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MABLAuthRequest (
    @SerialName(value = "myaudiobooklibrary_account")
    val account: String,
    val password: String,
)
