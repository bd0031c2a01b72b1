/*
 * Each test builds a signed-in AudioEngine on a fresh server, collects every playback event into a
 * shared list and sends commands to the playback engine. The engine answers on its own threads and
 * loopers, so every check goes through waitFor, which moves Robolectric's main-looper clock on in
 * 10 ms steps until a condition holds or 20 s of real time pass. tearDown stops playback and the
 * server, then closes Koin and clears the engine's and database's static instances.
 */
package io.audioengine.mobile.playback

import android.app.Application
import android.content.Context
import android.os.Looper
import com.quanerel.whitelabel.LogLevel
import io.audioengine.mobile.AEKoinContext
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadEvent
import io.audioengine.mobile.DownloadRequest
import io.audioengine.mobile.PlayRequest
import io.audioengine.mobile.PlaybackEngine
import io.audioengine.mobile.PlaybackEvent
import io.audioengine.mobile.RequestBus
import java.nio.file.Paths
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import rx.Subscription
import stubs.StubServer

/**
 * The audio engine's playback (PlaybackEngine, PlaybackRequestManager, QuanerelMediaPlayer on
 * ExoPlayer) against the stand-in server. Robolectric has no audio decoder or output device:
 * the server's chapters are PCM WAV, which ExoPlayer hands to AudioTrack without a decoder, and
 * [PacedAudioTrack] plays them on Robolectric's clock, which the test moves on so the player's
 * loopers run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PacedAudioTrack::class])
class PlaybackEngineTest {
    private lateinit var server: StubServer
    private lateinit var engine: AudioEngine
    private lateinit var playback: PlaybackEngine
    /**
     * Events arrive on the engine's threads while the test thread reads the list.
     */
    private val events: MutableList<PlaybackEvent> = Collections.synchronizedList(mutableListOf())
    private var subscription: Subscription? = null

    @Before
    fun setUp() {
        server = StubServer.start(0, Paths.get("stubs/data"))
        System.setProperty("audiobooks.server", server.baseUrl())
        val context: Context = RuntimeEnvironment.getApplication()
        engine = AudioEngine.init(context, server.signIn("reader@example.com", "correct-horse"), LogLevel.ERROR)!!
        playback = engine.playbackEngine
        // Subscribed before any command is sent, so the first events are not missed.
        subscription = playback.events().subscribe { events.add(it) }
        // The engine subscribes to its request bus on a thread of its own.
        waitFor("request bus subscribed") { AEKoinContext.koinApp.koin.get<RequestBus>().hasObservers() }
    }

    @After
    fun tearDown() {
        subscription?.unsubscribe()
        // Playback is stopped while the server is still up, then the server is shut down.
        playback.stop()
        server.stop()
        System.clearProperty("audiobooks.server")
        AEKoinContext.koinApp.close()
        // AudioEngine and DatabaseHelper keep their first instance; each test has a fresh application.
        AudioEngine::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        Class.forName("io.audioengine.mobile.DatabaseHelper").getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Moves Robolectric's clock on in small steps until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            // The timeout message lists the event codes seen so far, which shows where playback
            // stalled.
            assertTrue("timed out waiting for $what; events ${events.map { it.code }}", System.currentTimeMillis() < deadline)
            // Each step moves the clock 10 ms, which PacedAudioTrack turns into 10 ms of played
            // samples.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // The real-time pause lets the engine's background threads run between clock steps.
            Thread.sleep(5)
        }
    }

    private fun playUntilAdvancing(request: PlayRequest) {
        playback.play(request)
        waitFor("PLAYING") { playback.isPlaying }
        val start = playback.position
        // A rising position shows samples are really being played, not just that the state says
        // playing.
        waitFor("position to advance") { playback.position > start }
    }

    @Test
    fun streamedBookPlaysPausesSkipsSeeksResumesAndChangesSpeed() {
        // Licence, content id, part 1, chapter 1.
        playUntilAdvancing(PlayRequest("lic-1001-b101", "b101", 1, 1))
        assertEquals("b101", playback.content.id)
        assertEquals(1, playback.chapter.chapter)
        // Nothing is downloaded in this test, so the first start must report streaming.
        assertTrue(events.first { it.code == PlaybackEvent.PLAYBACK_STARTED }.isStreaming!!)

        playback.pause()
        waitFor("paused event") { events.any { it.code == PlaybackEvent.PLAYBACK_PAUSED } }
        assertTrue(playback.isPaused)

        // Paused, so the chapters only change on request.
        playback.nextChapter()
        waitFor("chapter 2") { playback.chapter.chapter == 2 }
        playback.previousChapter()
        waitFor("chapter 1 again") { playback.chapter.chapter == 1 }

        // Marks where the list stands, so only a seek completion after this point counts.
        val beforeSeek = events.size
        playback.seekTo(1500L)
        waitFor("seek complete") { events.drop(beforeSeek).any { it.code == PlaybackEvent.SEEK_COMPLETE } }

        playback.resume()
        // Resuming must continue from the seek point, not from where playback paused.
        waitFor("PLAYING past the seek position") { playback.isPlaying && playback.position >= 1500L }

        playback.setSpeed(1.5f)
        waitFor("rate change") { events.any { it.code == PlaybackEvent.PLAYBACK_RATE_CHANGE } }
        assertEquals(1.5f, playback.speed)

        // Commands sent together are all carried out.
        playback.pause()
        waitFor("paused again") { playback.isPaused }
        playback.resume()
        // The seek is sent straight after resume, without waiting, to check both commands take
        // effect.
        playback.seekTo(500L)
        // A position below 1500 in chapter 1 can only come from the later seek to 500.
        waitFor("PLAYING from the new position") { playback.isPlaying && playback.chapter.chapter == 1 && playback.position < 1500L }
    }

    @Test
    fun chapterCompleteNamesTheChapterThatEnded() {
        // Starts at chapter 2, and the wait below needs that chapter to play to its end.
        playUntilAdvancing(PlayRequest("lic-1001-b101", "b101", 1, 2))
        waitFor("chapter complete") { events.any { it.code == PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED } }
        // The completion event must name chapter 2, the one that ended, not whatever chapter is
        // loaded next.
        assertEquals(2, events.first { it.code == PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED }.chapter!!.chapter)
    }

    @Test
    fun downloadedBookPlaysFromItsEncryptedFiles() {
        // Set on the download event thread and read by the polling wait.
        val downloaded = AtomicBoolean()
        val download = engine.downloadEngine.events("b101").subscribe {
            if (it.code == DownloadEvent.CONTENT_DOWNLOAD_COMPLETED) downloaded.set(true)
        }
        engine.downloadEngine.download(DownloadRequest("b101", "lic-1001-b101"))
        // waitFor also moves the clock on, so the download's work posted to the main looper keeps
        // running.
        waitFor("download") { downloaded.get() }
        download.unsubscribe()

        playUntilAdvancing(PlayRequest("lic-1001-b101", "b101", 1, 2))
        assertEquals(2, playback.chapter.chapter)
        // The latest progress update says not streaming, so the chapter was played from the stored
        // files.
        assertFalse(events.last { it.code == PlaybackEvent.PLAYBACK_PROGRESS_UPDATE }.isStreaming!!)
    }

    @Test
    fun streamingRestrictedToWifiWithoutWifiIsRefused() {
        // Streaming is asked for with the Wi-Fi-only restriction while the host has no Wi-Fi.
        playback.play(PlayRequest("lic-1001-b101", "b101", 1, 1, restrictToWifi = true))
        waitFor("error") { events.any { it.isError } }
        assertEquals(31055, events.first { it.isError }.code)
        // The refusal must leave the player stopped, not playing.
        assertFalse(playback.isPlaying)
    }
}
