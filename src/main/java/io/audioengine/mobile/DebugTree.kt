package io.audioengine.mobile

import timber.log.Timber

/**
 * A Timber tree holding the AE logging configuration. It discards every log message.
 *
 * @param loggingConfig The dynamic logging configuration.
 */
internal class DebugTree(val loggingConfig: LoggingConfig) : Timber.Tree() {

    /**
     * @param priority One of [android.util.Log.VERBOSE], [android.util.Log.DEBUG],
     * [android.util.Log.INFO], [android.util.Log.WARN], [android.util.Log.ERROR], or
     * [android.util.Log.ASSERT].
     * @param tag       The tag for the log message, optional.
     * @param message   The log message text.
     * @param t         An exception to log, optional.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Intentionally writes nothing.
    }
}
