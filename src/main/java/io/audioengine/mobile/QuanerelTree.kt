/*
 * Sends only Log.ERROR messages to Logcat, keeping Timber's tag as given and adding no app name or
 * version.
 */
package io.audioengine.mobile

import android.util.Log
import timber.log.Timber

class QuanerelTree(private val loggingConfig: LoggingConfig) : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority == Log.ERROR
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag, message)
    }
}
