/*
 * Loads one audiobook with its chapters by ID, taking the first value of the database helper's
 * flow. A null result means that first emitted value was null.
 */
package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.model.ContentModel
import kotlinx.coroutines.flow.first

class SessionAudiobookLoader(
    private val service: NowPlayingService,
    private val audiobookID: String
) {
    suspend fun load(): ContentModel.AudiobookWithChapters? =
        service.databaseHelper
            .audiobookWithChapters(audiobookID)
            .first()
}

suspend fun audiobookWithChaptersFor(service: NowPlayingService, audiobookID: String) =
    SessionAudiobookLoader(service, audiobookID).load()
