package io.audioengine.mobile

/**
 * Asks the player to advance to the next chapter. Sent through the [RequestBus] to the [PlaybackRequestManager].
 */
class PlayNextRequest
