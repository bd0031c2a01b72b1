package io.audioengine.mobile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @see Playlist
 */
@JsonClass(generateAdapter = true)
internal data class PlaylistRequest(
    @Json(name = "license_id")
    val license: String?,

    @Json(name = "encryption_chunk_size")
    val chunkSize: Int?
)
