/*
 * Fetches one audiobook with its chapters by ID, suspending until the database helper's flow emits
 * its first value.
 */
package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.model.ContentModel
import kotlinx.coroutines.flow.first

class ShortcutAudiobookLoader(
    private val service: NowPlayingService,
    private val audiobookID: String
) {
    suspend fun load(): ContentModel.AudiobookWithChapters? =
        service.databaseHelper
            .audiobookWithChapters(audiobookID)
            .first()
}
