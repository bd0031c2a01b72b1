/*
 * Describes one download or content-move notification as a data class on top of AudioEngineEvent,
 * overriding its id, error flag, code and message and adding content, chapter, percentage and
 * file-count details. Only id and code are var, so a receiver can reassign them after the event is
 * built. Every argument has a default, so an event can be built from named arguments alone.
 */
package io.audioengine.mobile

data class DownloadEvent(override var id: String? = null,
                         override val isError: Boolean = false,
                         override var code: Int? = null,
                         override val message: String? = null,
                         val content: Content? = null,
                         val chapter: Chapter? = null,
                         val chapterPercentage: Int = 0,
                         val contentPercentage: Int = 0,
                         val fileNumber: Int = 0,
                         val totalFileCount: Int = 0) : AudioEngineEvent() {

    companion object {

        /**
         * These codes are plain Ints, and nothing here ties them to the code field;
         * CHAPTER_MOVE_COMPLETE (40202) sits below CONTENT_MOVE_COMPLETE (40203) despite the
         * listing order.
         */
        const val UNKNOWN_DOWNLOAD_ERROR = 41000
        const val UNKNOWN_DOWNLOAD_ACTION = 41002
        const val CHAPTER_ALREADY_DOWNLOADED = 41003
        const val CHAPTER_ALREADY_DOWNLOADING = 41004
        const val NOT_ENOUGH_SPACE_ERROR = 41005
        const val IO_ERROR = 41006
        const val ERROR_DOWNLOADING_FILE = 41021
        const val DOWNLOAD_STARTED = 40000
        const val CONTENT_DOWNLOAD_COMPLETED = 40001
        const val CHAPTER_DOWNLOAD_COMPLETED = 40002
        const val DOWNLOAD_PAUSED = 40003
        const val DOWNLOAD_CANCELLED = 40004
        const val DELETE_COMPLETE = 40005
        const val DELETE_ALL_CONTENT_COMPLETE = 40006
        const val DOWNLOAD_PROGRESS_UPDATE = 42000

        const val CONTENT_MOVE_STARTED = 40200
        const val CONTENT_MOVE_PROGRESS = 40201
        const val CONTENT_MOVE_COMPLETE = 40203
        const val CHAPTER_MOVE_COMPLETE = 40202
        const val CONTENT_MOVE_ERROR = 40204
    }
}
