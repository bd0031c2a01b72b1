/*
 * Converts Chapter values to and from JSON objects with nine keys, which map to string, int, long
 * and DownloadStatus properties through the adapters Moshi supplies. fromJson reads keys in any
 * order and skips unknown ones. It rejects explicit nulls for non-null properties and clears a
 * mask bit for each key it sees. When all nine keys appear, it calls the primary constructor;
 * otherwise it calls a reflectively found defaults constructor, cached across calls. toJson writes
 * all nine keys under the same names that fromJson matches.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ChapterJsonAdapter(moshi: Moshi) : JsonAdapter<Chapter>() {

    /**
     * selectName returns a name's position in this list, and each branch of fromJson relies on
     * that: 0 is contentId and 8 is playlistToken.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contentId", "part_number", "chapter_number",
        "duration", "downloadStatus", "size", "key",
        "url", "playlistToken"
    )

    /**
     * This single nullable adapter serves contentId, key, url and playlistToken alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "contentId"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "part"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "duration"
    )

    private val downloadStatusAdapter: JsonAdapter<DownloadStatus> = moshi.adapter(
        DownloadStatus::class.java, emptySet(),
        "downloadStatus"
    )

    /**
     * Holds the reflective constructor lookup; volatile so other threads see it, and a race
     * between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Chapter>? = null

    override fun fromJson(reader: JsonReader): Chapter {
        var contentId: String? = null
        // These zero placeholders are passed on when a key is missing, but their mask bits stay
        // set, so the defaults constructor uses the declared defaults instead.
        var part: Int = 0
        var chapter: Int = 0
        var duration: Long = 0L
        var downloadStatus: DownloadStatus? = null
        var size: Long = 0L
        var key: String? = null
        var url: String? = null
        var playlistToken: String? = null
        // Bit n stays set until the key at index n of options is read; a set bit marks a parameter
        // that should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched name gives -1, and its value is skipped with it, so unknown keys never
            // affect the result.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    contentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // Non-null properties reject an explicit JSON null by throwing with the
                    // property name and the JSON name, while a key that is simply missing is not
                    // an error.
                    part = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "part",
                        "part_number",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    chapter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "chapter",
                        "chapter_number",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "duration",
                        reader
                    )
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // If downloadStatus is missing, the variable stays null and is handed to the
                    // defaults constructor with bit 4 set.
                    downloadStatus = downloadStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "downloadStatus",
                        "downloadStatus",
                        reader
                    )
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "size",
                        "size",
                        reader
                    )
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    playlistToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
            }
        }
        reader.endObject()

        // -512 is -1 with its low nine bits cleared, meaning every key was read, so the cast
        // cannot meet a null here.
        return if (mask0 == -512) {
            Chapter(
                contentId = contentId,
                part = part,
                chapter = chapter,
                duration = duration,
                downloadStatus = downloadStatus as DownloadStatus,
                size = size,
                key = key,
                url = url,
                playlistToken = playlistToken
            )
        } else {
            // The parameter types must match Chapter's declaration order, followed by the mask and
            // the marker. For example, JSON lacking only url gives mask0 -384, which is -512 plus
            // bit 128.
            val localConstructor = constructorRef ?: Chapter::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, DownloadStatus::class.java, Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                contentId,
                part,
                chapter,
                duration,
                downloadStatus,
                size,
                key,
                url,
                playlistToken,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Chapter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is always written, in the same order as the options list.
        writer.beginObject()
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value.contentId)
        writer.name("part_number")
        intAdapter.toJson(writer, value.part)
        writer.name("chapter_number")
        intAdapter.toJson(writer, value.chapter)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("downloadStatus")
        downloadStatusAdapter.toJson(writer, value.downloadStatus)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("playlistToken")
        nullableStringAdapter.toJson(writer, value.playlistToken)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 29 matches the length of "GeneratedJsonAdapter(Chapter)".
        return StringBuilder(29)
            .append("GeneratedJsonAdapter(").append("Chapter").append(')')
            .toString()
    }
}
