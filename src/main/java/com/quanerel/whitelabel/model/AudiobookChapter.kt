/*
 * An immutable value for one chapter of an audiobook: its IDs, timing and names, with a readable
 * multi-line text form.
 */
package com.quanerel.whitelabel.model

data class AudiobookChapter(val audiobookID: String,
                            val partNumber: Long,
                            val chapterNumber: Long,
                            val duration: Long,
                            val partName: String?,
                            val chapterName: String?,
                            val bookName: String?,
                            val chapterized: Boolean,
                            val chapterIndex: Int) {
    /**
     * trimMargin drops the blank first and last lines and strips each line up to its '|'. The
     * result starts with "AudiobookChapter [", and null names print as "null".
     */
    override fun toString(): String {
        return """
  |AudiobookChapter [
  |  audiobookID: $audiobookID
  |  partNumber: $partNumber
  |  chapterNumber: $chapterNumber
  |  duration: $duration
  |  partName: $partName
  |  chapterName: $chapterName
  |  bookName: $bookName
  |  chapterized: $chapterized
  |  chapterIndex: $chapterIndex
  |]
  """.trimMargin()
    }
}
