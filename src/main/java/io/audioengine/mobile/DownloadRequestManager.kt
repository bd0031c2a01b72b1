/*
 * Runs content downloads. Requests arrive on an unbounded channel and are handled one at a time on
 * an IO coroutine, which hands each to a start, pause, cancel or delete handler. Active work is
 * held as Download helpers in a list that is only touched under its own lock. The helpers report
 * back through downloadStarted, downloadComplete, downloadPaused, downloadCancelled and
 * downloadFailed. Those callbacks update the stored chapter status, keep or drop the helper, and
 * publish a DownloadEvent on the shared bus, which callers read through events().
 */
package io.audioengine.mobile

import android.content.Context
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import rx.Observable
import timber.log.Timber

internal class DownloadRequestManager(
    private val context: Context,
    private val audioEngineConfig: AudioEngineConfig,
    private val persistenceEngine: PersistenceEngine,
    private val storageManager: StorageManager,
    private val downloadEventBus: DownloadEventBus
) : AEKoinComponent(), CoroutineScope {

    /**
     * Injected lazily with the config as a parameter, and handed to every Download helper this
     * class creates.
     */
    private val audioEngineService: AudioEngineService by inject { parametersOf(audioEngineConfig) }

    /**
     * UNLIMITED capacity means a send never suspends; the only consumer is the collector launched
     * in init.
     */
    internal val requests: Channel<DownloadRequest> = Channel(Channel.UNLIMITED)
    /**
     * Every read or write of this list goes through synchronized(downloads), because helpers call
     * back into this class from their own threads.
     */
    private val downloads: MutableList<Download> = mutableListOf()

    /**
     * Only coroutines launched after a reassignment pick up a new job; the collector started in
     * init stays bound to the job that existed at construction.
     */
    var job: Job = Job()

    /**
     * IO suits the blocking persistence reads (toBlocking().first()) made while processing
     * requests.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    init {
        // receive requests and process them one after another
        launch {
            // collect waits for process() to return before taking the next request, so a slow
            // delete or pause delays every later request.
            requests
                .receiveAsFlow()
                .collect {
                    Timber.d("Received request $it")
                    process(it)
                }
        }
    }

    /**
     * The request is only logged; the helper itself carries its request.
     */
    private fun add(request: DownloadRequest, downloadHelper: Download) {
        synchronized(downloads) {
            Timber.d("Adding request: $request to queue")
            downloads.add(downloadHelper)
        }
    }

    /**
     * Stops every active helper that shares this request's id or content id, then removes the
     * content's files and its stored record in either case.
     */
    private fun cancel(request: DownloadRequest) {
        val content = Content(request.contentId)

        if (downloading(request)) {
            val downloads = getDownloadsFor(request)
            for (download in downloads) {
                download.cancel()
            }
        } else {
            persistenceEngine.delete(content)
        }

        storageManager.delete(content)
        persistenceEngine.delete(content)
    }

    fun deleteAll() {
        persistenceEngine.clear()
    }

    /**
     * The chapter is built from the request even for whole-content deletes, so the final event
     * always carries one.
     */
    private fun delete(request: DownloadRequest) {
        val content = Content(request.contentId)
        val chapter = Chapter(request.contentId, request.part, request.chapter)

        // downloading() also matches on content id, but getDownload() matches only on request id,
        // so a helper from another request for the same content is left running.
        if (downloading(request)) {
            getDownload(request)?.cancel()
        }

        // These defaults remain only when no branch assigns a result.
        var deleteSucceeded = true
        var eventMessage = "A download error has occurred"
        var eventCode = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR

        when (request.type) {
            // Removes one chapter's files and resets its status. On IOException the event becomes
            // an error carrying the exception's message.
            DownloadRequest.Type.SINGLE -> {
                try {
                    storageManager.delete(chapter)
                    persistenceEngine.resetDownloadStatus(request.contentId, request.part, request.chapter)
                    eventMessage = "Delete complete."
                    eventCode = DownloadEvent.DELETE_COMPLETE
                } catch (e: IOException) {
                    deleteSucceeded = false
                    Timber.e(e, "Error deleting chapter: %s", e.message)
                    if (e.message != null) {
                        eventMessage = e.message ?: eventMessage
                    }
                }
            }
            // Removes the whole content, both files and stored record, regardless of which chapter
            // was named.
            DownloadRequest.Type.TO_END_WRAP -> {
                storageManager.delete(content)
                persistenceEngine.delete(content)
                eventMessage = "Delete complete."
                eventCode = DownloadEvent.DELETE_COMPLETE
            }
            // Walks the stored chapters in order, skipping until the requested one and deleting it
            // and every chapter after it. For example, with (1,1), (1,2), (1,3) and a request for
            // part 1 chapter 2, only (1,2) and (1,3) are deleted.
            DownloadRequest.Type.TO_END -> {
                val chapters = persistenceEngine
                    .getChapters(request.contentId)
                    .toBlocking().first()

                var foundChapter = false
                var firstDeleteFailed = false

                for (c in chapters) {
                    // Once foundChapter is true this test is always false, so every later chapter
                    // is deleted.
                    if (!foundChapter &&
                        (c.part != request.part || c.chapter != request.chapter))
                        continue

                    try {
                        storageManager.delete(c)
                        persistenceEngine.resetDownloadStatus(request.contentId, c.part, c.chapter)
                        // Set only after a successful delete; if the start chapter's delete
                        // throws, foundChapter stays false.
                        foundChapter = true
                    } catch (e: IOException) {
                        // Set on any failure, not just the first, and the loop stops at that
                        // chapter.
                        firstDeleteFailed = true
                        deleteSucceeded = false
                        Timber.e(e, "Error deleting chapter: %s", e.message)
                        eventMessage = e.message ?: eventMessage
                        break
                    }
                }

                // Three outcomes are possible. Something was deleted gives DELETE_COMPLETE. The
                // chapter was never matched gives a CHAPTER_NOT_FOUND error. The start chapter
                // failed keeps the unknown code with the exception's message.
                if (foundChapter) {
                    eventCode = DownloadEvent.DELETE_COMPLETE
                    eventMessage = "Delete complete."
                } else if (!firstDeleteFailed) {
                    eventCode = AudioEngineEvent.CHAPTER_NOT_FOUND
                    eventMessage = "Supplied chapter not found."
                    deleteSucceeded = false
                }
            }
            else -> {
                eventCode = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR
            }
        }

        // Exactly one event is published per delete request, whichever branch ran.
        send(
            DownloadEvent(
                id = request.id,
                isError = !deleteSucceeded,
                code = eventCode,
                message = eventMessage,
                content = content,
                chapter = chapter
            )
        )
    }

    /**
     * Asks each active helper whether it covers the given chapter.
     */
    private fun downloading(chapter: Chapter): Boolean {
        synchronized(downloads) {
            return downloads.any { it.contains(chapter) }
        }
    }

    /**
     * Matches on either request id or content id, so any active download of the same content
     * counts.
     */
    private fun downloading(downloadRequest: DownloadRequest): Boolean {
        Timber.d("Checking for download for request id ${downloadRequest.id} and content id ${downloadRequest.contentId}...")
        synchronized(downloads) {
            Timber.d("Current request ids: ${downloads.map { it.request.id }}")
            Timber.d("Current request content ids: ${downloads.map { it.request.contentId }}")
            return downloads.any { it.request.id == downloadRequest.id } || downloads.any { it.request.contentId == downloadRequest.contentId }
        }
    }

    private fun downloading(contentId: String): Boolean {
        synchronized(downloads) {
            return downloads.any { it.request.contentId == contentId }
        }
    }

    /**
     * Returns null when no helper has this exact request id.
     */
    private fun getDownload(downloadRequest: DownloadRequest): Download? {
        synchronized(downloads) {
            return downloads.firstOrNull { it.request.id == downloadRequest.id }
        }
    }

    /**
     * Returns a copy, so callers can pause or cancel the results without holding the lock.
     */
    private fun getDownloadsFor(downloadRequest: DownloadRequest): List<Download> {
        synchronized(downloads) {
            return downloads.filter {
                it.request.id == downloadRequest.id || it.request.contentId == downloadRequest.contentId
            }
        }
    }

    /**
     * Orders chapters so the requested one comes first. SINGLE yields just that chapter, or an
     * empty list if it is absent. TO_END yields it and the chapters after it. TO_END_WRAP appends
     * the earlier chapters at the end. For example, with A, B, C, D and start C under TO_END_WRAP,
     * the list goes [A], [A,B], [C,A,B], [C,D,A,B].
     */
    private fun getChapters(request: DownloadRequest): List<Chapter> {
        val chapters = mutableListOf<Chapter>()

        var insertIndex = 0
        persistenceEngine.getChapters(request.contentId)
            .toBlocking()
            .first()
            .forEachIndexed { _, chapter ->
                if (chapter.part == request.part && chapter.chapter == request.chapter) {
                    //starting chapter, add it first of the results so it is processed first
                    chapters.add(0, chapter)
                    // Resetting to 0 and then incrementing puts later chapters directly after the
                    // start and ahead of any chapters collected before it.
                    insertIndex = 0
                    if (request.type == DownloadRequest.Type.SINGLE) {
                        // forEachIndexed is inline, so this returns from getChapters itself, not
                        // just the lambda.
                        return chapters
                    }
                    //set the insert index to 1 on the first to end match since
                    //the starting chapter is now in the list
                    insertIndex++
                } else if (request.type == DownloadRequest.Type.TO_END && insertIndex != 0 ||
                    request.type == DownloadRequest.Type.TO_END_WRAP
                ) {
                    //set all other chapters to insert into the list right after the
                    //starting chapter so that they are processed immediately in order
                    chapters.add(insertIndex, chapter)
                    insertIndex++
                }
            }
        return chapters
    }

    /**
     * Relies on DownloadRequest equality against the snapshot of active requests.
     */
    private fun haveRequest(requestToCheck: DownloadRequest): Boolean {
        return downloadRequests().contains(requestToCheck)
    }

    /**
     * With a live helper, pausing is delegated to it. Without one, chapters left DOWNLOADING or
     * QUEUED in storage are marked PAUSED directly, so no chapter stays in an active state.
     */
    private fun pause(request: DownloadRequest) {
        Timber.d("Pause called.")

        if (downloading(request)) {
            Timber.d("Found download request ${request.id} with action ${request.action} in downloads... Getting and pausing.")
            getDownloadsFor(request).forEach { it.pause() }
        } else {
            Timber.d("Found NO content downloading for request!")

            val chapters = getChapters(request)

            Timber.d("Updating chapters to paused...")

            chapters.forEach { chapter ->
                Timber.d("${chapter.friendlyName()} is ${chapter.downloadStatus}")
                if (chapter.downloadStatus == DownloadStatus.DOWNLOADING ||
                    chapter.downloadStatus == DownloadStatus.QUEUED
                ) {
                    Timber.d("Updating to PAUSED!!")
                    updateStatus(request.contentId, chapter, DownloadStatus.PAUSED)
                }
            }
        }
    }

    /**
     * The Observable returned by download() is discarded here, since results reach listeners
     * through the event bus.
     */
    private fun process(request: DownloadRequest) {
        Timber.d("Got ${request.action} request.")
        when (request.action) {
            DownloadRequest.Action.START -> download(request)
            DownloadRequest.Action.PAUSE -> pause(request)
            // downloadRequests() returns a fresh list, so helpers removed during the loop do not
            // disturb the iteration.
            DownloadRequest.Action.PAUSE_ALL -> downloadRequests().forEach { pause(it) }
            DownloadRequest.Action.CANCEL -> cancel(request)
            DownloadRequest.Action.CANCEL_ALL -> downloadRequests().forEach { cancel(it) }
            DownloadRequest.Action.DELETE -> delete(request)
            else -> {}
        }
    }

    /**
     * Removes only the first helper with this request id. A missing one is logged instead of
     * thrown, so duplicate removals are harmless.
     */
    private fun remove(request: DownloadRequest) {
        synchronized(downloads) {
            Timber.d("Removing request: $request from queue")
            try {
                val download = downloads.first { it.request.id == request.id }
                downloads.remove(download)
            } catch (nse: NoSuchElementException) {
                Timber.w("Tried to remove non-existing download for request $request")
            }
        }
    }

    /**
     * Writes a chapter built with only the status set. Returns -1 without touching storage when
     * either id is null, and otherwise the persistence layer's result.
     */
    private fun updateStatus(contentId: String?, chapter: Chapter?, status: DownloadStatus): Int {
        return if (contentId != null && chapter != null) {
            persistenceEngine.update(contentId, chapter, DatabaseHelper.ChapterBuilder().downloadStatus(status).build())
        } else {
            -1
        }
    }

    /**
     * A request equal to an active one is rejected with an error event. Otherwise a helper is
     * registered before start(), so downloading() and remove() can see it once it begins
     * reporting.
     */
    internal fun download(downloadRequest: DownloadRequest): Observable<DownloadEvent> {
        return if (haveRequest(downloadRequest).not()) {
            Timber.d("Preparing download...")
            val downloadHelper = Download(
                context,
                audioEngineService,
                persistenceEngine,
                this,
                storageManager,
                downloadRequest
            )
            Timber.d("Adding $downloadRequest to download queue")
            add(downloadRequest, downloadHelper)
            downloadHelper.start()
            // A new request gets the unfiltered bus, carrying events for every download.
            downloadEventBus.toObservable()
        } else {
            Timber.w("Already have similar download request. Sending download error event.")
            val downloadEvent = DownloadEvent(
                id = downloadRequest.id,
                isError = true,
                code = DownloadEvent.CHAPTER_ALREADY_DOWNLOADING,
                message = "Download request already exists for this content.",
                content = Content(downloadRequest.contentId),
                chapter = Chapter(downloadRequest.contentId, downloadRequest.part, downloadRequest.chapter)
            )
            // Published on the bus so other observers also learn of the rejected request.
            send(downloadEvent)
            // startWith guarantees this caller receives the rejection, whether or not the bus
            // replays past events.
            events(downloadRequest.id)
                .startWith(
                    downloadEvent
                )
        }
    }

    //removes the cancelled request and reports the cancellation
    fun downloadCancelled(downloadRequest: DownloadRequest, content: Content?) {
        remove(downloadRequest)

        val downloadEvent = DownloadEvent(
            id = downloadRequest.id,
            isError = false,
            code = DownloadEvent.DOWNLOAD_CANCELLED,
            message = "Download cancelled.",
            content = content,
            chapter = Chapter(downloadRequest.contentId, downloadRequest.part, downloadRequest.chapter)
        )

        send(downloadEvent)
    }

    /**
     * Records the content's audio root and reports the finished chapter. It then reports
     * whole-content completion and drops the helper once stored status reads DOWNLOADED.
     */
    fun downloadComplete(
        download: Download,
        content: Content?,
        chapter: Chapter,
        currentFile: Int,
        totalFiles: Int
    ) {
        Timber.d("Download complete called for ${download.request}")

        val chapterEvent = DownloadEvent(
            id = download.request.id,
            isError = false,
            code = DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED,
            message = "Chapter download complete.",
            content = content,
            chapter = chapter,
            fileNumber = currentFile,
            totalFileCount = totalFiles
        )

        val contentId = download.request.contentId

        val rootDir = storageManager.getAudioDir(download.request.contentId)
        persistenceEngine.setCurrentAudioRoot(contentId, rootDir.absolutePath)

        send(chapterEvent)

        // Blocks for the first stored status after this chapter's completion was recorded.
        val status = persistenceEngine.status(download.request.contentId).toBlocking().first()
        //see if it was the last download
        if (status == DownloadStatus.DOWNLOADED) {

            val contentEvent = DownloadEvent(
                id = download.request.id,
                isError = false,
                code = DownloadEvent.CONTENT_DOWNLOAD_COMPLETED,
                message = "Content download complete.",
                content = content,
                chapter = chapter,
                fileNumber = currentFile,
                totalFileCount = totalFiles
            )
            send(contentEvent)
            remove(download.request)
        }

        // A SINGLE request is finished when its own chapter completes. If the content check above
        // already removed it, this second remove only logs a warning.
        if (download.request.type == DownloadRequest.Type.SINGLE &&
            download.request.part == chapter.part &&
            download.request.chapter == chapter.chapter
        ) {
            remove(download.request)
        }
    }

    /**
     * The event must carry content, because the !! throws on null before the status reset or the
     * send.
     */
    internal fun downloadFailed(downloadEvent: DownloadEvent) {
        downloadRequest(downloadEvent.id)?.let { remove(it) }
        updateStatus(downloadEvent.content!!.id, downloadEvent.chapter, DownloadStatus.NOT_DOWNLOADED)
        send(downloadEvent)
    }

    /**
     * Drops the helper, then marks the reported chapter and any remaining DOWNLOADING or QUEUED
     * chapters in the request's range as PAUSED. It deletes their files as it goes and prints
     * IOExceptions instead of propagating them.
     */
    fun downloadPaused(downloadRequest: DownloadRequest, chapter: Chapter?) {
        Timber.d("Download paused. Removing request.")
        remove(downloadRequest)

        chapter?.let {
            updateStatus(downloadRequest.contentId, chapter, DownloadStatus.PAUSED)
            try { storageManager.delete(Chapter(downloadRequest.contentId, chapter.part, chapter.chapter)) } catch (e: IOException) { e.printStackTrace() }
        }

        getChapters(downloadRequest)
            .forEach {
                if (it.downloadStatus == DownloadStatus.DOWNLOADING ||
                    it.downloadStatus == DownloadStatus.QUEUED
                ) {
                    updateStatus(downloadRequest.contentId, it, DownloadStatus.PAUSED)
                    try { storageManager.delete(Chapter(downloadRequest.contentId, it.part, it.chapter)) } catch (e: IOException) { e.printStackTrace() }
                }
            }

        val downloadEvent = DownloadEvent(
            id = downloadRequest.id,
            isError = false,
            code = DownloadEvent.DOWNLOAD_PAUSED,
            message = "Download paused.",
            content = Content(downloadRequest.contentId),
            chapter = chapter
        )

        Timber.d("Sending download paused event!")
        send(downloadEvent)
        Timber.d("Sent!")
    }

    /**
     * A null id matches only active requests whose own id is null.
     */
    fun downloadRequest(downloadId: String?): DownloadRequest? {
        return downloadRequests().firstOrNull { it.id == downloadId }
    }

    /**
     * Maps under the lock into a new list, giving callers a snapshot that later changes cannot
     * affect.
     */
    internal fun downloadRequests(): List<DownloadRequest> {
        synchronized(downloads) {
            return downloads.map { it.request }
        }
    }

    /**
     * Marks the chapter DOWNLOADING and records the content's audio root before announcing the
     * start.
     */
    fun downloadStarted(downloadRequest: DownloadRequest, chapter: Chapter, currentFile: Int, totalFiles: Int) {
        updateStatus(downloadRequest.contentId, chapter, DownloadStatus.DOWNLOADING)
        val rootDir = storageManager.getAudioDir(downloadRequest.contentId)
        persistenceEngine.setCurrentAudioRoot(downloadRequest.contentId, rootDir.absolutePath)

        val event = DownloadEvent(
            id = downloadRequest.id,
            isError = false,
            code = DownloadEvent.DOWNLOAD_STARTED,
            message = "Download started.",
            content = Content(id = downloadRequest.contentId),
            chapter = chapter,
            fileNumber = currentFile,
            totalFileCount = totalFiles
        )

        send(event)
    }

    fun downloaded(contentId: String): Observable<Float> {
        return persistenceEngine.getDownloadedPercentage(contentId)
    }

    internal fun events(): Observable<DownloadEvent> {
        return downloadEventBus.toObservable()
    }

    /**
     * A null id passes every event; otherwise an event matches on its request id or its content
     * id.
     */
    internal fun events(id: String?): Observable<DownloadEvent> {
        return downloadEventBus.toObservable()
            .filter { id == null || it.id == id || it.content?.id == id }
    }

    /**
     * Same test as haveRequest, exposed to callers.
     */
    fun exists(downloadRequest: DownloadRequest): Boolean {
        return downloadRequests().contains(downloadRequest)
    }

    internal fun send(downloadEvent: DownloadEvent) {
        downloadEventBus.send(downloadEvent)
    }

    fun size(contentId: String): Observable<Long> {
        return persistenceEngine.size(contentId)
    }

    fun status(contentId: String): Observable<DownloadStatus> {
        return persistenceEngine.status(contentId)
    }

    fun status(contentId: String, chapter: Chapter): Observable<DownloadStatus> {
        return persistenceEngine.status(contentId, chapter)
    }

    /**
     * Applies the status to every stored chapter of the content and returns the persistence
     * layer's result.
     */
    internal fun updateStatus(content: Content, status: DownloadStatus): Int {
        return persistenceEngine.updateChapters(content, DatabaseHelper.ChapterBuilder().downloadStatus(status).build())
    }

}
