// In the tracker's own package: ListeningSource, the events and the upload are package-private.
package io.audioengine.mobile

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
import stubs.StubServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListeningTrackerTest {

    private lateinit var server: StubServer
    /**
     * Read by the source's getSessionId; it stays null unless a test signs in, so the span test
     * runs with no session.
     */
    private var session: String? = null

    /** What the player hands the tracker (QuanerelMediaPlayer implements ListeningSource). */
    private val source = object : ListeningSource {
        // Fixed values, so the uploaded body can be matched by plain substring checks below.
        override fun getAudioEngineInfo() = AudioEngineInfo("8.2.0", "v4")
        override fun getPathToEar() = "Speaker"
        override fun getScreenState() = "On"
        override fun getSessionId() = session
        override fun getSpeed() = 1.0f
        override fun getSystemInfo() = SystemInfo("robolectric", "15")
        override fun getUuid() = "udid-1"
    }

    private val content = Content(id = "b101")
    private val chapter1 = Chapter(contentId = "b101", part = 1, chapter = 1, playlistToken = "tok-b101")
    /**
     * Both chapters share one playlist token, so their spans differ only by chapter number.
     */
    private val chapter2 = Chapter(contentId = "b101", part = 1, chapter = 2, playlistToken = "tok-b101")

    @Before
    fun setUp() {
        server = StubServer.start(0, Paths.get("stubs/data"))
        System.setProperty("audiobooks.server", server.baseUrl())
        // The helper is a process-wide singleton, so rows outlive a test.
        ListeningDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).writableDatabase.delete(ListenedEventV4.TABLE, null, null)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("audiobooks.server")
    }

    /** As the player does: one call per played second, then listeningEnded on pause/stop. */
    private fun play(tracker: ListeningTracker, chapter: Chapter, seconds: LongRange) {
        // One call per second; the tracker itself joins consecutive seconds into spans.
        for (second in seconds) tracker.listenToSecond(chapter.playlistToken, content, chapter, second)
    }

    private fun recordSome(): ListeningTracker {
        val tracker = ListeningTracker(RuntimeEnvironment.getApplication(), source)
        // Seconds 10 through 14 with no gap become one span, 10-14, once listening ends.
        play(tracker, chapter1, 10L..14L)
        tracker.listeningEnded()
        return tracker
    }

    /**
     * Each row is rendered as "token part/chapter start-end", so a whole recording can be compared
     * as one list.
     */
    private fun spans(tracker: ListeningTracker) =
        tracker.get().map { "${it.mPlaylistToken} ${it.mPartNumber}/${it.mChapterNumber} ${it.mStartPosition}-${it.mEndPosition}" }

    @Test
    fun playedSecondsAreStoredAsSpans() {
        val tracker = ListeningTracker(RuntimeEnvironment.getApplication(), source)
        // Seconds 0 to 65 are 66 calls; the first span closes at 60, so the rest start a new span
        // at 61 and end at 65.
        play(tracker, chapter1, 0L..65L)   // a span holds at most 60 s
        // Jumping from 65 to 200 breaks the run, so a new span starts at 200.
        play(tracker, chapter1, 200L..201L) // seek
        play(tracker, chapter2, 0L..1L)     // next chapter
        tracker.listeningEnded()

        assertEquals(
            listOf("tok-b101 1/1 0-60", "tok-b101 1/1 61-65", "tok-b101 1/1 200-201", "tok-b101 1/2 0-1"),
            spans(tracker)
        )
        // Device and player details on each row come from the source at record time.
        val row = tracker.get()[0]
        assertEquals("Speaker", row.mPathToEar)
        assertEquals("On", row.mScreenState)
        assertEquals(1.0f, row.mSpeedControl)
    }

    @Test
    fun acceptedUploadSendsBundleAndDeletesRows() {
        // Signed in before recording, so the source hands the tracker a live session.
        session = server.signIn("reader@example.com", "correct-horse")
        val tracker = recordSome()

        tracker.start() // the first upload pass runs at once
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until the server has received an upload and the tracker has no rows left, or 10 s
        // pass.
        while ((server.listeningUploads().isEmpty() || tracker.haveEvents()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        // Stops the upload loop before checking, so no second pass can change the rows.
        tracker.stop()

        // single() also checks that exactly one upload was made.
        val body = server.listeningUploads().single()
        assertTrue(body, body.contains("\"udid\":\"udid-1\""))
        assertTrue(body, body.contains("\"sdk_version\":\"8.2.0\""))
        assertTrue(body, body.contains("\"playlist_token\":\"tok-b101\""))
        // The span recorded by recordSome appears in the body as its start and end seconds.
        assertTrue(body, body.contains("\"start_position\":10,\"end_position\":14"))
        assertFalse(tracker.haveEvents())
    }

    @Test
    fun refusedUploadKeepsRows() {
        session = server.signIn("listener@example.com", "battery-staple") // account answers 503
        val tracker = recordSome()

        // Called directly here rather than through start, so the refused answer is seen as a false
        // result.
        assertFalse(tracker.uploadListened())
        // The refused upload must leave the recorded span unchanged for a later try.
        assertEquals(listOf("tok-b101 1/1 10-14"), spans(tracker))
        assertTrue(server.listeningUploads().isEmpty())
    }
}
