/*
 * Carries an authentication error's numeric code and text, read from JSON keys error_code and
 * error_description.
 */
package com.quanerel.whitelabel.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MABLAuthError(
    @SerialName(value = "error_code")
    val code: Int,
    @SerialName(value = "error_description")
    val description: String
)
