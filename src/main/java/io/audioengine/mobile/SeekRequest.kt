package io.audioengine.mobile

/**
 * Asks the player to seek within the current chapter. Sent through the [RequestBus] to the
 * [PlaybackRequestManager].
 */
data class SeekRequest(val position: Long)
