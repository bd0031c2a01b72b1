/*
 * Runs NowPlayingService under Robolectric for an account that ScreenTestSupport has signed in
 * with a synced library. It covers saved positions across chapters, commands and events around the
 * service's own thread, and media search. The service is built from the intent that playback
 * started, or directly when only search is needed, and the database comes from the global Koin
 * context. Progress is awaited by polling with ScreenTestSupport.waitUntil, and tearDown resets
 * that support after every test.
 */
package com.quanerel.whitelabel.managers

import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.HandlerThread
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.model.SavedPosition
import com.quanerel.whitelabel.ui.ScreenTestSupport
import com.quanerel.whitelabel.ui.ShadowFirebaseInitApplication
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlaybackEvent
import io.audioengine.mobile.playback.PacedAudioTrack
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The media session service as playback starts it (and as a media browser finds it), over the
 * account's synced library from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class, PacedAudioTrack::class])
class NowPlayingServiceTest {
    companion object {
        /**
         * Reads ScreenTestSupport.server once, when the class is first initialized, before any
         * test runs.
         */
        init { ScreenTestSupport.server }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each use reads the application and the Koin context current at that moment.
     */
    private val database get() = GlobalContext.get().get<DatabaseHelper>()

    @After
    fun tearDown() = ScreenTestSupport.reset()

    @Test
    fun savedPositionsStayInTheirChapterAndTheEndOfTheBookCountsAsFinished() {
        val helper = ScreenTestSupport.signedInWithLibrary()
        val engine = AudioEngine.instance!!.playbackEngine
        val positions = SavedPositionManager(app)
        // Resumed 1.5 s into the first chapter, which is 2 s long
        positions.savePosition(SavedPosition(1, 1, 1500, positions.currentEpochTime()), "b102", false)
        helper.play("b102")
        // The service that playback starts, started as the platform does
        Robolectric.buildService(NowPlayingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        // Records each position saved for b102 in the order the preference changes, so the first
        // one in chapter 2 and the last one can be checked.
        val saved = mutableListOf<SavedPosition>()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "b102") positions.getSavedPosition("b102")?.let { saved.add(it) }
        }
        PreferenceManager.getDefaultSharedPreferences(app).registerOnSharedPreferenceChangeListener(listener)
        val book = runBlocking { database.audiobookWithChapters("b102").first() }!!
        // Converts the latest saved position into a position in the book and asks the book whether
        // that is its end.
        fun finished() = book.finished(book.chapterPositionFomSaved(positions.getSavedPosition("b102")))
        // Waits up to 20000 for playback to save a position that the book counts as finished.
        ScreenTestSupport.waitUntil(20000, state = { saved }) { finished() }

        // The first position saved in chapter 2 is where chapter 2 started, not where chapter 1 was.
        assertTrue("$saved", saved.first { it.chapter == 2L }.offset < 1000)
        // The last save lands 4000 into its chapter, which is where the book counts as finished.
        assertEquals(4000L, saved.last().offset)

        // Playing the finished book again starts it in chapter 1 rather than at its end.
        helper.play("b102")
        ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${engine.position}" }) {
            engine.content.id == "b102" && engine.chapter.chapter == 1 && engine.isPlaying
        }
    }

    @Test
    fun aCommandKeepsThePlayingStateAndADestroyedServiceHearsNoMoreEvents() {
        val helper = ScreenTestSupport.signedInWithLibrary()
        helper.play("b101")
        val controller = Robolectric.buildService(NowPlayingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val service = controller.get()
        // Commands and playback events both run on the service's own thread.
        val thread = NowPlayingService::class.java.getDeclaredField("nowPlayingThread").apply { isAccessible = true }.get(service) as HandlerThread
        // MediaControllerCompat needs a non-null token, so the test waits for the service to set
        // one.
        ScreenTestSupport.waitUntil { service.sessionToken != null }
        val session = MediaControllerCompat(app, service.sessionToken!!)
        ScreenTestSupport.waitUntil(state = { session.playbackState }) { session.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }

        // The back-15 action arrives as a second start command, with id 2, through the same
        // controller.
        controller.withIntent(Intent(app, NowPlayingService::class.java).setAction(NowPlayingService.ACTION_BACK15)).startCommand(0, 2)
        // Runs everything queued on the service's thread, so the command has been handled before
        // the state is read.
        shadowOf(thread.looper).idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.playbackState?.state)

        // After destroy the service must show no notification and post none when the later pause
        // event arrives.
        controller.destroy()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(0, notifications.size())
        var paused = false
        // A separate subscription that only tells the test when the pause event has been emitted.
        AudioEngine.instance!!.playbackEngine.events().subscribe { if (it.code == PlaybackEvent.PLAYBACK_PAUSED) paused = true }
        helper.pause()
        ScreenTestSupport.waitUntil { paused }
        // Drains the destroyed service's looper, so any handler it still had would have run before
        // notifications are counted.
        shadowOf(thread.looper).idle()
        assertEquals(0, notifications.size())
    }

    @Test
    fun mediaSearchFindsBooksByTheWordsOfTheirTitles() {
        ScreenTestSupport.signedInWithLibrary()
        val service = Robolectric.buildService(NowPlayingService::class.java).create().get()
        // Words shared with two titles return both ids, b103 before b101; "by" and an author's
        // name still find b102, and words in no title give an empty list.
        assertEquals(listOf("b103", "b101"), service.audiobookIdsForSearch("Salt Moon Keeper"))
        assertEquals(listOf("b102"), service.audiobookIdsForSearch("quiet rivers by Lio Baptiste"))
        assertEquals(emptyList<String>(), service.audiobookIdsForSearch("Zebra Crossing"))
    }
}
