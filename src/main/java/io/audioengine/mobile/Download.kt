/*
 * Downloads the audio chapters named by a DownloadRequest and keeps their stored status in step.
 * start() launches one coroutine on the IO dispatcher that fetches content and playlist from
 * audioEngineService, builds a download order, marks the wanted chapters QUEUED, then fetches each
 * wanted chapter that is not yet downloaded with OkHttp into a file from storageManager. Byte
 * progress comes back through update(), which reports to downloadRequestManager and, on
 * completion, persists the path and DOWNLOADED status. pause() and cancel() set flags read between
 * chapters and abort the in-flight call and job. Failures go through downloadFailed(), which
 * resets stored status, while dequeueChapters() returns leftover QUEUED or DOWNLOADING chapters to
 * NOT_DOWNLOADED.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import io.audioengine.mobile.DownloadRequest.Type
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import retrofit2.HttpException
import rx.Observable
import timber.log.Timber

internal class Download(
    private val context: Context,
    private val audioEngineService: AudioEngineService,
    private val persistenceEngine: PersistenceEngine,
    private val downloadRequestManager: DownloadRequestManager,
    private val storageManager: StorageManager,
    internal val request: DownloadRequest
) : ProgressListener, CoroutineScope {

    /**
     * Holds the in-flight HTTP call so pause() and cancel() can abort it; the abort makes the
     * blocking execute or write in the download loop throw an IOException.
     */
    private var downloadCall: Call? = null
    private var sink: BufferedSink? = null
    /**
     * File for the chapter being fetched; update() dereferences it with !! when done is true, so
     * it must be set before that chapter's body is read.
     */
    private var downloadLocation: File? = null
    private var response: okhttp3.Response? = null
    private var client: OkHttpClient? = null
    /**
     * Set just before each chapter's request and passed by pause() to downloadRequestManager; it
     * is still null if pause comes before any chapter has begun.
     */
    private var currentChapter: Chapter? = null
    /**
     * Last values computed by update(); they are reported again by downloadStarted for the next
     * chapter.
     */
    private var chapterPercentage: Int = 0
    private var contentPercentage: Int = 0

    /**
     * Parent of every coroutine launched from this scope, since coroutineContext adds it to
     * Dispatchers.IO.
     */
    var job: Job = Job()

    /**
     * Starts as a value holding only the contentId, so cancel() and failure events have a content
     * before the API response replaces it.
     */
    private var content: Content? = Content(id = request.contentId)
    /**
     * playlist keeps API order and is what inRequest and isStartingChapter scan; chapters holds
     * the download order, which differs from it for TO_END_WRAP.
     */
    private val playlist = ArrayList<Chapter>()
    private val chapters = ArrayList<Chapter>()
    /**
     * One builder reused for every chapter; getClient clears its network interceptors each time so
     * only the current chapter's interceptor is installed.
     */
    private val okClientBuilder = OkHttpClient.Builder()

    private val finished = false
    lateinit var downloadJob: Job

    /**
     * These flags change only inside start, pause and cancel; the download loop and the
     * IOException handler read isPaused and isCancelled.
     */
    var isPaused: Boolean = false
        private set
    var isCancelled: Boolean = false
        private set
    var isRunning: Boolean = false
        private set
    private var error = false


    /**
     * The flags are set before the call is aborted so the IOException the abort raises is logged
     * as a stop, not reported as a failure. downloadJob is lateinit, so calling this before
     * start() throws.
     */
    fun cancel() {
        isCancelled = true
        isRunning = false
        downloadRequestManager.downloadCancelled(request, content)
        downloadCall?.cancel()
        downloadJob.cancel()
    }

    fun contains(chapter: Chapter): Boolean {
        return chapters.contains(chapter)
    }

    fun contains(contentId: String): Boolean {
        return request.contentId == contentId
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Same order as cancel(): flags first, then the abort, so the resulting IOException is not
     * treated as an error.
     */
    fun pause() {
        Timber.d("Pause called on download.")
        isPaused = true
        isRunning = false
        downloadRequestManager.downloadPaused(request, currentChapter)
        downloadCall?.cancel()
        downloadJob.cancel()
    }

    fun start() {
        Timber.i("Download is starting!")
        isRunning = true
        storageManager.verifyDownload(request.contentId)

        // Receives any exception that escapes the launched block, such as a failing content or
        // playlist call. HTTP status codes map to specific events, other IOExceptions to IO_ERROR
        // and anything else to UNKNOWN_DOWNLOAD_ERROR; the failure carries a null chapter.
        // Cancellation from pause() or cancel() is not delivered to a CoroutineExceptionHandler.
        val handler = CoroutineExceptionHandler { _, exception ->
            Timber.e(exception, "CoroutineExceptionHandler - ${exception.javaClass.name}: ${exception.message}")
            val errorCode = when (exception) {
                is HttpException -> {
                    when (exception.code()) {
                        403 -> AudioEngineEvent.FORBIDDEN
                        404 -> AudioEngineEvent.AUDIO_NOT_FOUND
                        401 -> AudioEngineEvent.UNAUTHORIZED
                        else -> AudioEngineEvent.HTTP_ERROR
                    }
                }
                is IOException -> DownloadEvent.IO_ERROR
                else -> DownloadEvent.UNKNOWN_DOWNLOAD_ERROR
            }
            error = true
            downloadFailed(errorCode, exception.message ?: "Exception downloading audio. ", null)
        }

        downloadJob = launch(handler) {

            // The API content replaces the placeholder and is stored before the playlist is
            // requested.
            content = contentFromApi(request)

            content?.let {
                persistenceEngine.put(it)
            }
            val playlistFromApi = playlistFromApi(request)

            // Every chapter is copied with the playlist's token attached, so the done path in
            // update() can persist it.
            for (chapter in playlistFromApi.chapters) {
                playlist.add(
                    Chapter(request.contentId, chapter.part, chapter.chapter, chapter.duration, chapter
                        .downloadStatus, chapter.size, chapter.key, chapter.url,
                        playlistFromApi.token)
                )
            }

            Timber.d("Got playlist. Has ${playlist.size} chapters. Creating chapter array...")

            // Rotates the order so downloading starts at the requested chapter and wraps round.
            // For A, B, C, D starting at C: A goes in at 0, B at 1 giving [A, B], C resets i and
            // goes in at 0 giving [C, A, B], D goes in at 1 giving [C, D, A, B].
            if (request.type == Type.TO_END_WRAP) {
                var i = 0
                for (chapter in playlistFromApi.chapters) {
                    if (chapter.part == request.part &&
                        chapter.chapter == request.chapter
                    ) {
                        i = 0
                    }
                    chapters.add(i, Chapter(request.contentId, chapter.part, chapter.chapter,
                        chapter.duration, chapter.downloadStatus, chapter.size, chapter.key,
                        chapter.url, playlistFromApi.token))
                    i++
                }
            } else {
                for (chapter in playlistFromApi.chapters) {
                    chapters.add(Chapter(request.contentId, chapter.part, chapter.chapter, chapter
                        .duration, chapter.downloadStatus, chapter.size, chapter.key, chapter.url,
                        playlistFromApi.token))
                }
            }

            Timber.d("Created array of ${chapters.size} chapters. Filtering next...")
            Timber.d("Queueing chapters..")

            queueChapters(chapters)

            // Flags are read only between chapters; a pause during a chapter ends it through the
            // aborted call instead.
            for (chapter in chapters) {
                if (isPaused) {
                    break
                }
                if (isCancelled) {
                    break
                }

                if (inRequest(chapter)) {
                    // An already-downloaded chapter is reported complete at 100 percent: update()
                    // gets bytesRead equal to contentLength, so chapterPercentage is 100, or 0 for
                    // a stored size of 0, and done is false, so stored path and status are left
                    // untouched.
                    if (alreadyDownloaded(chapter)) {
                        val chapterSize = persistenceEngine.size(request.contentId, chapter.part,
                            chapter.chapter).toBlocking().first()!!
                        update(this@Download, chapter, chapterSize, persistenceEngine.size(
                            request.contentId, chapter.part, chapter.chapter).toBlocking().first()!!, false)
                        downloadRequestManager.downloadComplete(this@Download, content, chapter, 100, persistenceEngine.getDownloadedPercentage(request.contentId).toBlocking().first()!!.toInt())
                        continue
                    } else {
                        // When Wi-Fi is required but not connected, this chapter fails and queued
                        // statuses are reset, yet the loop moves on and each later chapter in the
                        // request fails the same way.
                        if (downloadAllowed()) {
                            Timber.d("Chapter ${chapter.friendlyName()} is in request and not already downloaded. Proceeding with download.")
                        } else {
                            error = true
                            downloadFailed(AudioEngineEvent.RESTRICTED_TO_WIFI, "Wifi downloads only. Check wifi connection.", chapter)
                            dequeueChapters()
                            continue
                        }
                        currentChapter = chapter
                        // A chapter without a url is skipped with no event.
                        chapter.url?.let {

                            val audioRequest = Request.Builder().url(it).build()

                            // A fresh client per chapter, so the progress interceptor reports
                            // against this chapter.
                            client = getClient(chapter)

                            downloadRequestManager.downloadStarted(request, chapter, chapterPercentage, contentPercentage)

                            try {

                                downloadLocation = storageManager.getAudioFile(request.contentId, chapter)

                                //In case the directories do not exist.
                                downloadLocation?.parentFile?.mkdirs()

                                Timber.d("Download location will be ${downloadLocation?.absolutePath}")

                                // Proceeds only if the directory exists after mkdirs; otherwise
                                // this chapter fails and the loop continues.
                                if (downloadLocation?.parentFile?.exists() == true) {
                                    Timber.d("Download location exists!")
                                    downloadCall = client!!.newCall(audioRequest)

                                    Timber.d("Executing audio download response...")
                                    // A blocking call, run on the IO dispatcher; the Firebase
                                    // Performance wrapper executes the call while recording
                                    // network metrics.
                                    response = FirebasePerfOkHttpClient.execute(downloadCall!!)
                                    if (response!!.isSuccessful) {
                                        Timber.d("Writing audio to file...")
                                        writeResponseToFile(response!!, downloadLocation!!)
                                    } else {
                                        // The body is read only for the log; this chapter fails
                                        // and the loop goes on to the next one.
                                        Timber.e("Download unsuccessful: %s", response!!.body?.string())
                                        error = true
                                        downloadFailed(DownloadEvent.ERROR_DOWNLOADING_FILE, response!!.message, chapter)
                                    }
                                } else {
                                    Timber.e("Download location does not exist!")
                                    error = true
                                    downloadFailed(DownloadEvent.ERROR_DOWNLOADING_FILE, "Download location does not exist! Check storage and try again.", chapter)
                                }
                            } catch (e: IOException) {
                                Timber.w("Got an exception writing audio to disk...")
                                Timber.d("Paused? $isPaused, Cancelled? $isCancelled")
                                // An abort from pause or cancel is only logged. Other errors are
                                // classified by message text, for example "Unable to resolve host"
                                // gives NETWORK_ERROR and an unmatched message gives
                                // ERROR_DOWNLOADING_FILE.
                                if (isPaused || isCancelled) {
                                    Timber.w("Download stopped: %s", e.message)
                                } else {
                                    error = true
                                    val message = e.message!!
                                    val errorCode = when {
                                        message.contains("No space left on device") -> DownloadEvent.NOT_ENOUGH_SPACE_ERROR
                                        message.contains("Connection timed out") ||
                                        message.contains("Unable to resolve host") ||
                                        message.contains("I/O error during system call, Software caused connection abort") -> AudioEngineEvent.NETWORK_ERROR
                                        else -> DownloadEvent.ERROR_DOWNLOADING_FILE
                                    }
                                    downloadFailed(errorCode, message, chapter)
                                }
                                // Runs for every IOException, stop or failure; later chapters in
                                // the loop are still attempted unless a flag is set.
                                dequeueChapters()
                            }
                        }
                    }
                }
            }
            // Clears chapters still marked QUEUED or DOWNLOADING, such as those left behind when a
            // pause or cancel broke the loop.
            dequeueChapters()

        }

    }

    private suspend fun playlistFromApi(request: DownloadRequest): Playlist {
        Timber.d("Getting playlist...")
        return audioEngineService.playlist(request.contentId, PlaylistRequest(request.licenseId, 20480))
    }

    private suspend fun contentFromApi(request: DownloadRequest): Content {
        Timber.d("Getting content from api...")
        return audioEngineService.content(request.contentId).content
    }


    /**
     * Called for every chapter with bytes and length; the loop also calls it for chapters already
     * on disk. Example: 512 of 2048 bytes gives chapterPercentage 25; with downloadedPercentage 40
     * and percentageOfTotal 0.2 the content figure is 40 + 5 = 45.
     */
    override fun update(download: Download, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean) {

        // A zero contentLength gives 0 instead of dividing by zero.
        chapterPercentage = if (contentLength == 0L) 0 else (100 * bytesRead / contentLength).toInt()
        val downloadedPercentage = persistenceEngine.getDownloadedPercentage(request.contentId).toBlocking().first()!!.toInt()
        val percentageOfTotal = persistenceEngine.getPercentageOfTotalSize(request.contentId, chapter.part, chapter.chapter).toBlocking().first()!!
        contentPercentage = downloadedPercentage + (chapterPercentage * percentageOfTotal).toInt()

        downloadRequestManager.send(DownloadEvent(request.id, false, DownloadEvent.DOWNLOAD_PROGRESS_UPDATE, null, content, chapter, chapterPercentage, contentPercentage))

        // On completion the file URI, key, token and DOWNLOADED status are stored before
        // completion is reported.
        if (done) {
            val values = ContentValues()
            values.put("path", downloadLocation!!.toURI().toString())
            values.put("key", chapter.key)
            values.put("playlistToken", chapter.playlistToken)
            values.put("downloadStatus", DownloadStatus.DOWNLOADED.toString())
            persistenceEngine.update(request.contentId, chapter, values)
            downloadRequestManager.downloadComplete(download, content, chapter.toBuilder().downloadStatus(DownloadStatus.DOWNLOADED).url(downloadLocation!!.toURI().toString().replace("file:/", "file:///")).build(), chapterPercentage, contentPercentage)
        }
    }


    /**
     * Streams the response body into the file through a buffered sink kept in a field.
     */
    private fun writeResponseToFile(response: Response, file: File) {
        sink = file.sink().buffer()
        try {
            // With no body it returns early; finally still closes the sink and response, and the
            // file already opened by sink() is left empty.
            sink!!.writeAll(response.body?.source() ?: return)
        } catch (e: IOException) {
            Timber.e("Exception writing file to disk. ${e.message}")
            // Rethrown so the loop's catch can tell a pause or cancel from a real failure and pick
            // an error code.
            throw e
        } finally {
            sink!!.close()
            response.close()
        }
    }

    private fun alreadyDownloaded(chapter: Chapter): Boolean {
        Timber.d("Checking if ${chapter.friendlyName()} is already downloaded.")
        Timber.d("Download status is ${persistenceEngine.status(request.contentId, chapter).toBlocking().first()}")
        // Blocks on the first stored status and compares it with DOWNLOADED.
        return persistenceEngine.status(request.contentId, chapter).toBlocking().first() === DownloadStatus.DOWNLOADED
    }

    /**
     * Uses the same test as the download loop, so only chapters that will actually be fetched are
     * marked QUEUED.
     */
    private fun queueChapters(chapters: ArrayList<Chapter>) {
        for (chapter in chapters) {
            if (inRequest(chapter) && !alreadyDownloaded(chapter)) {
                Timber.d("Queueing chapter $chapter")
                queueChapter(chapter)
            }
        }
    }

    private fun queueChapter(chapter: Chapter) {
        val values = ContentValues()
        values.put("downloadStatus", DownloadStatus.QUEUED.name)
        persistenceEngine.update(request.contentId, chapter, values)
    }

    private fun dequeueChapters() {

        // Only the first emitted chapter list is used; the QUEUED and DOWNLOADING ones are
        // collected and reset to NOT_DOWNLOADED in one update.
        persistenceEngine.getChapters(request.contentId)
            .take(1)
            .flatMap { list -> Observable.from(list) }
            .filter { chapter -> chapter.downloadStatus === DownloadStatus.DOWNLOADING ||
                    chapter.downloadStatus === DownloadStatus.QUEUED }
            .toList()
            .subscribe(object : rx.Subscriber<List<Chapter>>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    Timber.e(e, "Error dequeuing chapters.")
                }

                override fun onNext(chapters: List<Chapter>) {
                    val values = ContentValues()
                    values.put("downloadStatus", DownloadStatus
                        .NOT_DOWNLOADED.name)
                    persistenceEngine.update(request.contentId, chapters, values)
                }
            })

    }

    /*
     * Rebuilds the client with a network interceptor that reports download progress for the given chapter.
     */
    private fun getClient(chapter: Chapter): OkHttpClient {
        // Without clearing, each chapter would add another interceptor and earlier chapters'
        // interceptors would also report progress.
        okClientBuilder.networkInterceptors().clear()
        okClientBuilder.addNetworkInterceptor { chain ->
            val originalResponse = chain.proceed(chain.request())
            // Replaces the network response body with a ProgressResponseBody built with this
            // download and the chapter; body!! assumes the network response has a body.
            originalResponse.newBuilder().body(ProgressResponseBody(
                originalResponse.body!!, this@Download, this@Download, chapter)).build()
        }
        return okClientBuilder.build()
    }

    /**
     * Every failure event carries 0 for both percentages. A SINGLE request resets only its own
     * part and chapter; other types reset the whole content.
     */
    internal fun downloadFailed(errorCode: Int, errorMessage: String?, chapter: Chapter?) {
        downloadRequestManager.downloadFailed(DownloadEvent(request.id, true, errorCode, errorMessage, content, chapter, 0, 0))
        if (request.type == Type.SINGLE) {
            persistenceEngine.resetDownloadStatus(request.contentId, request.part, request.chapter)
        } else {
            persistenceEngine.resetDownloadStatus(request.contentId)
        }
    }

    /**
     * Without a Wi-Fi restriction downloads are always allowed.
     */
    private fun downloadAllowed(): Boolean {
        if (request.restrictToWifi) {
            Timber.d("Checking if wifi is connected? %s", wifiConnected())
            return wifiConnected()
        }
        return true
    }

    private fun wifiConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // Missing Wi-Fi network info counts as not connected.
        return networkInfo?.isConnected ?: false
    }

    /**
     * Scans playlist order, not download order. For A, B, C, D with start C: SINGLE accepts only
     * C; TO_END accepts C and D, because B is reached while after is still false; TO_END_WRAP
     * accepts all four.
     */
    private fun inRequest(chapter: Chapter): Boolean {

        if (request.type == Type.SINGLE) {
            return isStartingChapter(chapter)
        } else {
            var after = false
            for (c in playlist) {
                if (isStartingChapter(c)) {
                    if (c == chapter) {
                        Timber.d("Starting chapter is the chapter being checked! Returning true!")
                        return true
                    } else {
                        after = true
                    }
                } else {
                    // Once the starting chapter has been seen, TO_END accepts every later
                    // non-starting chapter; TO_END_WRAP accepts any non-starting chapter, so the
                    // whole playlist is in the request. This returns when it reaches the chapter
                    // passed in.
                    if (c == chapter && ((request.type == Type.TO_END && after) || request.type == Type.TO_END_WRAP)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isStartingChapter(chapter: Chapter): Boolean {
        // Part and chapter both -1 select the first playlist entry, so the playlist must not be
        // empty then.
        return if (request.part == -1 && request.chapter == -1) {
            chapter == playlist[0]
        } else {
            chapter.part == request.part &&
                chapter.chapter == request.chapter
        }
    }

}
