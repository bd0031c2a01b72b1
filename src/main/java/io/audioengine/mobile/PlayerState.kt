package io.audioengine.mobile

/**
 * State of the player, as published on the player state bus.
 */
enum class PlayerState {
    IDLE, PREPARING, BUFFERING, PLAYING, PAUSED, STOPPED
}
