/*
 * Converts AudioKey values to and from JSON objects keyed audio_key and audio_date, both handled
 * as nullable strings. While reading, a bit mask records which keys appeared. When both keys
 * appear, the primary constructor is used. Otherwise a defaults constructor is found by
 * reflection, cached, and handed the mask.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class AudioKeyJsonAdapter(moshi: Moshi) : JsonAdapter<AudioKey>() {

    /**
     * The order of names fixes the indices that selectName returns: 0 for audio_key and 1 for
     * audio_date.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audio_key", "audio_date")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "audioKey"
    )

    /**
     * Holds the reflective lookup result; volatile so other threads see it, and a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AudioKey>? = null

    override fun fromJson(reader: JsonReader): AudioKey {
        reader.beginObject()
        var audioKey: String? = null
        var audioDate: String? = null
        // All bits start set, and each key read clears its bit, so a bit still set marks an absent
        // key whose parameter takes its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    audioKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    audioDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys appeared, even if a value was JSON
        // null.
        return if (mask0 == -4) {
            AudioKey(
                audioKey = audioKey,
                audioDate = audioDate
            )
        } else {
            // Kotlin's default-argument constructor takes the parameters, then the mask, then a
            // marker; with only audio_key present, mask0 is -2, so audioDate takes its default.
            val localConstructor = constructorRef ?: AudioKey::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                audioKey,
                audioDate,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AudioKey?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audio_key")
        nullableStringAdapter.toJson(writer, value.audioKey)
        writer.name("audio_date")
        nullableStringAdapter.toJson(writer, value.audioDate)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 30 matches the length of "GeneratedJsonAdapter(AudioKey)".
        return StringBuilder(30)
            .append("GeneratedJsonAdapter(").append("AudioKey").append(')')
            .toString()
    }
}
