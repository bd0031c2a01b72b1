/*
 * Reads and writes ContentWrapperAbomination as an object whose single known key, audiobook, holds
 * a Content. It hands that nested value to the Content adapter obtained from Moshi and skips every
 * other key.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ContentWrapperAbominationJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentWrapperAbomination>() {
  private val options: JsonReader.Options = JsonReader.Options.of("audiobook")

  private val contentAdapter: JsonAdapter<Content> = moshi.adapter(Content::class.java,
      emptySet(), "content")

  override fun fromJson(reader: JsonReader): ContentWrapperAbomination {
    var content: Content? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null under audiobook fails at once; a repeated key keeps the last value.
        0 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "audiobook", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // content is still null here only when audiobook never appeared, and then missingProperty
    // reports that key.
    return ContentWrapperAbomination(
        content = content ?: throw Util.missingProperty("content", "audiobook", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContentWrapperAbomination?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audiobook")
    contentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  /**
   * Capacity 47 is 21 prefix characters, 25 for the class name and 1 parenthesis.
   */
  override fun toString(): String =
      buildString(47) {
          append("GeneratedJsonAdapter(").append("ContentWrapperAbomination").append(')') }

}
