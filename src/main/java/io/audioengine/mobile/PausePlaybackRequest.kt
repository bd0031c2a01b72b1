package io.audioengine.mobile

/**
 * Asks the player to pause. Sent through the [RequestBus] to the [PlaybackRequestManager].
 */
class PausePlaybackRequest
