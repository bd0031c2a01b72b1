/*
 * Timber debug tree that keeps only this library's own log calls, filters them by the configured
 * LogLevel and writes them to Logcat. Timber takes the tag from createStackElementTag, checks it
 * in isLoggable, and then calls log, which prefixes the app name and version.
 */
package io.audioengine.mobile

import android.util.Log
import com.quanerel.whitelabel.LogLevel
import timber.log.Timber

class QuanerelDebugTree(private val loggingConfig: LoggingConfig) : Timber.DebugTree() {

    /**
     * Keeps the full class name, package included, so isLoggable can test the package prefix.
     */
    override fun createStackElementTag(element: StackTraceElement): String {
        return String.format("%s", element.className)
    }

    /**
     * Levels widen step by step: ERROR passes only Log.ERROR, and each later level adds one
     * priority. VERBOSE passes everything, so ASSERT gets through only there, and any other level
     * passes nothing; a null tag throws at the !! check.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        if (!tag!!.startsWith("io.audioengine.mobile")) return false
        if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.ERROR) {
            return priority == Log.ERROR
        }

        if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.WARNING) {
            return priority == Log.ERROR || priority == Log.WARN
        }

        if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.INFO) {
            return priority == Log.ERROR || priority == Log.WARN || priority == Log.INFO
        }

        if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.DEBUG) {
            return priority == Log.ERROR || priority == Log.WARN || priority == Log.INFO || priority == Log.DEBUG
        }

        if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.VERBOSE) {
            return true
        }
        return false
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Example: a caller in io.audioengine.mobile.DownloadEventBus, in an app named MyApp at
        // version 1.0, logs under the tag MyApp/1.0/DownloadEventBus.
        val newTag = "${loggingConfig.applicationName}/${loggingConfig.applicationVersion}/${tag?.replace("io.audioengine.mobile.", "")}"
        Log.println(priority, newTag, message)
    }
}
