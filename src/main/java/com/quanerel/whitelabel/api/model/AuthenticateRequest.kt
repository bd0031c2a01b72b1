/*
 * Serializable request body with four optional string fields, each defaulting to null.
 */
package com.quanerel.whitelabel.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthenticateRequest(val partner: String? = null, val username: String? = null, val password: String? = null, val ststoken: String? = null)
