package io.audioengine.mobile

/**
 * Receives the bytes read of a chapter's download from [ProgressResponseBody].
 */
internal interface ProgressListener {
    /**
     * Internal, so only this module can implement it; the counts are in bytes.
     */
    fun update(download: Download, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean)
}
