/*
 * Defines the suspending authentication calls: login returns a response, while password reset and
 * logout return nothing.
 */
package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.api.model.AuthenticateRequest
import com.quanerel.whitelabel.api.model.AuthenticateResponse

interface AuthProvider {
	suspend fun login(authRequest: AuthenticateRequest): AuthenticateResponse
	suspend fun forgotPassword(username: String)
	suspend fun logout(username: String, session: String)
}
