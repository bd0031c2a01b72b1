package io.audioengine.mobile

import fd.b_2

object AEKoinContext {

    /**
     * Accessing this before AudioEngine's init block runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var koinApp: b_2
}
