/*
 * Stores and reads each audiobook's playback position in the default shared preferences, keyed by
 * audiobook ID. Each position is written as a JSON object of four named longs and parsed back into
 * a SavedPosition. The network lookup returns null here, and the open methods let subclasses
 * replace any of this.
 */
package com.quanerel.whitelabel.managers

import android.content.Context

import androidx.preference.PreferenceManager

import com.quanerel.whitelabel.model.SavedPosition

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import timber.log.Timber

open class SavedPositionManager(val context: Context) {

    open fun getSavedPosition(audiobookID: String, networkQualified: Boolean = false): SavedPosition? {
        Timber.d("Local loading current position for: $audiobookID networkQualified: $networkQualified")
        var savedPosition: SavedPosition? = null

        // A missing key yields null, so a book with no saved position returns null rather than a
        // zeroed position.
        var serializedSavedPosition: String? = PreferenceManager.getDefaultSharedPreferences(context).getString(audiobookID, null)
        if (serializedSavedPosition != null) {
            // Malformed JSON, or a value that is not a long, throws here, and nothing in this
            // method catches it.
            val deserializeMap = Json.parseToJsonElement(serializedSavedPosition)
            val map =
                Json.decodeFromJsonElement(
                    MapSerializer(
                        String.serializer(),
                        Long.serializer()
                    ), deserializeMap
                )
            // Missing values default to 0, so a partial record still yields a position.
            val part = map["part"] ?: 0L
            val chapter = map["chapter"] ?: 0L
            val offset = map["offset"] ?: 0L
            val recordedAt = map["recorded_at"] ?: 0L
            // For example, the stored text {"part":2,"offset":90} becomes part 2, chapter 0,
            // offset 90, recorded_at 0.
            savedPosition = SavedPosition(part, chapter, offset, recordedAt)
        }

        Timber.d("Local loaded current position $audiobookID $savedPosition)")
        return savedPosition
    }

    // No network position is available by default.
    open fun getNetworkPositionIfLocalStale(
        audiobookID: String
    ): SavedPosition? {
        return null
    }

    open fun savePosition(position: SavedPosition, audiobookID: String, sync: Boolean) {
        Timber.d("Local save current position $position for: $audiobookID")
        val currentMap = mapOf(
            "part" to position.part,
            "chapter" to position.chapter,
            "offset" to position.offset,
            "recorded_at" to position.recordedAt
        )

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getSavedPosition sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(audiobookID, Json.encodeToString(MapSerializer(
                String.serializer(),
                Long.serializer()
            ), currentMap))
            .apply()
    }

    /**
     * The result is in seconds, not milliseconds, and integer division truncates, so 1700000000999
     * ms becomes 1700000000.
     */
    fun currentEpochTime(): Long {
        return System.currentTimeMillis() / 1000
    }
}
