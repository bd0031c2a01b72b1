/*
 * Reads and writes a Playlist as a JSON object with the keys "playlist", "expires" and
 * "playlist_token". fromJson gathers each known key into a local and notes in a bit mask which
 * ones were read. It then uses the primary constructor when all three were present, or otherwise
 * the Kotlin default-argument constructor found by reflection, so missing keys take the class
 * defaults.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * @see Playlist
 */
class PlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<Playlist>() {
    /**
     * Option indexes 0, 1 and 2 are the values that the when branches in fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playlist", "expires", "playlist_token")
    private val listOfChapterAdapter: JsonAdapter<List<Chapter>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Chapter::class.java), emptySet(), "chapters")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expirationDate")
    /**
     * Set on first use of the default-argument constructor and reused by later calls.
     */
    @Volatile private var constructorRef: Constructor<Playlist>? = null

    override fun fromJson(reader: JsonReader): Playlist {
        var chapters: List<Chapter>? = null
        var expirationDate: String? = null
        var token: String? = null
        // Each set bit marks a parameter not yet read: bit 0 for chapters, bit 1 for
        // expirationDate and bit 2 for token. A repeated key clears the same bit again, and its
        // last value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for the list throws, while an absent key falls back to
                    // the empty list.
                    chapters = this.listOfChapterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "chapters", "playlist", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    expirationDate = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    token = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // All three low bits cleared means every key was read. Input with only "playlist" leaves
        // 0xfffffffe, so the else branch passes that mask and the constructor fills expirationDate
        // and token with null.
        if (mask0 == 0xfffffff8.toInt()) {
            return Playlist(
                chapters = chapters as List<Chapter>,
                expirationDate = expirationDate,
                token = token
            )
        } else {
            val localConstructorRef = this.constructorRef ?:
                Playlist::class.java.getDeclaredConstructor(
                    List::class.java, String::class.java, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructorRef.newInstance(
                chapters,
                expirationDate,
                token,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Playlist?) {
        Objects.requireNonNull<Playlist?>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("playlist")
        this.listOfChapterAdapter.toJson(writer, value!!.chapters)
        writer.name("expires")
        this.nullableStringAdapter.toJson(writer, value.expirationDate)
        writer.name("playlist_token")
        this.nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(30)).append("GeneratedJsonAdapter(").append("Playlist").append(')').toString()
    }
}
