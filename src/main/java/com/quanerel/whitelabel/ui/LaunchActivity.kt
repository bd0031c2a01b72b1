/*
 * Routes the app at launch without showing a layout: it reads the first stored authentication and,
 * if one exists, gives its session key to the audio engine and opens the library, otherwise opens
 * the auth screen.
 */
package com.quanerel.whitelabel.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quanerel.whitelabel.DatabaseHelper
import io.audioengine.mobile.AudioEngine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class LaunchActivity : Activity(), KoinComponent {

    private val databaseHelper: DatabaseHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // runBlocking holds the main thread until the flow emits its first value; null means no
        // stored session.
        val authentication = runBlocking { databaseHelper.authentication().first() }

        val intent = authentication?.let {
            AudioEngine.instance?.setSessionId(it.sessionKey)
            Timber.d("Setting session ${it.sessionKey}")
            Intent(this, LibraryActivity::class.java)
        } ?: Intent(this, AuthActivity::class.java)
        startActivity(intent)

        // Finishing drops this screen from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }
}
