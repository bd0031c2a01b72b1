package io.audioengine.mobile

/**
 * Receives the bytes read of a chapter file being moved, from [MoveProgressSource].
 */
interface MoveProgressListener {
    /**
     * read and contentSize are byte counts; done marks the final update.
     */
    fun update(content: Content, chapter: Chapter, read: Long, contentSize: Long, done: Boolean)
}
