package com.quanerel.whitelabel.managers

import kotlin.jvm.internal.Ref

/**
 * Stores the stream position reported by the cast session, or 0 when unavailable.
 */
internal class AudiobookPlaybackHelperCurrentPositionBlock(
    private val position: Ref.LongRef,
    private val helper: AudiobookPlaybackHelper
) : () -> Unit {
    override fun invoke() {
        // With no session or no media status, position reads as 0, indistinguishable from the
        // start.
        position.element =
            helper.castSession?.remoteMediaClient?.mediaStatus?.streamPosition
                ?: 0L
    }
}
