/*
 * Holds the login screen's state and routes its input. Button handlers post to press fields for
 * the fragment to observe. onLogin locks input, clears the error and passes the typed username and
 * password to authProvider. inputLocked drives the enabled, alpha and loading states. logout
 * clears stored authentication, audiobooks and downloads.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.api.model.AuthenticateRequest
import com.quanerel.whitelabel.managers.AuthProvider
import com.quanerel.whitelabel.model.Authentication
import io.audioengine.mobile.AudioEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class AuthViewModel : ViewModel(), CoroutineScope, KoinComponent {
    private val databaseHelper by inject<DatabaseHelper>()
    /**
     * parametersOf(this) hands this view model to the provider when Koin builds it.
     */
    internal val authProvider by inject<AuthProvider> { parametersOf(this) }

    /**
     * The getter builds a new Job on each read, so coroutines started by this scope's launch have
     * no shared parent and are not cancelled with viewModelScope.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    private val _authorized = MutableStateFlow(false)

    // Field bindings
    val authorized = databaseHelper.authentication()

    // Receives latest text from "username" field
    var usernameText: String = ""

    // Receives latest text from "password" field
    var passwordText: String = ""


    // Input events fires -> methods in fragment
    val loginButtonPresses = MutableStateFlow<Unit?>(null)
    /**
     * Setting Unit notifies observers on every press, even when the value is unchanged; LiveData
     * value must be set on the main thread.
     */
    val forgotButtonPresses = MutableLiveData<Unit>()
    val learnButtonPresses = MutableLiveData<Unit>()
    val createButtonPresses = MutableLiveData<Unit>()

    /*
     * Outputs -> data binding/text watchers to widget values
     */
    val _loginError = MutableStateFlow(false)
    /**
     * Eagerly starts collecting in viewModelScope at once, so value is current before anything
     * observes it.
     */
    val loginError = _loginError.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val _inputLocked = MutableStateFlow(false)
    /**
     * The stateIn initials below (disabled, half alpha, hidden button, visible spinner) only last
     * until mapLatest maps the current false.
     */
    val inputLocked = _inputLocked.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * State for the inputs (true = enabled, false is disabled)
     */
    val inputsEnabled =
        inputLocked.mapLatest { !it }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * State for the text fields alpha
     */
    val fieldsAlpha =
        inputLocked.mapLatest { inputLocked -> if (inputLocked) 0.5f else 1f }.stateIn(viewModelScope, SharingStarted.Eagerly, 0.5f)

    /**
     * State for the action button alpha
     */
    val actionButtonAlpha =
        inputLocked.mapLatest { inputLocked -> if (inputLocked) 0f else 1f }.stateIn(viewModelScope, SharingStarted.Eagerly, 0f)

    /**
     * State for the loading indicator visibility
     */
    val loadingVisibility =
        inputLocked.mapLatest { inputLocked -> if (inputLocked) View.VISIBLE else View.INVISIBLE }.stateIn(viewModelScope, SharingStarted.Eagerly, View.VISIBLE)

    /*
     * Events -> methods to respond to widget value changes
     */

    fun onForgot(view: View? = null) {
        // The view parameter is unused; its default lets code call the handler without one.
        forgotButtonPresses.value = Unit
    }

    fun onLearn(view: View? = null) {
        learnButtonPresses.value = Unit
    }

    fun onCreate(view: View? = null) {
        createButtonPresses.value = Unit
    }

    /**
     * Clears the flag at once; the deletions run later on IO.
     */
    fun logout() {
        _authorized.value = false

        launch(Dispatchers.IO) {
            // Deletes stored authentication first, then all audiobooks.
            databaseHelper.deleteAuthentication()
            databaseHelper.deleteAllAudiobooks()

            // If AudioEngine.instance or its downloadEngine is null, downloaded files are left
            // alone.
            AudioEngine.instance?.downloadEngine?.deleteAll()
        }
    }

    fun onLogin(view: View? = null) {
        _inputLocked.value = true
        // Cleared first, so a refusal with the same text as the last one is shown again.
        _errorMessage.value = null
        Timber.tag("Auth").d("onLogin called!")

        // Runs in viewModelScope, so the login call is cancelled if the view model is cleared,
        // unlike logout's work.
        viewModelScope.launch(Dispatchers.IO) {
            Timber.tag("Auth").d("Calling login on provider ...")
            // Reads usernameText and passwordText when the coroutine runs, not when the button was
            // pressed.
            authProvider.login(AuthenticateRequest(username = usernameText, password = passwordText))
            Timber.tag("Auth").d("Called!")
        }
    }

    fun saveAuth(authentication: Authentication) {
        // Runs on the caller's thread.
        databaseHelper.add(authentication)
    }
}
