package com.quanerel.whitelabel.managers

import kotlin.jvm.internal.Ref

/**
 * Stores the stream duration of the media loaded in the cast session, or 0 when unavailable.
 */
internal class AudiobookPlaybackHelperCurrentDurationBlock(
    private val duration: Ref.LongRef,
    private val helper: AudiobookPlaybackHelper,
) : () -> Unit {
    override fun invoke() {
        // Any missing link in the cast chain, including no session, yields 0 rather than null.
        duration.element =
            helper.castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.streamDuration
                ?: 0L
    }
}
