/*
 * Returns the audiobook ID list by taking only the first value the database helper's flow emits.
 */
package com.quanerel.whitelabel.managers

import kotlinx.coroutines.flow.first

class AudiobookIdsLoader(
    private val service: NowPlayingService
) {
    suspend fun load(): List<String> {
        return service.databaseHelper.audiobookIds().first()
    }
}

suspend fun childIds(service: NowPlayingService): List<String> = AudiobookIdsLoader(service).load()
