/*
 * Mini player bar that copies the playback helper's state into PlayerViewModel and turns the view
 * model's button-press streams into helper calls. While resumed, it holds one Rx subscription to
 * the audio engine's events merged with the helper's cast events, delivered on the main thread.
 * onResume first reads the current state from the helper, then events keep it current until
 * onPause unsubscribes. Speeds chosen in the dialog update both the view model and the helper.
 * Tapping the cover opens ConsumptionActivity for the current book.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.FragmentMiniPlayerBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlaybackEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The bar at the bottom of the library and details screens: what is playing, play/pause, 15 s back
 * and forward, speed, and a tap on the cover opens the player.
 */
class MiniPlayerFragment : WhiteLabelFragment(), KoinComponent {

    private val playbackHelper: AudiobookPlaybackHelper by inject()
    internal val viewModel: PlayerViewModel by viewModel()

    /**
     * Set only between onResume and onPause, and null at other times.
     */
    var subscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMiniPlayerBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A press when the helper is neither paused nor playing does nothing.
        viewModel.playPauseButtonPresses.observe(viewLifecycleOwner) {
            if (playbackHelper.isPaused())
                playbackHelper.resume()
            else if (playbackHelper.isPlaying())
                playbackHelper.pause()
        }
        viewModel.back15ButtonPresses.observe(viewLifecycleOwner) {
            // Positions are milliseconds. The clamp means that at 10,000 ms a press seeks to 0
            // rather than to -5,000.
            playbackHelper.seekTo((playbackHelper.currentPosition() - 15000).coerceAtLeast(0L))
        }
        viewModel.forward15ButtonPresses.observe(viewLifecycleOwner) {
            playbackHelper.seekTo(playbackHelper.currentPosition() + 15000)
        }
        viewModel.speedButtonPresses.observe(viewLifecycleOwner) {
            val speedFragment = SpeedFragment.newInstance()
            // Because this callback is set, the dialog calls it instead of setSpeed. It therefore
            // applies the speed to the helper itself and also keeps the view model's speed in
            // step.
            speedFragment.onSpeedChanged = {
                viewModel.playbackSpeed.value = it
                playbackHelper.setSpeed(it)
            }
            activity?.let { speedFragment.show(it.supportFragmentManager, "speed") }
        }
        viewModel.openPlayerButtonPresses.observe(viewLifecycleOwner) {
            // With no current content, the press is ignored.
            val audiobookID = playbackHelper.currentContent()?.id ?: return@observe
            val intent = Intent(activity, ConsumptionActivity::class.java)
            intent.putExtra(PlayerFragment.AUDIOBOOK_ID_KEY, audiobookID)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onResume() {
        super.onResume()
        // The state is read from the helper first, because events only tell of changes.
        updateFromHelper()
        // Without an engine instance no subscription is made, and the bar shows only the state
        // read just above. observeOn hands each event to the main thread before onPlaybackEvent
        // writes to the view model.
        subscription = AudioEngine.instance?.playbackEngine?.events()
            ?.mergeWith(playbackHelper.castEvents)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event -> onPlaybackEvent(event) }, { e -> Timber.e("Playback Error: $e") })
    }

    override fun onPause() {
        // Dropping the subscription stops updates while the bar is not resumed, and the next
        // onResume creates a fresh one.
        subscription?.unsubscribe()
        subscription = null
        super.onPause()
    }

    private fun updateFromHelper() {
        // With no current content, the view model keeps whatever values it already had.
        val content = playbackHelper.currentContent() ?: return
        // The ID is reassigned only when the book has changed, so resuming on the same book leaves
        // it untouched.
        if (viewModel.audiobookID.value != content.id) {
            viewModel.audiobookID.value = content.id
        }
        playbackHelper.currentChapter()?.let {
            viewModel.partNumber.value = it.part
            viewModel.chapterNumber.value = it.chapter
        }
        viewModel.playing.value = playbackHelper.isPlaying()
        viewModel.buffering.value = playbackHelper.isBuffering()
        viewModel.playbackSpeed.value = playbackHelper.speed()
    }

    private fun onPlaybackEvent(event: PlaybackEvent?) {
        event ?: return
        // Event codes not listed here leave the view model unchanged.
        when (event.code) {
            PlaybackEvent.PLAYBACK_BUFFERING_STARTED -> viewModel.buffering.value = true
            PlaybackEvent.PLAYBACK_BUFFERING_ENDED -> viewModel.buffering.value = false
            // Pause, end and stop all clear both buffering and playing.
            PlaybackEvent.PLAYBACK_PAUSED, PlaybackEvent.PLAYBACK_ENDED, PlaybackEvent.PLAYBACK_STOPPED -> {
                viewModel.buffering.value = false
                viewModel.playing.value = false
            }
            // These codes carry progress, so they refresh the book, chapter, offset and duration.
            // A field missing from an event keeps its old value.
            PlaybackEvent.PLAYBACK_STARTED, PlaybackEvent.PLAYBACK_PREPARING, PlaybackEvent.PLAYBACK_PROGRESS_UPDATE, PlaybackEvent.SEEK_COMPLETE -> {
                event.content?.id?.let {
                    if (viewModel.audiobookID.value != it) viewModel.audiobookID.value = it
                }
                event.chapter?.let {
                    viewModel.partNumber.value = it.part
                    viewModel.chapterNumber.value = it.chapter
                }
                val position = event.position
                val duration = event.duration
                // Offset and duration are written together or not at all, so the two values always
                // come from the same event.
                if (position != null && duration != null) {
                    viewModel.currentOffset.value = position
                    viewModel.currentDuration.value = duration
                }
                // A preparing event leaves buffering and playing as they were. The other three
                // codes clear buffering and ask the helper whether playback runs, because progress
                // and seek events do not say so themselves.
                if (event.code != PlaybackEvent.PLAYBACK_PREPARING) {
                    viewModel.buffering.value = false
                    viewModel.playing.value = playbackHelper.isPlaying()
                }
            }
        }
    }
}
