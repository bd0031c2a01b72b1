package com.quanerel.whitelabel.managers

import com.google.firebase.perf.metrics.Trace

import he.a_2

import io.audioengine.mobile.AudioEngine

import j7.c_2

class PerformanceMonitor {

    private var playPerformance: Trace? = null

    init {
        // Ends the first-audio trace when the playback engine reports event code 50000.
        AudioEngine.instance?.playbackEngine?.events()?.
                U(a_2.c())?.
                m {
                    // Events without a code pass the filter; only code 50009 is dropped.
                    val code = it.code ?: return@m true
                    code != 50009
                }?.
                S {
                    val code = it.code ?: return@S
                    when (code) {
                        50000 -> {
                            playbackStarted()
                        }
                    }
            }

    }

    private fun playbackStarted() {
        // Has no effect if playCalled never ran, since the trace is still null.
        playPerformance?.stop()
    }

    fun playCalled() {
        // Each call replaces the trace, so only the latest play is timed when the start event
        // arrives.
        playPerformance = c_2.c().e(FIRST_AUDIO_METRIC)
        playPerformance?.start()
    }

    companion object {

        private const val FIRST_AUDIO_METRIC = "PlaybackTimeToFirstAudio"
    }
}
