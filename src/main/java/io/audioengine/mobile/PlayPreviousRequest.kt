package io.audioengine.mobile

/**
 * Asks the player to go back to the previous chapter. Sent through the [RequestBus] to the [PlaybackRequestManager].
 */
class PlayPreviousRequest
