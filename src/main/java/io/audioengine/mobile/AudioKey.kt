/*
 * Moshi model for the audio key response, mapping the snake_case JSON names; absent fields take
 * their null defaults.
 */
package io.audioengine.mobile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AudioKey(
    @Json(name = "audio_key")
    val audioKey: String? = null,
    @Json(name = "audio_date")
    val audioDate: String? = null
)
