/*
 * Shows or hides the bottom mini player frame to match playback state. onResume first sets
 * visibility from the playback helper's current state, then subscribes this activity to the audio
 * engine's events merged with the helper's cast events. onNext turns each event code into a
 * visibility change. onPause drops the subscription, so events only arrive while the activity is
 * resumed. onStart puts the mini player fragment into the frame, and onCreate pads the frame by
 * the bottom window inset.
 */
package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.quanerel.whitelabel.R.id.miniPlayer
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.myaudiobooklibrary.audiobooks.R

import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlaybackEvent

import org.koin.core.component.inject

import rx.Observer
import rx.Subscription

import timber.log.Timber

/**
 * Mini player that sits at the bottom of the layout.
 * We try to maintain its visibility based on whether
 * there is something playing.
 */
open class MiniPlayerActivity : WhiteLabelActivity(), Observer<PlaybackEvent> {

  private val playbackHelper : AudiobookPlaybackHelper by inject()

  /**
   * A single fragment instance is kept and placed into the frame again on every onStart.
   */
  private val miniPlayerFragment = MiniPlayerFragment()

  /**
   * Non-null only between onResume and onPause, and only when the engine gave an event stream.
   */
  var subscription : Subscription? = null

  override fun onCompleted() {
    Timber.d("Playback Complete")
  }

  override fun onError(e : Throwable?) {
    Timber.e("Playback Error: $e")
    e?.printStackTrace()
  }

  override fun onNext(event: PlaybackEvent?) {
    // Null events are ignored.
    event?:return
    runOnUiThread {
      // Any code not listed here leaves the visibility unchanged.
      when(event.code) {
        PlaybackEvent.PLAYBACK_PREPARING,
          PlaybackEvent.PLAYBACK_STARTED,
          PlaybackEvent.PLAYBACK_PROGRESS_UPDATE,
          PlaybackEvent.PLAYBACK_PAUSED -> {
          setPlayerVisible(true)
        }
        PlaybackEvent.PLAYBACK_STOPPED -> setPlayerVisible(false)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    findViewById<FrameLayout>(miniPlayer).setOnApplyWindowInsetsListener { view, insets ->
      // this applies the bottom inset of navigation bar so it can fit nicely on all devices
      view.setPadding(
          view.paddingLeft,
          view.paddingTop,
          view.paddingRight,
          insets.systemWindowInsetBottom)
      insets
    }
  }

  override fun onPause() {
    super.onPause()
    subscription?.unsubscribe()
    subscription = null
  }

  override fun onResume() {
    super.onResume()
    // Visible only with current content that is playing, paused or buffering; this covers events
    // missed while paused.
    setPlayerVisible(playbackHelper.currentContent() != null &&
      (playbackHelper.isPlaying() ||
        playbackHelper.isPaused() ||
        playbackHelper.isBuffering()))
    // If AudioEngine.instance or its playback engine is null, the subscription stays null and no
    // events arrive.
    subscription = AudioEngine.instance?.let {
      it.playbackEngine?.events()?.mergeWith(playbackHelper.castEvents)?.subscribe(this)
    }
  }

  override fun onStart() {
    super.onStart()
    miniPlayerFragment.arguments = intent.extras
    val transaction = supportFragmentManager.beginTransaction()
    transaction.replace(R.id.miniPlayer, miniPlayerFragment).commit()
  }

  private fun setPlayerVisible(visible : Boolean) {
    Timber.d("Setting Mini Player Visible? $visible")
    runOnUiThread {
      if(visible) {
        findViewById<FrameLayout>(miniPlayer).visibility = View.VISIBLE
      } else {
        findViewById<FrameLayout>(miniPlayer).visibility = View.GONE
      }
    }
  }

}
