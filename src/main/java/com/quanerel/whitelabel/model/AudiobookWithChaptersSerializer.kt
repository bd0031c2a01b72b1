/*
 * Converts ContentModel.AudiobookWithChapters to and from kotlinx.serialization formats by hand.
 * It uses a descriptor of 25 named elements, and their positions serve as the element indices in
 * both directions. deserialize reads elements in whatever order the decoder reports them and
 * stores each in a local that starts at a default. Once the structure ends, it builds the model
 * and attaches the chapters afterwards. serialize writes elements by index inside one structure,
 * and chapter lists are handled by AudiobookChapterSerializer, one entry at a time.
 */
package com.quanerel.whitelabel.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

class AudiobookWithChaptersSerializer(): KSerializer<ContentModel.AudiobookWithChapters> {
    /**
     * Element order fixes the indices: id is 0 and chapters is 24. Every when branch and encode
     * call below refers to these numbers, so inserting or moving an element shifts all later
     * indices, and both methods must change with it.
     */
    override val descriptor = buildClassSerialDescriptor("AudiobookWithChapters") {
        element("id", String.serializer().descriptor)
        element("title", String.serializer().descriptor)
        element("sub_title", String.serializer().descriptor)
        element("description", String.serializer().descriptor)
        element("authors", ListSerializer(String.serializer()).descriptor)
        element("narrators", ListSerializer(String.serializer()).descriptor)
        element("publisher", String.serializer().descriptor)
        element("cover_url", String.serializer().descriptor)
        element("actual_size", String.serializer().descriptor)
        element("grade_level", String.serializer().descriptor)
        element("awards", ListSerializer(String.serializer()).descriptor)
        element("language", String.serializer().descriptor)
        element("abridgement", String.serializer().descriptor)
        element("bisac_codes", ListSerializer(String.serializer()).descriptor)
        element("chapterized", Boolean.serializer().descriptor)
        element("copyright", String.serializer().descriptor)
        element("series", ListSerializer(String.serializer()).descriptor)
        element("sample_url", String.serializer().descriptor)
        element("metadata_updated_date", String.serializer().descriptor)
        element("image_updated_date", String.serializer().descriptor)
        element("audio_updated_date", String.serializer().descriptor)
        // This is the only element declared nullable, so a format may carry an explicit null here.
        element("audio_version", String.serializer().nullable.descriptor)
        element("drm_free", Boolean.serializer().descriptor)
        element("street_date", String.serializer().descriptor)
        // The list descriptor is built from AudiobookChapterSerializer's own descriptor, so the
        // shape of each chapter comes from that class.
        element("chapters", ListSerializer(AudiobookChapterSerializer()).descriptor)
    }

    /**
     * Any element missing from the input leaves its local at the default set below: an empty
     * string or list, false, or 0.
     */
    override fun deserialize(decoder: Decoder): ContentModel.AudiobookWithChapters {
        println("Deserializing Audiobook!");
        // beginStructure returns the CompositeDecoder whose methods the block calls without a
        // receiver, and the matching endStructure must run before returning.
        with(decoder.beginStructure(descriptor)) {
            var contentID: String = ""
            var title: String = ""
            var subTitle: String = ""
            var contentDescription: String = ""
            var authors: List<String> = listOf()
            var imageURL: String = ""
            var narrator: List<String> = listOf()
            var actualSize: Long = 0
            var imageCoverDate: String = ""
            var metadataLastUpdated: String = ""
            var awards: List<String> = listOf()
            var languageCode: String = ""
            var abridgement: String = ""
            var chaptered: Boolean = false
            var copyright: String = ""
            var series: List<String> = listOf()
            var publisher: String = ""
            var chapters: List<AudiobookChapter> = listOf()
            var immersionFileVersion: String = ""
            var isDRMFree: Boolean = false
            var street_date: String = ""
            var bisac_codes: List<String> = listOf()
            // Loops until the decoder reports DECODE_DONE. Because dispatch is by index, input
            // that lists chapters before id decodes the same as input in descriptor order.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> contentID = decodeStringElement(descriptor, 0)
                    1 -> title = decodeStringElement(descriptor, 1)
                    2 -> subTitle = decodeStringElement(descriptor, 2)
                    3 -> contentDescription = decodeStringElement(descriptor, 3)
                    4 -> {
                        authors = decodeSerializableElement(descriptor, 4, ListSerializer(String.serializer()))
                        println("Deserialized authors: " + authors)
                    }
                    5 -> narrator = decodeSerializableElement(descriptor, 5, ListSerializer(String.serializer()))
                    6 -> publisher = decodeStringElement(descriptor, 6)
                    7 -> imageURL = decodeStringElement(descriptor, 7)
                    8 -> actualSize = decodeLongElement(descriptor, 8)
                    9 -> imageCoverDate = decodeStringElement(descriptor, 9)
                    10 -> awards = decodeSerializableElement(descriptor, 10, ListSerializer(String.serializer()))
                    11 -> languageCode = decodeStringElement(descriptor, 11)
                    12 -> abridgement = decodeStringElement(descriptor, 12)
                    13 -> bisac_codes = decodeSerializableElement(descriptor, 13, ListSerializer(String.serializer()))
                    14 -> chaptered = decodeBooleanElement(descriptor, 14)
                    15 -> copyright = decodeStringElement(descriptor, 15)
                    16 -> series = decodeSerializableElement(descriptor, 16, ListSerializer(String.serializer()))
                    17 -> immersionFileVersion = decodeStringElement(descriptor, 17)
                    18 -> metadataLastUpdated = decodeStringElement(descriptor, 18)
                    19 -> imageCoverDate = decodeStringElement(descriptor, 19)
                    20 -> immersionFileVersion = decodeStringElement(descriptor, 20)
                    21 -> immersionFileVersion = decodeNullableSerializableElement(descriptor, 21, String.serializer().nullable).toString() //TODO What to actually do with this?
                    22 -> isDRMFree = decodeBooleanElement(descriptor, 22);
                    23 -> street_date = decodeStringElement(descriptor, 23);
                    // Each chapter object is decoded through AudiobookChapterSerializer.
                    24 -> chapters = decodeSerializableElement(descriptor, 24, ListSerializer(AudiobookChapterSerializer()))
                    // break here leaves the while loop, not just the when. Any index outside 0 to
                    // 24 falls through to the throw below.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw IllegalStateException("Not supported $index")
                }
            }
            // Closes the structure only after DECODE_DONE, so the decoder can finish consuming the
            // object.
            endStructure(descriptor)

            println("Joining authors " + authors + " to " + authors.joinToString(","))
            // The arguments are positional, so their order must follow the constructor of
            // ContentModel.AudiobookWithChapters. The last seven are fixed values that are not
            // taken from the input.
            val resultBook = ContentModel.AudiobookWithChapters(
                contentID, contentDescription, authors, imageURL, publisher, subTitle, title, series, abridgement, chaptered,
                actualSize, street_date, copyright, bisac_codes, narrator, "", "", "", "", null, 0L, 0L
            )
            // Chapters are set through the property rather than passed to the constructor.
            resultBook.chapters = chapters
            return resultBook
        }

    }

    /**
     * Writes the fields that deserialize keeps, chapters included, so decoding this output gives
     * the book back.
     */
    override fun serialize(encoder: Encoder, audiobook: ContentModel.AudiobookWithChapters) {
        var authors: List<String> = listOf();
        // encodeStructure opens the structure, runs the block and closes it, so no explicit
        // endStructure call is needed.
        encoder.encodeStructure(descriptor) {
            this.encodeStringElement(descriptor, 0, audiobook.contentID)
            this.encodeStringElement(descriptor, 1, audiobook.title)
            this.encodeStringElement(descriptor, 2, audiobook.subTitle)
            this.encodeStringElement(descriptor, 3, audiobook.contentDescription)
            this.encodeSerializableElement(descriptor, 4, ListSerializer(String.serializer()), audiobook.authors)
            this.encodeSerializableElement(descriptor, 5, ListSerializer(String.serializer()), audiobook.narrators)
            this.encodeStringElement(descriptor, 6, audiobook.publisher)
            this.encodeStringElement(descriptor, 7, audiobook.imageURL)
            // Size is written as a long, matching the decodeLongElement call for index 8.
            this.encodeLongElement(descriptor, 8, audiobook.actualSize)
            this.encodeStringElement(descriptor, 12, audiobook.abridgement)
            this.encodeSerializableElement(descriptor, 13, ListSerializer(String.serializer()), audiobook.bisacCodes)
            this.encodeBooleanElement(descriptor, 14, audiobook.chapterized)
            this.encodeStringElement(descriptor, 15, audiobook.copyright)
            // A null series is written as an empty list, so decoding this output yields an empty
            // list rather than null.
            this.encodeSerializableElement(descriptor, 16, ListSerializer(String.serializer()), audiobook.series ?: listOf())
            this.encodeStringElement(descriptor, 23, audiobook.streetDate)
            // Chapters go last, each one written through AudiobookChapterSerializer.
            this.encodeSerializableElement(descriptor, 24, ListSerializer(AudiobookChapterSerializer()), audiobook.chapters)
        }
    }


}
