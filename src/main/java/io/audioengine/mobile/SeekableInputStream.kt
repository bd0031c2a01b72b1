package io.audioengine.mobile

import java.io.IOException

/**
 * An input stream that can be positioned at a byte offset of its plain content.
 */
interface SeekableInputStream {
    /**
     * Failures surface as IOException, which Java callers must catch.
     */
    @Throws(IOException::class)
    fun seekTo(position: Long)
}
