package io.audioengine.mobile

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.UUID
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import rx.Observable
import timber.log.Timber

/**
 * Interface for managing downloaded content.
 */
class DownloadEngine internal constructor(
    private val audioEngineConfig: AudioEngineConfig
) : AEKoinComponent() {

    private val context: Context by lazy { get<Context>() }
    private val persistenceEngine: PersistenceEngine by lazy { get<PersistenceEngine>() }

    private val downloadManager: DownloadRequestManager by lazy {
        get<DownloadRequestManager> { parametersOf(audioEngineConfig) }
    }

    private val storageManager: StorageManager by lazy { get<StorageManager>() }

    /**
     * Observe all download events.
     *
     * @return An [Observable] for receiving download events emitted by the engine.
     */
    fun allEvents(): Observable<DownloadEvent> {
        return downloadManager.events()
    }

    /**
     * Cancel a download.
     *
     * @param request An active download in progress. This request can be retrieved using the
     * [downloadRequests] method.
     */
    fun cancel(request: DownloadRequest) {
        Timber.d("Cancel submitted")
        // `also` changes the caller's own instance, so the passed request now carries CANCEL as
        // well.
        val cancelRequest = request.also { it.action = DownloadRequest.Action.CANCEL }
        downloadManager.requests.trySend(cancelRequest)
    }

    /**
     * Cancel all downloads in progress.
     */
    fun cancelAll() {
        Timber.d("Received cancel all request.")
        val cancelRequest = DownloadRequest(
            "",
            "",
            DownloadRequest.Action.CANCEL_ALL
        )
        // Sent through submit rather than straight to the queue, so the move-in-progress check
        // applies to this request too.
        submit(cancelRequest)
    }

    /**
     * Delete the local data for the selected content.
     *
     * @param request A downloaded piece of content, this info can be retrieve from the [downloadManager].
     */
    fun delete(request: DownloadRequest) {
        Timber.d("Delete submitted")
        val deleteRequest = request.also { it.action = DownloadRequest.Action.DELETE }
        downloadManager.requests.trySend(deleteRequest)
    }

    /**
     * Delete all downloaded content.
     */
    fun deleteAll() {
        // Running downloads are cancelled before their records and files are removed below.
        cancelAll()
        Timber.d("Received delete all request.")
        // Stored playback errors are wiped along with the content itself.
        context.getSharedPreferences("PLAYBACK_ERRORS", Context.MODE_PRIVATE)
            .edit().clear().apply()
        downloadManager.deleteAll()
        storageManager.deleteAllContent()

        // A fresh random requestId is used because this event belongs to no single request.
        val event = DownloadEvent(
            id = UUID.randomUUID().toString(),
            code = DownloadEvent.DELETE_ALL_CONTENT_COMPLETE
        )
        downloadManager.send(event)
    }

    /**
     * Submit a request to download a selected piece of content.
     *
     * @param request A new piece of content to download.
     * @return An [Observable] for receiving download events related to the request.
     */
    fun download(request: DownloadRequest): Observable<DownloadEvent> {
        Timber.d("Received ${request.type} download request for ${request.contentId}, ${request.part}, ${request.chapter}")
        // Don't allow downloading while content is being moved
        if (storageManager.isMoving(request.contentId)) {
            // While a move is running, the request is never queued. The caller still gets this
            // content's event stream, built together with a 41000 event for the request.
            return events(request.contentId).startWith(
                DownloadEvent(
                    id = request.id,
                    isError = true,
                    code = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR,
                    message = "Cannot download while move is in progress",
                    content = Content(request.contentId),
                    chapter = Chapter(request.contentId, request.part, request.chapter)
                )
            )
        }
        // This sets START on the caller's instance, overwriting any action it already held.
        val downloadRequest = request.also { it.action = DownloadRequest.Action.START }
        downloadManager.requests.trySend(downloadRequest)
        return events(request.contentId)
    }

    /**
     * Retrieve a download request based on the content ID.
     *
     * @param downloadId A request for the selected content.
     * @return A matching [DownloadRequest] for the given [downloadId], if one exists, otherwise null.
     */
    fun downloadRequest(downloadId: String): DownloadRequest? {
        return downloadManager.downloadRequest(downloadId)
    }

    /**
     * Retrieve all download requests.
     *
     * @return Any active content requests.
     */
    fun downloadRequests(): List<DownloadRequest> {
        return downloadManager.downloadRequests()
    }

    /**
     * Check the status of a download.
     *
     * @param downloadRequest A request to download content.
     * @return True if the download is on disk or in progress, false otherwise.
     */
    fun exists(downloadRequest: DownloadRequest): Boolean {
        return downloadManager.exists(downloadRequest)
    }

    /**
     * Get all downloads matching the given [DownloadStatus].
     *
     * @param status The requested [DownloadStatus].
     * @return An [Observable] for monitoring all content IDs for the requested [status]. This can be
     * filtered down with operators.
     */
    fun get(status: DownloadStatus): Observable<List<String>> {
        return persistenceEngine.getContent(status)
    }

    /**
     * Retrieve the chapters for the selected item.
     *
     * @param id The ID for the selected content.
     * @return An [Observable] for receiving the requested content.
     */
    fun getChapters(id: String): Observable<List<Chapter>> {
        return persistenceEngine.getChapters(id)
    }

    /**
     * Retrieve the content location path.
     *
     * @return The path for accessing downloaded content.
     */
    fun getDownloadRoot(): String? {
        return storageManager.getAudioDir()
    }

    /**
     * Get the root download directory for the selected content.
     *
     * @param contentId The content to retrieve for download.
     * @return The location where the content is saved.
     */
    fun getDownloadRoot(contentId: String): String? {
        Timber.d("Getting root for %s", contentId)
        return storageManager.getCurrentRootPath(contentId)
    }

    /**
     * Get the [Progress] levels for the selected download, reflecting the total download of the book.
     *
     * @param contentId The ID of the requested document.
     * @return An [Observable] for monitoring download progress.
     */
    fun getProgress(contentId: String): Observable<Int> {
        // Stored download progress arrives as a Float and is truncated to Int, for example 87.9
        // becomes 87.
        val downloaded = this.downloadManager.downloaded(contentId).map(Float::toInt)
        // Only events with errorCode 42000 supply percentages. Events with any other code are
        // dropped from this stream.
        val progress = this.downloadManager.events(contentId).filter { (_, _, errorCode) ->
            errorCode == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE
        }.map { it.contentPercentage }
        return downloaded.take(1).concatWith(progress)
    }

    /**
     * Get the [Progress] levels for a single chapter.
     *
     * @param contentId The ID of the requested document.
     * @param partNumber The requested part.
     * @param chapterNumber The requested chapter.
     * @return An [Observable] for retrieving chaper specific progress.
     */
    fun getProgress(
        contentId: String,
        partNumber: Int,
        chapterNumber: Int
    ): Observable<Int> {
        // An event counts only when it has code 42000, non-null content and chapter, and matches
        // all three arguments.
        return this.downloadManager.events(contentId).filter { (_, _, errorCode, _, content, chapter) ->
            content != null
                    && errorCode == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE
                    && content.id == contentId
                    && chapter != null
                    && chapter.part == partNumber
                    && chapter.chapter == chapterNumber
        }.map { it.chapterPercentage }
    }

    /**
     * Get the download status for this piece of [contentId].
     *
     * @param contentId The ID of the requested document.
     * @return An [Observable] for retrieving [DownloadStatus] levels.
     */
    fun getStatus(contentId: String): Observable<DownloadStatus> {
        return downloadManager.status(contentId)
    }

    /**
     * Get the download status for a specific part with the given [contentId].
     *
     * @param contentId The ID of the requested document.
     * @param part The part to check.
     * @param chapter The chapter to check.
     * @return An [Observable] for retrieving [DownloadStatus] levels.
     */
    fun getStatus(
        contentId: String,
        part: Int,
        chapter: Int
    ): Observable<DownloadStatus> {
        // The Chapter is built without a contentId. The content is identified by the separate
        // first argument.
        return downloadManager.status(contentId, Chapter(part = part, chapter = chapter))
    }

    /**
     * Migrates any audio stored in the legacy audio directory to the current audio directory.
     *
     * @return true when all files correctly migrated, false if errors occurred during migration
     */
    fun migrateExternalStorage(): Boolean {
        val applicationPackageName = context.packageName
        val audioDirectory: File
        // The legacy location depends on sdCardMounted for the music directory. If it reports
        // true, the path is <external storage>/Android/data/<package>/files/audio. Otherwise it is
        // filesDir/audio.
        if (storageManager.sdCardMounted(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC))) {
            audioDirectory = File(
                "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}Android${File.separator}data${File.separator}$applicationPackageName${File.separator}files${File.separator}audio"
            )
        } else {
            audioDirectory = File("${context.filesDir.absolutePath}/audio")
        }

        // Just move over all files in audio directory
        val destination = File(storageManager.getAudioDir())
        // list() returns null when the legacy directory is missing or unreadable. In that case
        // nothing is moved and the method returns true.
        audioDirectory.list()?.forEach { name ->
            val file = File(audioDirectory, name)
            // Migration stops at the first failed rename. Files moved before it stay at the
            // destination, so false can mean a partial migration.
            if (file.renameTo(File(destination, name)).not()) return false
        }
        return true
    }

    /**
     * Move the contents for the given ID to the selected location.
     *
     * @param contentId The ID of the requested document.
     * @param directory The destination directory.
     */
    fun move(contentId: String, directory: String) {
        val requestToDelete = getStatus(contentId).toBlocking().first()
        // The move is skipped while the content is DOWNLOADING, and nothing reports the skip to
        // the caller.
        if (requestToDelete != DownloadStatus.DOWNLOADING) {
            Timber.d("Request to move %s to %s", contentId, directory)
            storageManager.moveContent(contentId, directory)
        }
    }

    /**
     * Pause the selected content.
     *
     * @param request A download in progress.
     */
    fun pause(request: DownloadRequest) {
        Timber.d("Pause submitted")
        val pausedRequest = request.also { it.action = DownloadRequest.Action.PAUSE }
        downloadManager.requests.trySend(pausedRequest)
    }

    /**
     * Pause all downloads that are in progress.
     */
    fun pauseAll() {
        Timber.d("Received pause all request.")
        val pauseAll = DownloadRequest(
            "",
            "",
            DownloadRequest.Action.PAUSE_ALL
        )
        submit(pauseAll)
    }

    /**
     * Reset the download status for all downloads.
     */
    internal fun resetAllDownloadStatus() {
        persistenceEngine.resetAllDownloadStatus()
    }

    /**
     * Set the download directory for the engine.
     *
     * @param root The requested download directory.
     */
    fun setDownloadRoot(root: String) {
        storageManager.setAudioDir(root)
    }

    /**
     * Submit a request to the engine.
     *
     * @param request A request to download content.
     * @return An [Observable] for receiving download events related to the request.
     */
    fun submit(request: DownloadRequest): Observable<DownloadEvent> {
        Timber.d("Received ${request.type} ${request.action} request for ${request.contentId}, ${request.part}, ${request.chapter}")
        // Don't allow downloading while content is being moved
        if (storageManager.isMoving(request.contentId)) {
            return events(request.contentId).startWith(
                DownloadEvent(
                    id = request.id,
                    isError = true,
                    code = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR,
                    message = "Cannot download while move is in progress",
                    content = Content(request.contentId),
                    chapter = Chapter(request.contentId, request.part, request.chapter)
                )
            )
        }
        // Unlike download, the request's action is sent as the caller set it and is not
        // overwritten.
        downloadManager.requests.trySend(request)
        return events(request.contentId)
    }

    /**
     * Verify downloads are all as expected.
     */
    fun verifyDownloads() {
        Timber.d("Verify downloads called...")
        storageManager.verifyDownloads()
    }

    /**
     * Get a localized event stream for selected content.
     *
     * @param id The selected [id].
     * @return An [Observable] for receiving localized updates for the selected download.
     */
    fun events(id: String): Observable<DownloadEvent> {
        return downloadManager.events(id)
    }
}
