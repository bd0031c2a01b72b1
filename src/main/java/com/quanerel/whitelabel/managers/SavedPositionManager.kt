package com.quanerel.whitelabel.managers

import android.content.Context

import c1.b_2

import com.quanerel.whitelabel.model.SavedPosition

import kotlin.jvm.internal.m0_2
import kotlin.jvm.internal.t_2

import timber.log.a_2

open class SavedPositionManager(val context: Context) {

    open fun getSavedPosition(audiobookID: String, networkQualified: Boolean = false): SavedPosition? {
        a_2.a("Local loading current position for: $audiobookID networkQualified: $networkQualified")
        var savedPosition: SavedPosition? = null

        // Positions are stored per audiobook, keyed by its ID as a JSON string map.
        var serializedSavedPosition: String? = b_2.a(context).getString(audiobookID, null)
        if (serializedSavedPosition != null) {
            val deserializeMap = rc.a_2.d.g(serializedSavedPosition)
            val map =
                rc.a_2.d.d(
                    nc.a_2.k(
                        nc.a_2.D(m0_2.a),
                        nc.a_2.B(t_2.a)
                    ), deserializeMap
                )
            // Missing or non-Long values default to 0, so a partial record still yields a
            // position.
            val part = (map.get("part") as? Long) ?: 0L
            val chapter = (map.get("chapter") as? Long) ?: 0L
            val offset = (map.get("offset") as? Long) ?: 0L
            val recordedAt = (map.get("recorded_at") as? Long) ?: 0L
            savedPosition = SavedPosition(part, chapter, offset, recordedAt)
        }

        // Null is returned when nothing was saved for this ID.
        a_2.a("Local loaded current position $audiobookID $savedPosition)")
        return savedPosition
    }

    // No network position is available by default.
    open fun getNetworkPositionIfLocalStale(
        audiobookID: String
    ): SavedPosition? {
        return null
    }

    open fun savePosition(position: SavedPosition, audiobookID: String, sync: Boolean) {
        a_2.a("Local save current position $position for: $audiobookID")
        val currentMap = mapOf(
            "part" to position.part,
            "chapter" to position.chapter,
            "offset" to position.offset,
            "recorded_at" to position.recordedAt
        )

        // Written asynchronously with apply; the sync flag is not used in this local version.
        b_2.a(context)
            .edit()
            .putString(audiobookID, rc.a_2.d.b(nc.a_2.k(
                nc.a_2.D(m0_2.a),
                nc.a_2.B(t_2.a)
            ), currentMap))
            .apply()
    }

    fun currentEpochTime(): Long {
        // Seconds since the epoch, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        return System.currentTimeMillis() / 1000
    }
}
