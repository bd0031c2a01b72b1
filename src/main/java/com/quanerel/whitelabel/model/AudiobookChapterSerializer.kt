/*
 * Converts a chapter to and from an encoded structure that carries only the part number, chapter
 * number and duration. serialize writes these three as long elements 0 to 2 of a four-element
 * descriptor, and deserialize reads them back by index.
 */
package com.quanerel.whitelabel.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer

@Serializer(forClass = AudiobookChapter::class)
class AudiobookChapterSerializer: KSerializer<AudiobookChapter> {
  override fun serialize(encoder: Encoder, chapter: AudiobookChapter) {
    val composite = encoder.beginStructure(descriptor)
    composite.encodeLongElement(descriptor, 0, chapter.partNumber)
    composite.encodeLongElement(descriptor, 1, chapter.chapterNumber)
    composite.encodeLongElement(descriptor, 2, chapter.duration)
    composite.endStructure(descriptor)
  }

  /**
   * Element indices follow declaration order, from part_number at 0 to size at 3. Both methods
   * rely on these positions.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("AudiobookChapterSerializer") {
    element(elementName = "part_number", descriptor = serializer<String>().descriptor)
    element(elementName = "chapter_number", descriptor = serializer<String>().descriptor)
    element(elementName = "duration", descriptor = serializer<String>().descriptor)
    element(elementName = "size", descriptor = serializer<String>().descriptor)
  }

  override fun deserialize(decoder: Decoder): AudiobookChapter {
    var partNumber = 0L
    var chapterNumber = 0L
    var duration = 0L
    // From here on, decoder names the structure decoder, so the element reads below go through it.
    val decoder = decoder.beginStructure(descriptor)
    loop@ while (true) {
      when (val i = decoder.decodeElementIndex(descriptor)) {
        0 -> {
          partNumber = decoder.decodeLongElement(descriptor, 0)
        }
        1 -> {
          chapterNumber = decoder.decodeLongElement(descriptor, 1)
        }
        2 -> {
          duration = decoder.decodeLongElement(descriptor, 2)
        }
        // size is read only to move past it; its value is dropped.
        3 -> {
          decoder.decodeLongElement(descriptor, 3)
        }
        CompositeDecoder.DECODE_DONE -> {
          break@loop
        }
        else -> error("Not supported $i")
      }
    }
    decoder.endStructure(descriptor)
    // Fields missing from the input stay 0. For example, part_number 2, chapter_number 5 and
    // duration 300 yield a chapter with those values, an empty audiobookID, null names,
    // chapterized false and chapterIndex -1.
    return AudiobookChapter("", partNumber, chapterNumber, duration, null, null, null, false, -1)
  }
}
