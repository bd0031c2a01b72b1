/*
 * Reads the last played audiobook ID, possibly null, as the first value the database helper's flow
 * emits.
 */
package com.quanerel.whitelabel.managers

import kotlinx.coroutines.flow.first

class SetLastPlayedIdLoader(
    private val service: NowPlayingService
) {
    suspend fun load(): String? {
        return service.databaseHelper.lastPlayedAudiobookID().first()
    }
}

suspend fun lastPlayedId(service: NowPlayingService): String? = SetLastPlayedIdLoader(service).load()
