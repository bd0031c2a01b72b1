/*
 * Describes one playback notification as an immutable value, joining the id and error fields
 * required by AudioEngineEvent with a snapshot of what was playing and how far playback had got.
 */
package io.audioengine.mobile

/**
 * Every snapshot field has a default, so a bare PlaybackEvent() reports position 0, speed 1.0 and
 * streaming true rather than null, with no id, code or message and isError false.
 */
data class PlaybackEvent(
        override val id: String? = null,
        override val isError: Boolean = false,
        override val code: Int? = null,
        override val message: String? = null,
        val shortMessage: String? = null,
        val content: Content? = null,
        val chapter: Chapter? = null,
        val position: Long? = 0,
        val duration: Long? = 0,
        val bufferedPosition: Long? = 0,
        val bufferedPercentage: Int? = 0,
        val speed: Float? = 1.0f,
        val isStreaming: Boolean? = true) : AudioEngineEvent() {

    /**
     * Playback event codes sit in the 50000 range and error codes in the 51000 range, with gaps in
     * the error numbering.
     */
    companion object {
        // Constants representing playback event types
        const val PLAYBACK_STARTED = 50000
        const val CHAPTER_PLAYBACK_COMPLETED = 50001
        const val PLAYBACK_ENDED = 50002
        const val PLAYBACK_PAUSED = 50003
        const val PLAYBACK_STOPPED = 50004
        const val PLAYBACK_PREPARING = 50005
        const val PLAYBACK_BUFFERING_STARTED = 50006
        const val PLAYBACK_BUFFERING_ENDED = 50007
        const val SEEK_COMPLETE = 50008
        const val PLAYBACK_PROGRESS_UPDATE = 50009
        const val PLAYBACK_RATE_CHANGE = 50010


        // Constants representing playback error types
        const val UNKNOWN_PLAYBACK_ERROR = 51000
        const val AUDIO_FORMAT_ERROR = 51001
        const val UNABLE_TO_ACQUIRE_AUDIO_FOCUS = 51015
        const val ERROR_PREPARING_PLAYER = 51018
        const val NO_CURRENT_CHAPTER = 51031
        const val NO_CURRENT_CONTENT = 51030
        const val AUDIO_SEEK_ERROR = 51032
    }
}
