package io.audioengine.mobile

/**
 * Asks the player to stop. Sent through the [RequestBus] to the [PlaybackRequestManager].
 */
class StopRequest
