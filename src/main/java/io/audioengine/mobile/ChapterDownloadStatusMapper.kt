package io.audioengine.mobile

import android.database.Cursor

import rx.functions.Func1

/**
 * This is important to determine the download status of an audiobook. If one of the chapter is
 * downloading, then the entire audiobook is said to be downloading. If there's one chapter already
 * downloaded but not complete then the entire audiobook is said to be paused and so on.
 */
class ChapterDownloadStatusMapper: Func1<Cursor, DownloadStatus> {
    /**
     * Collapses all chapter rows into one status for the book. An empty cursor gives
     * NOT_DOWNLOADED.
     */
    override fun call(cursor: Cursor): DownloadStatus {
        if (cursor.moveToFirst()) {
            var hasDownloading = false
            var hasNotDownloaded = false
            var hasPaused = false
            var hasCompleteDownloaded = false

            while (!cursor.isAfterLast) {
                val downloadStatusValue = Db.getString(cursor, "downloadStatus")
                // A null column value counts as not downloaded.
                if (downloadStatusValue == null || downloadStatusValue == DownloadStatus.NOT_DOWNLOADED.toString()) {
                    hasNotDownloaded = true
                } else if (downloadStatusValue == DownloadStatus.DOWNLOADING.toString() || downloadStatusValue == DownloadStatus.QUEUED.toString()) {
                    hasDownloading = true
                } else if (downloadStatusValue == DownloadStatus.PAUSED.toString()) {
                    hasPaused = true
                } else if (downloadStatusValue == DownloadStatus.DOWNLOADED.toString()) {
                    // To determine paused, we need both downloaded and no downloaded
                    hasCompleteDownloaded = true
                }
                cursor.moveToNext()
            }

            // Order sets priority. Any downloading chapter wins, then paused, then all downloaded.
            // For example, one DOWNLOADED row plus one null row gives PAUSED.
            if (hasDownloading) {
                return DownloadStatus.DOWNLOADING
            } else if (hasPaused || (hasCompleteDownloaded && hasNotDownloaded)) {
                return DownloadStatus.PAUSED
            } else if (!hasNotDownloaded && hasCompleteDownloaded) {
                return DownloadStatus.DOWNLOADED
            }
        }

        // Also reached when the only values seen are unrecognised strings, because none of the
        // flags are set.
        return DownloadStatus.NOT_DOWNLOADED
    }
}
