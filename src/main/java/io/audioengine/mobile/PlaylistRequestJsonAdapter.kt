/*
 * Reads and writes a PlaylistRequest as a JSON object with the keys "license_id" and
 * "encryption_chunk_size", both optional and nullable. The constructor has no defaults, so
 * fromJson needs no mask: a missing key simply leaves its property null.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

/**
 * @see Playlist
 */
internal class PlaylistRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("license_id", "encryption_chunk_size")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "license")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.java, emptySet(), "chunkSize")

    override fun fromJson(reader: JsonReader): PlaylistRequest {
        var license: String? = null
        var chunkSize: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their values, and for a repeated
            // known key the last value read wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> license = this.nullableStringAdapter.fromJson(reader)
                1 -> chunkSize = this.nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PlaylistRequest(
            license = license,
            chunkSize = chunkSize
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaylistRequest?) {
        // A null value throws NullPointerException here instead of being written, and the message
        // points to nullSafe() for that case.
        Objects.requireNonNull<PlaylistRequest?>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("license_id")
        this.nullableStringAdapter.toJson(writer, value!!.license)
        writer.name("encryption_chunk_size")
        // Both names are written on every call, whatever the values hold.
        this.nullableIntAdapter.toJson(writer, value!!.chunkSize)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(37)).append("GeneratedJsonAdapter(").append("PlaylistRequest").append(')').toString()
    }
}
