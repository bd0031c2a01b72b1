package io.audioengine.mobile.playback

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack takes every sample at once, so a chapter would be "played" as fast as
 * it is written. This one plays the samples written at the track's sample rate on Robolectric's
 * clock, so positions advance as the test moves the clock on.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var played = 0.0
    private var last = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) {
            // Advances by clock time at the sample rate, e.g. 50 ms at 8000 Hz adds 400 frames,
            // but never past the frames the parent reports.
            played = minOf(super.getPlaybackHeadPosition().toDouble(), played + (now - last) * track.sampleRate / 1000.0)
        }
        last = now
        return played.toInt()
    }

    @Implementation
    override fun play() {
        super.play()
        // Counts from now, so time spent stopped before play() is not played.
        last = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun flush() {
        super.flush()
        // After a flush the position starts again at 0.
        played = 0.0
    }
}
