package io.audioengine.mobile

/**
 * Asks the player to resume. Sent through the [RequestBus] to the [PlaybackRequestManager].
 */
class ResumeRequest
