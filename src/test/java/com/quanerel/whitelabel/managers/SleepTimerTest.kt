package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.managers.busses.SleepTimerBus
import com.quanerel.whitelabel.model.SleepEvent
import com.quanerel.whitelabel.model.SleepTimerState
import com.quanerel.whitelabel.ui.ScreenTestSupport
import com.quanerel.whitelabel.ui.ShadowFirebaseInitApplication
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.playback.PacedAudioTrack
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The sleep timer as the player's dialog sets it (on the app-wide sleep-timer bus) over the account's
 * books streamed from the stand-in server. A class (so a JVM) of its own: every playback helper
 * that earlier tests in the same JVM left behind also listens on that bus, and pauses the engine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class, PacedAudioTrack::class])
class SleepTimerTest {
    companion object {
        /**
         * Reads the server once when the class loads, so it exists before the first test runs.
         */
        init { ScreenTestSupport.server }
    }

    @After
    fun tearDown() = ScreenTestSupport.reset()

    /** Signs in, syncs and plays b101 from its start; returns the playback helper once it plays. */
    private fun playingB101(): AudiobookPlaybackHelper {
        // Returns only once playback has actually started, so the timers are set on a playing
        // book.
        val helper = ScreenTestSupport.signedInWithLibrary()
        helper.play("b101")
        ScreenTestSupport.waitUntil { helper.isPlaying() }
        return helper
    }

    @Test
    fun sleepTimerPausesPlayback() {
        val helper = playingB101()
        // A one-second timer sent on the bus, as the dialog would send it.
        SleepTimerBus.send(SleepEvent(1000, SleepTimerState.five))
        ScreenTestSupport.waitUntil { helper.isPaused() }
    }

    @Test
    fun endOfChapterSleepTimerPausesWhenTheChapterEnds() {
        val helper = playingB101()
        val engine = AudioEngine.instance!!.playbackEngine
        // A zero delay: the pause depends only on the chapter ending.
        SleepTimerBus.send(SleepEvent(0, SleepTimerState.endOfChapter))
        // The test first waits for chapter 2 and then for the pause; a position under 1000 shows
        // the pause came just after chapter 1 ended.
        ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${engine.position}" }) { engine.chapter.chapter == 2 }
        ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${engine.position}" }) { helper.isPaused() }
        assertTrue(engine.position < 1000)
    }

    @Test
    fun aFixedTimerChosenAfterEndOfChapterReplacesIt() {
        val helper = playingB101()
        val engine = AudioEngine.instance!!.playbackEngine
        SleepTimerBus.send(SleepEvent(0, SleepTimerState.endOfChapter))
        // Sent after the end-of-chapter timer. Reaching chapter 3 shows that the end of chapter 1
        // no longer pauses.
        SleepTimerBus.send(SleepEvent(60000, SleepTimerState.sixty))
        // Played through the end of chapter 1 and on through chapter 2.
        ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${engine.position} ${helper.isPaused()}" }) { engine.chapter.chapter == 3 }
    }
}
