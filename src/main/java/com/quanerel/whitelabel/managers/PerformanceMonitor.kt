/*
 * Times the gap between a play request and the first audio with a Firebase Performance trace.
 * playCalled starts a fresh trace. A subscription made at construction, observed on the main
 * thread, stops that trace when the engine reports that playback started. If the engine instance
 * is null at construction, no subscription exists.
 */
package com.quanerel.whitelabel.managers

import com.google.firebase.perf.metrics.Trace

import rx.android.schedulers.AndroidSchedulers

import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlaybackEvent

import com.google.firebase.perf.FirebasePerformance

class PerformanceMonitor {

    private var playPerformance: Trace? = null

    init {
        // Ends the first-audio trace when the playback engine reports event code 50000.
        AudioEngine.instance?.playbackEngine?.events()?.
                observeOn(AndroidSchedulers.mainThread())?.
                filter {
                    // Events with no code pass this filter but are then dropped by the null check
                    // in subscribe.
                    val code = it.code ?: return@filter true
                    code != PlaybackEvent.PLAYBACK_PROGRESS_UPDATE
                }?.
                subscribe {
                    val code = it.code ?: return@subscribe
                    when (code) {
                        PlaybackEvent.PLAYBACK_STARTED -> {
                            playbackStarted()
                        }
                    }
            }

    }

    /**
     * This does nothing if playCalled has not run yet.
     */
    private fun playbackStarted() {
        playPerformance?.stop()
    }

    fun playCalled() {
        playPerformance = FirebasePerformance.getInstance().newTrace(FIRST_AUDIO_METRIC)
        playPerformance?.start()
    }

    companion object {

        private const val FIRST_AUDIO_METRIC = "PlaybackTimeToFirstAudio"
    }
}
