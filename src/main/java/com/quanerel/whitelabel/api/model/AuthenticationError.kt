/*
 * Serializable error with a required numeric code and message text.
 */
package com.quanerel.whitelabel.api.model

import kotlinx.serialization.Serializable

@Serializable
class AuthenticationError(val code: Int, val message: String)
