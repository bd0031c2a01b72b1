package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.api.MABLAuthRequest
import com.quanerel.whitelabel.api.MABLAuthResponse
import com.quanerel.whitelabel.api.NetworkService
import com.quanerel.whitelabel.api.model.AuthenticateRequest
import com.quanerel.whitelabel.api.model.AuthenticateResponse
import com.quanerel.whitelabel.api.model.AuthenticationError
import com.quanerel.whitelabel.model.Authentication
import com.quanerel.whitelabel.ui.viewmodel.AuthViewModel
import io.audioengine.mobile.AudioEngine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Signs in through the partner's accounts service and hands the result to the sign-in view model:
 * the stored Authentication on success, the error message and unlocked inputs on failure.
 */
class PartnerAuthProvider(private val networkService: NetworkService, private val authViewModel: AuthViewModel) : AuthProvider {

    /**
     * Unknown keys are skipped so extra fields in a reply do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun login(authRequest: AuthenticateRequest): AuthenticateResponse {
        val username = authRequest.username.orEmpty()
        val reply: MABLAuthResponse? = try {
            // A null mablAuthService leaves the reply null, which ends in the generic failure
            // below.
            val response = networkService.mablAuthService?.authenticate(
                BuildConfig.FLAVOR_partner, MABLAuthRequest(username, authRequest.password.orEmpty()))
            // A refused sign-in carries its error object in the error body.
            response?.body() ?: response?.errorBody()?.string()?.let { json.decodeFromString<MABLAuthResponse>(it) }
        } catch (e: Exception) {
            // Network and decoding failures end like a refused sign-in.
            Timber.tag("Auth").e(e, "Sign-in failed")
            null
        }

        val sessionKey = reply?.sessionKey
        val accountId = reply?.accountId
        // Both are required; either one alone counts as a failure.
        if (sessionKey != null && accountId != null) {
            authViewModel.saveAuth(Authentication(accountId, sessionKey, null, username))
            AudioEngine.instance?.setSessionId(sessionKey)
            return AuthenticateResponse(sessionKey, accountId, null)
        }

        // Code 0 and a fixed message are used when there is no reply or no error object.
        val error = AuthenticationError(reply?.error?.code ?: 0, reply?.error?.description ?: "Sign-in failed.")
        authViewModel._errorMessage.value = error.message
        authViewModel._loginError.value = true
        // Unlocks the inputs so the user can try again.
        authViewModel._inputLocked.value = false
        return AuthenticateResponse(null, null, null, error)
    }

    // The accounts service offers no password reset or sign-out call.
    override suspend fun forgotPassword(username: String) {}

    override suspend fun logout(username: String, session: String) {}
}
