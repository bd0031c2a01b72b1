package com.quanerel.whitelabel.ui

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.model.ContentModel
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

    private lateinit var engine: PlaybackEngine

    @After
    fun tearDown() = ScreenTestSupport.reset()

    private fun openPlayer(audiobookID: String): ConsumptionActivity {
        val library = Robolectric.buildActivity(LibraryActivity::class.java, ScreenTestSupport.signedInLaunch()).setup().get()
        // Streaming is not held back for Wi-Fi in these tests.
        PreferenceManager.getDefaultSharedPreferences(library).edit()
            .putBoolean(library.getString(R.string.wifi_setting_title), false).apply()
        val libraryFragment = library.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().single()
        ScreenTestSupport.waitUntil {
            libraryFragment.adapter.snapshot().items.filterIsInstance<ContentModel.AudiobookWithChapters>().size == 3
        }
        val intent = Intent(library, ConsumptionActivity::class.java).putExtra("audiobook_id", audiobookID)
        val player = Robolectric.buildActivity(ConsumptionActivity::class.java, intent).setup().get()
        engine = AudioEngine.instance!!.playbackEngine
        ScreenTestSupport.waitUntil { engine.isPlaying && engine.position > 300 }
        return player
    }

    @Test
    fun playerPlaysPausesSkipsAndSeeks() {
        val player = openPlayer("b101")
        val fragment = player.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
        ScreenTestSupport.waitUntil { fragment.viewModel.playing.value == true }

        player.findViewById<View>(R.id.playPause).performClick()
        ScreenTestSupport.waitUntil { engine.isPaused && fragment.viewModel.playing.value == false }
        player.findViewById<View>(R.id.playPause).performClick()
        ScreenTestSupport.waitUntil { engine.isPlaying }

        val before = engine.position
        player.findViewById<View>(R.id.back15).performClick()
        ScreenTestSupport.waitUntil(state = { engine.position }) { engine.position < before }

        val seekBar = player.findViewById<SeekBar>(R.id.seekBar)
        seekBar.progress = 50
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        ScreenTestSupport.waitUntil(state = { engine.position }) { engine.position >= 1500 }

        player.findViewById<View>(R.id.forward15).performClick()
        ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${engine.position}" }) { engine.chapter.chapter == 2 }
        assertTrue(engine.isPlaying)
    }

    @Test
    fun speedDialogStoresAndAppliesTheChosenSpeed() {
        val player = openPlayer("b101")
        player.findViewById<View>(R.id.speed).performClick()
        ScreenTestSupport.waitUntil { player.supportFragmentManager.findFragmentByTag("speed")?.isResumed == true }
        val dialog = (player.supportFragmentManager.findFragmentByTag("speed") as SpeedFragment).dialog!!
        dialog.findViewById<View>(R.id.raiseSpeedButton).performClick()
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
        ScreenTestSupport.waitUntil { recycler.childCount == 3 }
        recycler.getChildAt(2).performClick()
        ScreenTestSupport.waitUntil(state = { engine.chapter.chapter }) { engine.chapter.chapter == 3 && engine.isPlaying }
        assertTrue(chapters.isFinishing)
    }

    @Test
    fun miniPlayerShowsPausesAndChangesSpeed() {
        openPlayer("b101")
        val library = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()
        val miniPlayer = library.findViewById<View>(R.id.miniPlayer)
        ScreenTestSupport.waitUntil { miniPlayer.visibility == View.VISIBLE }
        miniPlayer.findViewById<View>(R.id.speed).performClick()
        ScreenTestSupport.waitUntil { library.supportFragmentManager.findFragmentByTag("speed")?.isResumed == true }
        val dialog = (library.supportFragmentManager.findFragmentByTag("speed") as SpeedFragment).dialog!!
        dialog.findViewById<View>(R.id.raiseSpeedButton).performClick()
        ScreenTestSupport.waitUntil(state = { engine.speed }) { engine.speed == 1.25f }
        val label = miniPlayer.findViewById<TextView>(R.id.speed)
        ScreenTestSupport.waitUntil(state = { label.text }) { label.text.toString() == library.getString(R.string.speed_multiplier, 1.25f) }

        miniPlayer.findViewById<View>(R.id.playPause).performClick()
        ScreenTestSupport.waitUntil { engine.isPaused }
    }
}
