package io.audioengine.mobile

import java.io.File
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

/**
 * Wrapper which updates [MoveProgressListener] with progress values while a chapter file is read.
 *
 * @property content Content chapter belongs to
 * @property chapter Chapter owning file
 * @property chapterLength Chapter size on disk
 * @property progressListener [MoveProgressListener] receiving progress updates
 * @property totalBytesRead Total, cumulative bytes read
 * @property percentage Percentage of chapter read
 * @property lastPercentage Percentage reported in last update
 */
class MoveProgressSource constructor(
        private val content: Content,
        private val chapter: Chapter,
        file: File,
        private val progressListener: MoveProgressListener,
        source: BufferedSource
) : ForwardingSource(source) {

    private var totalBytesRead = 0L
    private var chapterLength = file.length()
    private var percentage = 0
    private var lastPercentage = 0

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)
        // The -1 end-of-stream marker must not be added to the running total.
        totalBytesRead += if (bytesRead != -1L) bytesRead else 0
        // An empty file never updates percentage, so it stays 0. Example: 250 of 1000 bytes read
        // gives 100 * 250 / 1000 = 25.
        if (chapterLength != 0L) percentage = (100 * totalBytesRead / chapterLength).toInt()
        // Once at 100, every further read reports again, including the final -1 read that signals
        // completion.
        if (percentage != lastPercentage || percentage == 100) {
            lastPercentage = percentage
            progressListener.update(content, chapter, totalBytesRead, chapterLength, bytesRead == -1L)
        }

        return bytesRead
    }
}
