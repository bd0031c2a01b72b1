/*
 * Runs a full download, a cancel part-way through and a refused licence through the engine, each
 * on a fresh server, signed-in session and AudioEngine built in setUp and torn down after. Tests
 * follow progress through record, which subscribes to one content's events, keeps every event in
 * the shared list and releases a latch when a given predicate matches; the test thread awaits that
 * latch with a timeout. Results are then read back from the engine's status stream, the persisted
 * chapters and the files in the content's audio directory.
 */
package io.audioengine.mobile.core

import android.content.Context
import com.quanerel.whitelabel.LogLevel
import com.squareup.moshi.Moshi
import io.audioengine.mobile.AEKoinContext
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.CryptoFileInputStream
import io.audioengine.mobile.DownloadEngine
import io.audioengine.mobile.DownloadEvent
import io.audioengine.mobile.DownloadEventBus
import io.audioengine.mobile.DownloadRequest
import io.audioengine.mobile.DownloadStatus
import io.audioengine.mobile.EncryptionConfig
import io.audioengine.mobile.MrCrypto
import io.audioengine.mobile.PersistenceEngine
import io.audioengine.mobile.Playlist
import io.audioengine.mobile.StorageManager
import java.io.File
import java.net.URI
import java.nio.file.Paths
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rx.Subscription
import stubs.StubServer

/**
 * The engine's download stack (AudioEngine's DownloadEngine, DownloadRequestManager, Download,
 * PersistenceEngine, StorageManager) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DownloadEngineTest {
    private lateinit var server: StubServer
    private lateinit var context: Context
    private lateinit var sessionKey: String
    private lateinit var engine: DownloadEngine
    private lateinit var persistence: PersistenceEngine
    private lateinit var storage: StorageManager
    /**
     * Events are added on the engine's emitting thread and read on the test thread, hence the
     * synchronized list.
     */
    private val events: MutableList<DownloadEvent> = Collections.synchronizedList(mutableListOf())
    /**
     * Kept so a test can unsubscribe before recording again, and tearDown can end whatever is
     * left.
     */
    private var subscription: Subscription? = null

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
        server = StubServer.start(0, Paths.get("stubs/data"))
        System.setProperty("audiobooks.server", server.baseUrl())
        sessionKey = server.signIn("reader@example.com", "correct-horse")
        context = RuntimeEnvironment.getApplication()
        // The !! makes setup fail at once if init returns null.
        val audioEngine = AudioEngine.init(context, sessionKey, LogLevel.ERROR)!!
        engine = audioEngine.downloadEngine
        persistence = audioEngine.persistenceEngine
        storage = audioEngine.storageManager
    }

    @After
    fun tearDown() {
        // Unsubscribing first stops events from the closing engine reaching the list while the
        // rest is shut down.
        subscription?.unsubscribe()
        server.stop()
        System.clearProperty("audiobooks.server")
        AEKoinContext.koinApp.close()
        // AudioEngine and DatabaseHelper keep the first caller's Context; each test has a fresh
        // application.
        AudioEngine::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        Class.forName("io.audioengine.mobile.DatabaseHelper").getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Records the content's events from now on; onEvent runs on the emitting thread. */
    private fun record(contentId: String, until: (DownloadEvent) -> Boolean, onEvent: (DownloadEvent) -> Unit = {}): CountDownLatch {
        val done = CountDownLatch(1)
        // Replaces the subscription field, so a second call must follow an unsubscribe or the
        // first subscription keeps recording.
        subscription = engine.events(contentId).subscribe {
            events.add(it)
            onEvent(it)
            if (until(it)) done.countDown()
        }
        val bus = AEKoinContext.koinApp.koin.get<DownloadEventBus>()
        val deadline = System.currentTimeMillis() + 5000
        // The subscription may reach the event bus after subscribe returns, so this polls for an
        // observer for up to 5 s before the download is started and early events could be missed;
        // on timeout it returns anyway.
        while (!bus.hasObservers() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return done
    }

    private fun audioFiles(contentId: String): List<File> =
        storage.getAudioDir(contentId).listFiles()?.filter { it.isFile } ?: emptyList()

    private fun downloadBook(): DownloadRequest {
        // Stopping on any error as well as on completion keeps a failed download from waiting out
        // the full 30 s.
        val done = record("b101", { it.code == DownloadEvent.CONTENT_DOWNLOAD_COMPLETED || it.isError })
        val request = DownloadRequest("b101", "lic-1001-b101")
        engine.download(request)
        assertTrue("download finished", done.await(30, TimeUnit.SECONDS))
        return request
    }

    /** The plain (unencrypted) audio of a chapter: a playlist asked for with no chunk size. */
    private fun plainAudio(part: Int, chapter: Int): ByteArray {
        val http = OkHttpClient()
        // Asks the server directly for the chapter list with the same session and licence, outside
        // the engine's download path.
        val post = Request.Builder().url(AudioEngine.instance!!.endPoint() + "audiobooks/b101/playlists")
            .header("Session-Key", sessionKey)
            .post("""{"license_id":"lic-1001-b101"}""".toRequestBody("application/json".toMediaType())).build()
        val playlist = http.newCall(post).execute().use { response ->
            AEKoinContext.koinApp.koin.get<Moshi>().adapter(Playlist::class.java).fromJson(response.body!!.source())!!
        }
        val url = playlist.getChapter(part, chapter).url!!
        // The chapter's URL is fetched without the session header, and its bytes are the reference
        // the decrypted file is compared with.
        return http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
    }

    @Test
    fun downloadsBookStoresDecryptableFilesThenDeletes() {
        downloadBook()

        // Progress events are dropped because how many arrive depends on how the reads are split.
        val codes = events.map { it.code }.filter { it != DownloadEvent.DOWNLOAD_PROGRESS_UPDATE }
        // Three repeats of one pair of codes, matching the three chapters checked below, then a
        // single closing code, with nothing in between.
        assertEquals(listOf(40000, 40002, 40000, 40002, 40000, 40002, 40001), codes)
        assertFalse(events.any { it.isError })
        // toBlocking().first() takes the status the stream holds now.
        assertEquals(DownloadStatus.DOWNLOADED, engine.getStatus("b101").toBlocking().first())
        val chapters = persistence.getChapters("b101").toBlocking().first()
        assertEquals(3, chapters.size)
        assertEquals(3, audioFiles("b101").size)

        // The stored chapter decrypts, with its stored key, to the server's plain audio.
        val first = chapters.first()
        // The decryption is rebuilt here from an inline chunk size and cipher, so the check fails
        // if the engine stores chapters in any other layout.
        val crypto = MrCrypto(context, object : EncryptionConfig {
            override fun chunckSize(): Int = 20480
            override fun cipher(): Cipher? = Cipher.getInstance("AES/CFB8/NoPadding")
        })
        // The stored chapter's url is a file URI and its key is the per-chapter key the engine
        // kept in persistence.
        val decrypted = CryptoFileInputStream(File(URI(first.url!!)), crypto, first.key!!).use { it.readBytes() }
        assertArrayEquals(plainAudio(first.part, first.chapter), decrypted)

        // Ends the download subscription before record replaces the field with the delete
        // subscription.
        subscription?.unsubscribe()
        val deleted = record("b101", { it.code == DownloadEvent.DELETE_COMPLETE })
        engine.delete(DownloadRequest("b101", "lic-1001-b101", DownloadRequest.Action.DELETE))
        assertTrue("delete finished", deleted.await(10, TimeUnit.SECONDS))
        // Delete must remove the audio files as well as reset the status.
        assertEquals(0, audioFiles("b101").size)
        assertEquals(DownloadStatus.NOT_DOWNLOADED, engine.getStatus("b101").toBlocking().first())
    }

    @Test
    fun cancelStopsTheDownloadAndRemovesItsData() {
        val request = DownloadRequest("b101", "lic-1001-b101")
        // Only read and written on the emitting thread, so the cancel is issued once, on the first
        // progress event.
        var cancelled = false
        val done = record("b101", { it.code == DownloadEvent.DOWNLOAD_CANCELLED }) {
            // Cancel while the first chapter is being read, and hold the reading thread until the
            // cancel has removed the content's rows, so no more of the book is read.
            if (it.code == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE && !cancelled) {
                cancelled = true
                engine.cancel(request)
                val deadline = System.currentTimeMillis() + 10000
                while (persistence.getChapters("b101").toBlocking().first().isNotEmpty() &&
                    System.currentTimeMillis() < deadline) Thread.sleep(10)
            }
        }
        engine.download(request)
        assertTrue("cancel reported", done.await(30, TimeUnit.SECONDS))

        // The download must not have gone on to finish after the cancel.
        assertFalse(events.any { it.code == DownloadEvent.CONTENT_DOWNLOAD_COMPLETED })
        assertEquals(0, audioFiles("b101").size)
        assertEquals(DownloadStatus.NOT_DOWNLOADED, engine.getStatus("b101").toBlocking().first())
        // No request may stay queued once the cancel is done.
        assertTrue(engine.downloadRequests().isEmpty())
    }

    @Test
    fun refusedLicenseReportsForbiddenAndStoresNothing() {
        // Any error ends the wait, whatever its code.
        val done = record("b101", { it.isError })
        // The licence id differs from the one the successful download used for this content.
        engine.download(DownloadRequest("b101", "lic-1002-b103"))
        assertTrue("error reported", done.await(30, TimeUnit.SECONDS))

        // The latest recorded event is taken as the error that released the latch.
        val error = events.last()
        assertEquals(31053, error.code)
        // Nothing may be written for the content, and no request left queued.
        assertEquals(0, audioFiles("b101").size)
        assertEquals(DownloadStatus.NOT_DOWNLOADED, engine.getStatus("b101").toBlocking().first())
        assertTrue(engine.downloadRequests().isEmpty())
    }
}
