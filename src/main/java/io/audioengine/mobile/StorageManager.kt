/*
 * Manages where each content item's chapter MP3 files live on disk, and moves, verifies and
 * deletes them. A content's folder is the root stored by the persistence engine, or else the audio
 * directory from preferences (defaulting to the external or internal files directory) plus the
 * content id. moveContent marks the id in the shared moving list, records the destination as the
 * new root, and copies each chapter on the IO dispatcher. It reports progress and results through
 * downloadEventBus, and on failure revertMove copies files back. Deletes and syncAudioLocations
 * skip any id whose move is in progress.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.source
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.URI
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope so the launch in moveContent runs as a child of job.
 */
class StorageManager(private val context: Context, private val downloadEventBus: DownloadEventBus, private val persistenceEngine: PersistenceEngine) : CoroutineScope {

    companion object {
        val AUDIO_ROOT_DIR = "root-dir"
        val DB_DIR = "db"
        val THUMBS_DIR = "thumbnails"
        val AUDIO_DIR = "audio"
        /**
         * Ten mebibytes in bytes: 1024 * 1024 * 10 = 10,485,760.
         */
        val LOW_STORAGE_THRESHOLD = 1024L * 1024L * 10L
    }

    /**
     * A getter rather than a stored value, so it reads job on each access and does not depend on
     * job being initialised first in declaration order.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    val job = Job()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Content ids with a move in progress; it is read and changed only while holding this
     * instance's lock.
     */
    private val moving = ArrayList<String>()

    /**
     * Only the first emission of corrupt-audio records is handled. For each record,
     * currentLocation is the folder files are copied back into and newLocation is the folder they
     * are taken from. Ids with an active move are skipped because that move owns those folders.
     */
    fun syncAudioLocations() {
        persistenceEngine.getCorruptAudio()
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe({
                    timber.log.Timber.d("Reverting move of %s", it)
                    if (!isMoving(it.contentId)) {
                        revertMove(File(it.currentLocation), File(it.newLocation))
                    }
                }, {
                    timber.log.Timber.e(it, "Exception getting corrupt audio: %s", it.message)
                }, {
                    timber.log.Timber.d("Done syncing audio!")
                })
    }

    /**
     * Removes the whole content folder; while the content is moving it sends a CONTENT_MOVE_ERROR
     * event instead and touches no files.
     */
    fun delete(content: Content) {
        if (!isMoving(content.id)) {
            delete(getAudioDir(content.id))
        } else downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR, message = "Cannot delete while move is in progress.", content = content))
    }

    @Throws(IOException::class)
    fun delete(contentId: String, chapter: Chapter) {
        if (!isMoving(contentId)) {
            delete(getAudioFile(contentId, chapter))
        } else downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR, message = "Cannot delete while move is in progress.", content = Content(contentId)))
    }

    @Throws(IOException::class)
    fun delete(chapter: Chapter) {
        // A chapter without a content id cannot be located, so it is silently ignored; unlike the
        // other deletes there is no moving check here.
        val contentId = chapter.contentId ?: return

        val file = getAudioFile(contentId, chapter)
        val dir = file.parentFile
        if (file.exists()) {
            timber.log.Timber.d("Deleting chapter file ${file.absolutePath}...")
            if (file.delete()) {
                // The folder is removed only after a successful file delete, and only when that
                // left it empty.
                if (dir.isDirectory && dir.list().isEmpty()) dir.delete()
            }
        }
    }

    fun deleteCurrentRoot(contentId: String) {
        // Drops the stored per-content root, so getCurrentRootPath falls back to the default audio
        // folder for this id.
        persistenceEngine.deleteAudioRoot(contentId)
    }

    fun deleteAllContent() {
        // Clears only the default audio folder; content whose stored root points elsewhere is
        // untouched.
        delete(File(getAudioDir()))
    }

    fun convertOldChapterUrls() {
        // Takes the first list of old-format chapters and flattens it, so onNext sees one chapter
        // at a time on the IO scheduler.
        persistenceEngine.v3Chapters()
                .take(1)
                .flatMap {
                    Observable.from(it)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Chapter>() {
                    override fun onCompleted() {
                        return
                    }

                    override fun onError(e: Throwable) {
                        timber.log.Timber.e(e, "Error converting old chapters: %s", e.message)
                    }

                    override fun onNext(chapter: Chapter) {
                        val contentId = chapter.contentId ?: return
                        val file = getAudioFile(contentId, chapter)
                        // Rewrites the stored url as the file: URI of the path computed from the
                        // current root and the chapter naming scheme.
                        persistenceEngine.update(contentId, chapter.toBuilder().url(file.toURI().toString()).build())
                    }
                })
    }

    /**
     * Any IOException while resolving the path, such as a folder that cannot be created, is
     * reported as not existing. Resolving may create the content folder.
     */
    fun chapterExists(content: Content, chapter: Chapter): Boolean {
        var exists = false
        try {
            getAudioFile(content.id, chapter).let {
                exists = it.exists()
            }
        } catch (e: IOException) {
            exists = false
        }
        return exists
    }

    private fun getChapterFileName(contentId: String, chapter: Chapter): String {
        // Example: contentId "abc", part 1, chapter 3 gives "abc-1-3.mp3".
        return "$contentId-${chapter.part}-${chapter.chapter}.mp3"
    }

    fun getDbDir(): String {
        return getRootDir() + File.separator + DB_DIR
    }

    /**
     * Builds the same file name as getChapterFileName, under the current root.
     */
    fun getPath(contentId: String, part: Int, chapter: Int): String {
        return getCurrentRootPath(contentId) +
                File.separator + contentId + "-" + part + "-" + chapter + ".mp3"
    }

    fun verifyDownloads() {
        timber.log.Timber.tag("SDCARD").d("Verifying downloads....")
        // Takes the first list of all downloaded chapters across content and checks each stored
        // file: URI against the disk.
        persistenceEngine.getChapters(io.audioengine.mobile.DownloadStatus.DOWNLOADED)
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe {
                    timber.log.Timber.tag("SDCARD").d("Got ${it.size} downloaded chapters.")
                    // One ContentValues is built once and reused for every missing chapter: status
                    // NOT_DOWNLOADED and an empty path.
                    val values = ContentValues()
                    values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.toString())
                    values.put("path", "")
                    for (chapter in it) {
                        val url = chapter.url ?: continue
                        timber.log.Timber.tag("SDCARD").d("Checking $url")
                        // File(URI) accepts only absolute file: URIs, the form
                        // convertOldChapterUrls and moveContent store.
                        if (!File(URI(url)).exists()) {
                            timber.log.Timber.tag("SDCARD").d("Downloaded file ${chapter.url} doesn't exist! Would reset download status here!!")
                            val contentId = chapter.contentId ?: continue
                            persistenceEngine.update(contentId, chapter, values)
                            // Clearing the stored root makes later lookups for this content use
                            // the default folder.
                            deleteCurrentRoot(contentId)
                        }
                    }
                }
    }

    /**
     * Same check as verifyDownloads but for one content item, and it blocks the calling thread on
     * the chapter query.
     */
    fun verifyDownload(contentId: String) {
        val allChapters = persistenceEngine.getChapters(contentId).toBlocking().first()
        val downloadedChapters = allChapters.filter {
            it.downloadStatus == io.audioengine.mobile.DownloadStatus.DOWNLOADED
        }
        val values = ContentValues()
        values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.toString())
        values.put("path", "")
        for (chapter in downloadedChapters) {
            val url = chapter.url ?: continue
            if (!File(URI(url)).exists()) {
                timber.log.Timber.d("Downloaded file ${chapter.url} doesn't exist! Would reset download status here!!")
                val cId = chapter.contentId ?: continue
                persistenceEngine.update(cId, chapter, values)
                deleteCurrentRoot(cId)
            }
        }
    }

    /**
     * Sums file lengths recursively; a missing, unreadable or empty folder counts as 0. Example:
     * two files of 100 and 50 bytes plus a subfolder holding 25 bytes gives 175.
     */
    fun folderSize(directory: File): Long {
        var size = 0L
        if (directory.exists() && directory.listFiles() != null && (directory.listFiles()?.isNotEmpty() == true)) {
            for (file in directory.listFiles().orEmpty()) {
                size += if (file.isFile) {
                    file.length()
                } else {
                    folderSize(file)
                }
            }
        }
        return size
    }

    /**
     * Depth-first, because File.delete fails on a folder that still has children.
     */
    private fun delete(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                file.listFiles()?.forEach { delete(it) }
                file.delete()
            }
            if (file.isFile) {
                file.delete()
            }
        }
    }

    fun getAudioDir(contentId: String): File = File(getCurrentRootPath(contentId))

    /**
     * The preference value if set, otherwise the root directory plus "audio". The fallback after
     * ?: covers a null stored value.
     */
    fun getAudioDir(): String {
        val prefKey = AUDIO_ROOT_DIR
        val rootDir = getRootDir()
        val defValue = "$rootDir${File.separator}$AUDIO_DIR"
        return prefs.getString(prefKey, defValue) ?: "${getRootDir()}${File.separator}$AUDIO_DIR"

    }

    /**
     * Ensures the parent folder exists before returning the path, so callers can open a sink on it
     * directly.
     */
    @Throws(IOException::class)
    fun getAudioFile(contentId: String, chapter: Chapter): File {
        try {
            File(getCurrentRootPath(contentId) + File.separator + getChapterFileName(contentId, chapter)).let {
                val dir = it.parentFile
                if (dir?.exists() == false) {
                    if (!dir.mkdirs()) {
                        throw IOException("Unable to create directory: ${it.absolutePath}")
                    }
                }

                timber.log.Timber.tag("SDCARD").d("Returning $it")
                return it
            }
        } catch (e: Exception) {
            // Every failure, including the mkdirs one above, is rethrown as a new IOException
            // naming the chapter, and the original cause is not attached.
            throw IOException("Unable to create audio file for ${chapter.friendlyName()}")
        }
    }

    /**
     * The stored root wins; otherwise the default ends with a separator. Example: audio dir
     * "/ext/audio" and id "abc" give "/ext/audio/abc/". moveContent appends file names to this
     * directly, so the trailing separator matters.
     */
    fun getCurrentRootPath(contentId: String): String {
        return persistenceEngine.getAudioRoot(contentId)?.toBlocking()?.first() ?: getAudioDir() + File.separator + "$contentId${File.separator}"
    }

    private fun getRootDir(): String {
        // Uses app-specific external storage only when its state is MEDIA_MOUNTED, otherwise the
        // internal files directory.
        return if (sdCardMounted(context.getExternalFilesDir(null))) {
            context.getExternalFilesDir(null).toString()
        } else {
            context.filesDir.absolutePath
        }
    }

    /**
     * Plain string comparison, so "/a/abc" and "/a/abc/" count as different locations.
     */
    private fun isCurrent(contentId: String, directory: String): Boolean = getCurrentRootPath(contentId) == directory

    // Copies every file in dest back into source, repoints its chapter there and removes dest.
    private fun revertMove(source: File, dest: File) {
        // Does nothing unless dest exists and has at least one entry.
        if (dest.exists() && (dest.listFiles() != null)) {
            if (!dest.listFiles().isNullOrEmpty()) {
                for (file in dest.listFiles().orEmpty()) {
                    persistenceEngine.chapterByLocation("%" + file.absolutePath).toBlocking().first()?.let { chapter ->
                        val contentId = chapter.contentId ?: return@let
                        val currentPath = "${source.absolutePath}${File.separator}${file.name}"
                        val newFile = File(currentPath)
                        val sink = newFile.sink().buffer()
                        if (newFile.exists()) sink.writeAll(file.source())
                        sink.close()
                        file.source().close()

                        persistenceEngine.update(contentId, chapter.toBuilder().url(newFile.toURI().toString()).build())

                        // The root is reset to the source folder, written in the same
                        // trailing-separator form moveContent uses, but only when it differs.
                        val currentRoot = persistenceEngine.getAudioRoot(contentId)?.toBlocking()?.first()
                        val sourceRoot = "${source.absolutePath}${File.separator}"
                        if (currentRoot != sourceRoot) persistenceEngine.setCurrentAudioRoot(contentId, sourceRoot)
                    }
                    // Each file in dest is deleted whether or not a chapter matched it.
                    file.delete()
                }
                dest.deleteRecursively()
            }
        }
    }

    /**
     * This lock guards lookups and every change to the list, including those made by the move
     * callbacks on the IO thread.
     */
    @Synchronized
    fun isMoving(contentId: String): Boolean = moving.contains(contentId)

    /**
     * Changes only the default folder for content without a stored root; existing files are not
     * moved.
     */
    fun setAudioDir(value: String) {
        prefs.edit().putString(AUDIO_ROOT_DIR, value).apply()
    }

    /**
     * Synchronized so that the moving check and the add below happen atomically, and no two moves
     * of one id can start together. The bus observable is returned whether or not a move started.
     */
    @Synchronized
    fun moveContent(contentId: String, directory: String): Observable<DownloadEvent> {
        timber.log.Timber.d("Moving $contentId to $directory!")
        val currentRoot = getCurrentRootPath(contentId)
        val sourceDir = File(currentRoot)
        // Example: directory "/sd/audio" and id "abc" give "/sd/audio/abc/".
        val destPath = "$directory${File.separator}$contentId${File.separator}"
        val destDir = File(destPath)

        if (!isMoving(contentId) && !isCurrent(contentId, destPath)) {
            timber.log.Timber.d("Not currently moving and not current location. Setting new root.")
            // The destination is recorded as the new root before copying. The current root stays
            // at the source until the loop finishes and setCurrentAudioRoot runs.
            persistenceEngine.setNewAudioRoot(contentId, destPath)
            val content = Content(contentId)
            moving.add(contentId)
            launch {
                withContext(Dispatchers.IO) {
                    persistenceEngine.getChapters(contentId)
                            .take(1)
                            .subscribe({ chapters ->
                                timber.log.Timber.d("Got ${chapters.size} chapters to move. Sending MOVE_STARTED event.")
                                downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CONTENT_MOVE_STARTED, message = "Content move started.", content = content))
                                for (chapter in chapters) {
                                    timber.log.Timber.d("Moving ${chapter.friendlyName()}")
                                    // Direct concatenation relies on currentRoot ending with a
                                    // separator.
                                    val chapterFromFile = File(currentRoot + getChapterFileName(contentId, chapter))
                                    if (chapterFromFile.exists()) {
                                        val chapterToFile = File(destPath + getChapterFileName(contentId, chapter))
                                        val sink: BufferedSink
                                        val destFileParent = chapterToFile.parentFile
                                        // If the destination folder cannot be created, the code
                                        // sends an error, releases the id, copies back what was
                                        // moved and abandons the rest.
                                        if (destFileParent?.exists() == false && destFileParent?.mkdirs() == false) {
                                            timber.log.Timber.w("Exception moving audio: Cannot create destination file.")
                                            downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR, message = "Cannot create destination file.", content = content, chapter = chapter))
                                            // Locked on the manager because this callback runs off
                                            // the thread that called moveContent.
                                            synchronized(this@StorageManager) { moving.remove(contentId) }
                                            revertMove(sourceDir, destDir)
                                            return@subscribe
                                        }
                                        try {
                                            sink = chapterToFile.sink().buffer()
                                            val moveSource = MoveProgressSource(content, chapter, chapterFromFile, object : MoveProgressListener {
                                                override fun update(content: Content, chapter: Chapter, read: Long, contentSize: Long, done: Boolean) {
                                                    val movedSize = folderSize(destDir)
                                                    val totalSize = movedSize + folderSize(sourceDir)

                                                    // Example: 30 MB already in the destination and 70
                                                    // MB left in the source give ceil(30 / 100 * 100) =
                                                    // 30. Chapter progress truncates, so 512 of 2048
                                                    // bytes gives 25.
                                                    val contentProgress = Math.ceil((movedSize.toFloat() / totalSize.toFloat()) * 100.0).toInt()
                                                    val chapterProgress = ((read.toFloat() / contentSize.toFloat()) * 100f).toInt()
                                                    timber.log.Timber.d("Sending MOVE_PROGRESS event!")
                                                    downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CONTENT_MOVE_PROGRESS, content = content, chapter = chapter, chapterPercentage = chapterProgress, contentPercentage = contentProgress))
                                                }
                                            }, chapterFromFile.source().buffer())

                                            // The source file is deleted only after the copy has
                                            // been written and the sink closed, so a failed copy
                                            // leaves the original in place.
                                            sink.writeAll(moveSource)
                                            sink.close()
                                            chapterFromFile.source().close()
                                            chapterFromFile.delete()
                                        } catch (e: Exception) {
                                            timber.log.Timber.e(e, "Exception moving audio: %s", e.message)
                                            downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR, message = e.message, content = content, chapter = chapter))
                                            synchronized(this@StorageManager) { moving.remove(contentId) }
                                            revertMove(sourceDir, destDir)
                                            return@subscribe
                                        }

                                        // Each chapter's url points at its new file as soon as it
                                        // is copied. A later failure relies on revertMove to point
                                        // it back.
                                        persistenceEngine.update(contentId, chapter.toBuilder().url(chapterToFile.toURI().toString()).build())
                                        downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CHAPTER_MOVE_COMPLETE, message = "Chapter move complete.", content = content, chapter = chapter))
                                    } else {
                                        // A chapter whose file is missing is skipped without an
                                        // error event and does not stop the move.
                                        timber.log.Timber.w("Source file ${chapterFromFile.absolutePath} does not exist for ${chapter.friendlyName()}!")
                                    }
                                }

                                // Only after every chapter is handled does the current root switch
                                // to the destination and the old folder get removed.
                                persistenceEngine.setCurrentAudioRoot(contentId, destPath)
                                sourceDir.deleteRecursively()
                                downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CONTENT_MOVE_COMPLETE, message = "Content move complete.", content = content))
                            }, {
                                it.printStackTrace()
                                timber.log.Timber.e(it, "Error moving content: %s", it.message)
                                downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR, message = it.message, content = content))
                                synchronized(this@StorageManager) { moving.remove(contentId) }
                                revertMove(sourceDir, destDir)
                            }, {
                                timber.log.Timber.d("Move complete.")
                                // On success the id is released here, after take(1) completes the
                                // stream.
                                synchronized(this@StorageManager) { moving.remove(contentId) }
                            })
                }
            }
        } else {
            // Reached when the id is already moving or its current root already equals destPath.
            timber.log.Timber.w("The current location is the same as the requested destination!")
            downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR, message = "Already moved or in progress of moving.", content = Content(contentId)))
        }

        return downloadEventBus.toObservable()
    }

    fun sdCardMounted(externalFilesDir: File?): Boolean {
        // On API 21 and above with a known folder, the state of that folder's volume is checked;
        // otherwise the primary external storage state is used. MEDIA_MOUNTED_READ_ONLY does not
        // count as mounted.
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && externalFilesDir != null) {
            Environment.getExternalStorageState(externalFilesDir)
        } else {
            Environment.getExternalStorageState()
        }
        return state == Environment.MEDIA_MOUNTED
    }
}
