/*
 * Wraps an OkHttp response body so that reading it reports download progress for one chapter. The
 * body's bytes pass through a ForwardingSource that adds up the bytes read. It calls the listener
 * with the running total, the content length and an end-of-stream flag.
 */
package io.audioengine.mobile

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

internal class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: ProgressListener,
    private val download: Download,
    private val chapter: Chapter
) : ResponseBody() {
    /**
     * Built lazily by source() and then reused, so every caller reads through the same counter.
     */
    private var bufferedSource: BufferedSource? = null
    private val length: Long = responseBody.contentLength()

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L
            var percentage = 0
            var lastPercentage = 0

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // increment the total bytes read so far
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                // calculate the percentage
                if (length != 0L) {
                    // Whole percent, truncated: with a length of 2000, 510 bytes read gives 25,
                    // the same as 500, so no update fires.
                    percentage = (totalBytesRead * 100 / length).toInt()
                }
                // notify if there is progress in the percentage
                if (percentage != lastPercentage || percentage == 100 || bytesRead == -1L) {
                    lastPercentage = percentage
                    progressListener.update(
                        download,
                        chapter,
                        totalBytesRead,
                        length,
                        bytesRead == -1L
                    )
                }
                return bytesRead
            }
        }
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource as BufferedSource
    }
}
