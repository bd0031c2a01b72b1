package io.audioengine.mobile

import android.content.Context
import com.quanerel.whitelabel.LogLevel

/**
 * Settings the engines read from the [AudioEngine] they were created for.
 */
interface AudioEngineConfig {
    /**
     * Engines receive an implementation as a Koin parameter when they are first resolved.
     */
    fun context(): Context
    fun endPoint(): String
    fun sessionId(): String
    fun logLevel(): LogLevel
    fun version(): String
}
