package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.model.ContentModel
import kotlinx.coroutines.flow.first

/**
 * Takes only the first emission of the audiobook flow, so later database changes are not observed.
 */
internal class AudiobookPlaybackHelperAudiobookLoader(
    private val helper: AudiobookPlaybackHelper,
    private val audiobookID: String
) {
    /**
     * Load an audiobook with its chapters from the database
     */
    suspend fun load(): ContentModel.AudiobookWithChapters? = helper.databaseHelper.audiobook(audiobookID).first()
}
