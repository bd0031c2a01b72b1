package io.audioengine.mobile

/**
 * Raised by the engine for its own failures; also read from an API error body by [ErrorUtils].
 */
class AudioEngineException(message: String?) : Exception(message)
