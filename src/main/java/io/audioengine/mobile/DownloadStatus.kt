package io.audioengine.mobile

/**
 * Download state of a chapter, or of a whole content folded from its chapters. Stored in the
 * database and in JSON by name.
 */
enum class DownloadStatus {
    /**
     * Stored and parcelled by name, so renaming a constant breaks values already saved.
     */
    NOT_DOWNLOADED, QUEUED, DOWNLOADING, PAUSED, DOWNLOADED
}
