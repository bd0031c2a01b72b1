/*
 * Holds the one KoinApplication that every AEKoinComponent resolves from.
 */
package io.audioengine.mobile

import org.koin.core.KoinApplication

object AEKoinContext {

    /**
     * Reading this before AudioEngine's init block assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var koinApp: KoinApplication
}
