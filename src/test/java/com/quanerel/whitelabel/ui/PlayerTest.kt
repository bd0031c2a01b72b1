/*
 * Drives the player screen and the engine it controls, opened the way a user opens it: the listen
 * button on a library row starts ConsumptionActivity, which the test builds from the started
 * intent. openPlayer does this and also fills the engine field, so it must run first in each test.
 * Actions go through the screen's views, the mini player on a later LibraryActivity, the chapter
 * list activity and NowPlayingService. Results are read both from the engine and from
 * PlayerFragment's viewModel, and every check polls because playback moves on other threads.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.managers.NowPlayingService
import com.quanerel.whitelabel.managers.SavedPositionManager
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.model.SavedPosition
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlaybackEngine
import io.audioengine.mobile.playback.PacedAudioTrack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player screen as the library's play button opens it, playing the stand-in server's chapters
 * through the engine (Robolectric's audio output paced by [PacedAudioTrack]).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class, PacedAudioTrack::class])
class PlayerTest {
    companion object {
        init { ScreenTestSupport.server }
    }

    /**
     * Set only by openPlayer; reading it before that call throws.
     */
    private lateinit var engine: PlaybackEngine

    @After
    fun tearDown() = ScreenTestSupport.reset()

    private fun openPlayer(audiobookID: String): ConsumptionActivity {
        val library = Robolectric.buildActivity(LibraryActivity::class.java, ScreenTestSupport.signedInLaunch()).setup().get()
        // Streaming is not held back for Wi-Fi in these tests.
        PreferenceManager.getDefaultSharedPreferences(library).edit()
            .putBoolean(library.getString(R.string.wifi_setting_title), false).apply()
        val libraryFragment = library.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().single()
        // All three books must be in the adapter before the row is looked up.
        ScreenTestSupport.waitUntil {
            libraryFragment.adapter.snapshot().items.filterIsInstance<ContentModel.AudiobookWithChapters>().size == 3
        }
        // The row's listen button opens the player.
        val books = libraryFragment.adapter.snapshot().items.filterIsInstance<ContentModel.AudiobookWithChapters>()
        val book = books.single { it.contentID == audiobookID }
        val recycler = library.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolled so the book's row is laid out; row() then finds it among the attached children
        // by its title.
        recycler.scrollToPosition(books.indexOf(book))
        fun row() = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == book.title }
        ScreenTestSupport.waitUntil { row() != null }
        row()!!.findViewById<View>(R.id.listenButton).performClick()
        val intent = shadowOf(library).nextStartedActivity
        // Built from the started intent, so the player gets exactly the extras that the listen
        // button sent.
        val player = Robolectric.buildActivity(ConsumptionActivity::class.java, intent).setup().get()
        engine = AudioEngine.instance!!.playbackEngine
        // Returns only once the engine plays and its position has passed 300, so every test starts
        // from running playback.
        ScreenTestSupport.waitUntil { engine.isPlaying && engine.position > 300 }
        return player
    }

    @Test
    fun playerPlaysPausesSkipsAndSeeks() {
        val player = openPlayer("b101")
        val fragment = player.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
        ScreenTestSupport.waitUntil { fragment.viewModel.playing.value == true }

        player.findViewById<View>(R.id.playPause).performClick()
        // The pause must show in both the engine and the view model before the second click
        // resumes.
        ScreenTestSupport.waitUntil { engine.isPaused && fragment.viewModel.playing.value == false }
        player.findViewById<View>(R.id.playPause).performClick()
        ScreenTestSupport.waitUntil { engine.isPlaying }

        val before = engine.position
        player.findViewById<View>(R.id.back15).performClick()
        ScreenTestSupport.waitUntil(state = { engine.position }) { engine.position < before }

        val seekBar = player.findViewById<SeekBar>(R.id.seekBar)
        seekBar.progress = 50
        // The seek is triggered by calling onStopTrackingTouch, as a finished drag would; the
        // position then has to reach at least 1500.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        ScreenTestSupport.waitUntil(state = { engine.position }) { engine.position >= 1500 }

        player.findViewById<View>(R.id.forward15).performClick()
        // From about 1500 in chapter 1, forward 15 runs past the chapter's end, so the engine
        // moves on to chapter 2 and keeps playing.
        ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${engine.position}" }) { engine.chapter.chapter == 2 }
        assertTrue(engine.isPlaying)
    }

    @Test
    fun progressFollowsTheBookAndStoppingGoesBackToTheStartWithoutThrowing() {
        val thrown = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions from any thread land here, so a failure off the test thread still
        // fails the test. The finally block restores the earlier handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(thrown) { thrown.add(e) } }
        try {
            // Resumed where chapter 2 starts: 3 s of the book's 7.5 s are behind.
            val positions = SavedPositionManager(RuntimeEnvironment.getApplication())
            // Chapter 2 from offset 0: with 3 s behind out of 7.5 s, progress is 3 / 7.5 = 40 %,
            // the value awaited below.
            positions.savePosition(SavedPosition(1, 2, 0, positions.currentEpochTime()), "b101", false)
            val player = openPlayer("b101")
            val viewModel = player.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single().viewModel
            ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${viewModel.consumptionProgress.value}" }) {
                viewModel.consumptionProgress.value == 40
            }

            // Playback runs on into chapter 3 before the stop.
            ScreenTestSupport.waitUntil(state = { engine.chapter.chapter }) { viewModel.chapterNumber.value == 3 }
            // The notification's stop, with the player open: it shows the start of the book again.
            val stop = Intent(player, NowPlayingService::class.java).setAction(NowPlayingService.ACTION_STOP)
            // The service is created and handed the stop intent directly; startCommand passes
            // flags 0 and start id 1.
            Robolectric.buildService(NowPlayingService::class.java, stop).create().startCommand(0, 1)
            ScreenTestSupport.waitUntil(state = { "${viewModel.chapterNumber.value} ${viewModel.currentOffset.value} $thrown" }) {
                viewModel.chapterNumber.value == 1 && viewModel.currentOffset.value == 0L && viewModel.playing.value == false
            }
            // Read under the same lock that the handler adds under.
            synchronized(thrown) { assertEquals(emptyList<Throwable>(), thrown) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun speedDialogStoresAndAppliesTheChosenSpeed() {
        val player = openPlayer("b101")
        player.findViewById<View>(R.id.speed).performClick()
        ScreenTestSupport.waitUntil { player.supportFragmentManager.findFragmentByTag("speed")?.isResumed == true }
        // The dialog is reached through the fragment found by the tag "speed", once that fragment
        // is resumed.
        val dialog = (player.supportFragmentManager.findFragmentByTag("speed") as SpeedFragment).dialog!!
        dialog.findViewById<View>(R.id.raiseSpeedButton).performClick()
        // One raise from the default 1.0 gives 1.25, which the engine must use and which is stored
        // under speed_control.
        ScreenTestSupport.waitUntil(state = { engine.speed }) { engine.speed == 1.25f }
        assertEquals(1.25f, PreferenceManager.getDefaultSharedPreferences(player).getFloat("speed_control", 1.0f))
        val fragment = player.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
        ScreenTestSupport.waitUntil { fragment.viewModel.playbackSpeed.value == 1.25f }
    }

    @Test
    fun sleepTimerChoiceShowsTheTimeLeft() {
        val player = openPlayer("b101")
        val fragment = player.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
        player.findViewById<View>(R.id.sleepTimerButton).performClick()
        ScreenTestSupport.waitUntil { player.supportFragmentManager.findFragmentByTag("sleep")?.isResumed == true }
        val dialog = (player.supportFragmentManager.findFragmentByTag("sleep") as SleepTimerDialogFragment).dialog!!
        dialog.findViewById<RadioButton>(R.id.sleep5).performClick()
        ScreenTestSupport.waitUntil { fragment.viewModel.sleepTimerTime.value != null }
        // Five minutes were chosen. The time left must be above 4 × 60 × 1000 = 240 000 ms, which
        // leaves room for the time that passes before it is read.
        assertTrue(fragment.viewModel.sleepTimerTime.value!! > 4 * 60 * 1000L)
    }

    @Test
    fun chapterListJumpsToTheTappedChapter() {
        val player = openPlayer("b101")
        player.findViewById<View>(R.id.chaptersButton).performClick()
        ScreenTestSupport.waitUntil { shadowOf(player).peekNextStartedActivity() != null }
        val intent = shadowOf(player).nextStartedActivity
        val chapters = Robolectric.buildActivity(PlayerChaptersActivity::class.java, intent).setup().get()
        val recycler = chapters.findViewById<RecyclerView>(R.id.recyclerView)
        // Three chapters are listed; child 2 is the third, so chapter 3 is awaited.
        ScreenTestSupport.waitUntil { recycler.childCount == 3 }
        recycler.getChildAt(2).performClick()
        ScreenTestSupport.waitUntil(state = { engine.chapter.chapter }) { engine.chapter.chapter == 3 && engine.isPlaying }
        // The chapter list finishes itself after the tap.
        assertTrue(chapters.isFinishing)
    }

    @Test
    fun miniPlayerShowsPausesAndChangesSpeed() {
        openPlayer("b101")
        // A second LibraryActivity, built without an intent; its mini player is awaited while the
        // book started by openPlayer plays.
        val library = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()
        val miniPlayer = library.findViewById<View>(R.id.miniPlayer)
        ScreenTestSupport.waitUntil { miniPlayer.visibility == View.VISIBLE }
        miniPlayer.findViewById<View>(R.id.speed).performClick()
        ScreenTestSupport.waitUntil { library.supportFragmentManager.findFragmentByTag("speed")?.isResumed == true }
        val dialog = (library.supportFragmentManager.findFragmentByTag("speed") as SpeedFragment).dialog!!
        dialog.findViewById<View>(R.id.raiseSpeedButton).performClick()
        ScreenTestSupport.waitUntil(state = { engine.speed }) { engine.speed == 1.25f }
        val label = miniPlayer.findViewById<TextView>(R.id.speed)
        // The label must read the speed_multiplier string formatted with 1.25.
        ScreenTestSupport.waitUntil(state = { label.text }) { label.text.toString() == library.getString(R.string.speed_multiplier, 1.25f) }

        miniPlayer.findViewById<View>(R.id.playPause).performClick()
        ScreenTestSupport.waitUntil { engine.isPaused }
    }
}
