/*
 * Signs a user in or out and reports each outcome to an AuthenticateResultListener as a
 * WhiteLabelEvent. logIn sends the partner plus either a username and password or an STS token,
 * saves the returned account and session key through DatabaseHelper, and passes the key to the
 * audio engine. logOut clears local data, playback, downloads and shortcuts. Each ends by calling
 * authComplete.
 */
package com.quanerel.whitelabel.managers

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build

import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.api.NetworkService
import com.quanerel.whitelabel.api.model.AuthenticateRequest
import com.quanerel.whitelabel.model.Authentication
import com.quanerel.whitelabel.model.WhiteLabelEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import io.audioengine.mobile.AudioEngine

class AuthenticationService(val context: Context, val audiobookPlaybackHelper: AudiobookPlaybackHelper) : KoinComponent {

    /**
     * Both helpers are resolved lazily from Koin on first use, so Koin must have them registered
     * before logIn or logOut runs.
     */
    private val networkService: NetworkService by inject()
    private val databaseHelper: DatabaseHelper by inject()

    suspend fun logIn(username: String? = null, password: String? = null, stsToken: String? = null, partner: String, listener: AuthenticateResultListener) {
        // Any exception from the request, such as a network failure, becomes null and falls into
        // the LOGIN_FAILED branch with a null message.
        val authResponse = try {
            networkService.whiteLabelService.authenticate(AuthenticateRequest(partner, username, password, stsToken))
        } catch (e: Exception) { null }

        val event = if (authResponse?.isSuccessful == true) {
            val authenticateResponse = authResponse.body()
            if (authenticateResponse == null) {
                WhiteLabelEvent(WhiteLabelEvent.Code.LOGIN_FAILED, true, "Authentication missing.")
            }
            else {
                val key = authenticateResponse.sessionKey
                val account = authenticateResponse.accountID
                // The row is saved only when both the session key and the account ID are present.
                // If either is missing, SUCCESS is still reported but nothing is stored.
                if (key != null && account != null) {
                    databaseHelper.add(Authentication(account, key, authenticateResponse.consumerKey, username.orEmpty()))
                }
                // The session ID is set whenever a key exists, even without an account ID, and is
                // skipped when AudioEngine.instance is null.
                key?.let { AudioEngine.instance?.setSessionId(it) }
                WhiteLabelEvent(WhiteLabelEvent.Code.SUCCESS, false, "Login successful.")
            }
        } else {
            // For a non-2xx response, the HTTP status message is logged and returned.
            timber.log.Timber.d(authResponse?.message())
            WhiteLabelEvent(WhiteLabelEvent.Code.LOGIN_FAILED, true, authResponse?.message())
        }
        listener.authComplete(event)
    }

    /**
     * Stored data and playback are cleared first, then the player service is told to halt.
     * Downloads are cancelled before being deleted, and a failure while deleting is only logged,
     * so logout still reports SUCCESS.
     */
    fun logOut(listener: AuthenticateResultListener) {
        LogOutCleanupManager.cleanUp(context)
        databaseHelper.deleteAllAudiobooks()
        databaseHelper.deleteAuthentication()
        audiobookPlaybackHelper.stop()
        val intent = Intent(context, NowPlayingService::class.java)
        intent.action = "com.quanerel.whitelabel.player.halt"
        context.startService(intent)
        AudioEngine.instance?.downloadEngine?.cancelAll()
        try {
            AudioEngine.instance?.downloadEngine?.deleteAll()
        } catch(e: Exception) {
            timber.log.Timber.e(e, "Exception deleting books:  " + e.message)
        }
        // Dynamic shortcuts exist only from API 25 (N_MR1), so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context.getSystemService(ShortcutManager::class.java).removeAllDynamicShortcuts()
        }
        listener.authComplete(WhiteLabelEvent(WhiteLabelEvent.Code.SUCCESS, false, "Logout successful."))
    }

    fun validateEmail(email: String): Boolean {
        // This accepts any string containing "@", so "a@" passes.
        return email.contains("@")
    }

    fun validatePassword(password: String): Boolean {
        return password.isNotEmpty()
    }

    interface AuthenticateResultListener {
        fun authComplete(event: WhiteLabelEvent)
    }

    interface ForgotPasswordResultListener {
        fun forgotComplete(event: WhiteLabelEvent)
    }

}
