/*
 * Converts Content to and from a JSON object with snake_case keys, where actual_size maps to size.
 * Reading fills one local per property through a delegate adapter chosen by type. It records in
 * the bit mask mask0 which defaultable keys were seen. If every one was seen, it calls the primary
 * constructor. Otherwise it calls Kotlin's defaults-aware constructor, which is looked up by
 * reflection once and kept in constructorRef, so that absent properties take their declared
 * defaults. Writing emits all 25 keys in one fixed order.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

/**
 * Each delegate adapter is resolved from the Moshi instance once, at construction; the only state
 * that changes afterwards is the cached constructor.
 */
class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
  /**
   * Position in this list is what selectName returns and what the branches in fromJson match, and
   * position i also names mask bit i, so reordering keys means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "sub_title",
      "chapters", "description", "abridgement", "authors", "narrators", "publisher", "actual_size",
      "cover_url", "sample_url", "runtime", "copyright", "series", "grade_level", "street_date",
      "language", "awards", "times_bestseller_date", "common_core", "chapterized",
      "title_acquisition_status", "bisac_codes", "metadata_sig")

  /**
   * Delegates are shared by type and nullability, so one instance serves every property of that
   * shape; the non-null ones are used only where fromJson turns a JSON null into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val listOfChapterAdapter: JsonAdapter<List<Chapter>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Chapter::class.java), emptySet(),
      "chapters")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "authors")

  /**
   * Primitive long: a JSON null under actual_size makes fromJson fail instead of leaving size at
   * 0.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "size")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "streetDate")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "commonCore")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "bisacCodes")

  /**
   * Volatile so a constructor found on one thread is seen by others; it stays null until the first
   * read that lacks some defaultable key.
   */
  @Volatile
  private var constructorRef: Constructor<Content>? = null

  /**
   * Keys may arrive in any order, unknown keys are skipped, and a repeated key overwrites the
   * earlier value. Nullable properties accept an explicit JSON null and pass null on instead of
   * their default, because their mask bit is still cleared.
   */
  override fun fromJson(reader: JsonReader): Content {
    var id: String? = null
    var title: String? = null
    var subTitle: String? = null
    var chapters: List<Chapter>? = null
    var description: String? = null
    var abridgement: String? = null
    var authors: List<String>? = null
    var narrators: List<String>? = null
    var publisher: String? = null
    // Primitive placeholders whose values matter only when the key was seen; otherwise the set
    // mask bit makes the constructor use the declared default.
    var size: Long = 0
    var coverUrl: String? = null
    var sampleUrl: String? = null
    var runtime: String? = null
    var copyright: String? = null
    var series: List<String>? = null
    var gradeLevel: String? = null
    var streetDate: Date? = null
    var language: String? = null
    var awards: List<String>? = null
    var timesBestsellerDate: Date? = null
    var commonCore: Boolean = false
    var chapterized: Boolean = false
    var titleAcquisitionStatus: String? = null
    var bisacCodes: List<String>? = null
    var metadataSig: String? = null
    // All 32 bits start set. Reading the key at option index i clears bit i, for i from 1 to 24;
    // bit 0 (id) and bits 25 to 31 are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id has no default: an explicit null throws here, and a missing key throws when the
        // object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          // 0xfffffffd is all ones except bit 1, so this clears title's bit; each branch below
          // clears the bit of its own index the same way.
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          subTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          chapters = listOfChapterAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("chapters", "chapters", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          abridgement = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          authors = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("authors", "authors", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          narrators = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("narrators", "narrators", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          publisher = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          // The error names both the property size and the JSON key actual_size it comes from.
          size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "actual_size",
              reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          coverUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        11 -> {
          sampleUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        12 -> {
          runtime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }

        13 -> {
          copyright = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }

        14 -> {
          series = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("series", "series", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }

        15 -> {
          gradeLevel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }

        16 -> {
          streetDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }

        17 -> {
          language = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }

        18 -> {
          awards = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("awards", "awards", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }

        19 -> {
          timesBestsellerDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }

        20 -> {
          commonCore = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("commonCore", "common_core", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }

        21 -> {
          chapterized = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("chapterized", "chapterized", reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }

        22 -> {
          titleAcquisitionStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }

        23 -> {
          bisacCodes = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }

        24 -> {
          metadataSig = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }

        -1 -> {
          // Both the name and its value must be consumed, or the next selectName would land on the
          // unknown value instead of a key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader sits just past this object, which lets an enclosing
    // adapter such as ContentWrapperAbominationJsonAdapter go on to its next key.
    reader.endObject()
    // 0xfe000001 has bit 0 and bits 25 to 31 set and bits 1 to 24 cleared, meaning every
    // defaultable key was seen. For example, an object with only id and title leaves mask0 at
    // 0xfffffffd, fails this test, and goes through the defaults constructor below.
    if (mask0 == 0xfe000001.toInt()) {
      // The casts only restate types: each of these lists was assigned a non-null value when its
      // bit was cleared.
      return Content(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title,
          subTitle = subTitle,
          chapters = @Suppress("UNCHECKED_CAST")
          chapters as List<Chapter>,
          description = description,
          abridgement = abridgement,
          authors = @Suppress("UNCHECKED_CAST")
          authors as List<String>,
          narrators = @Suppress("UNCHECKED_CAST")
          narrators as List<String>,
          publisher = publisher,
          size = size,
          coverUrl = coverUrl,
          sampleUrl = sampleUrl,
          runtime = runtime,
          copyright = copyright,
          series = @Suppress("UNCHECKED_CAST")
          series as List<String>,
          gradeLevel = gradeLevel,
          streetDate = streetDate,
          language = language,
          awards = @Suppress("UNCHECKED_CAST")
          awards as List<String>,
          timesBestsellerDate = timesBestsellerDate,
          commonCore = commonCore,
          chapterized = chapterized,
          titleAcquisitionStatus = titleAcquisitionStatus,
          bisacCodes = bisacCodes,
          metadataSig = metadataSig
      )
    }
    // The defaults-aware constructor takes the 25 properties in declaration order, then an Int
    // mask and a marker; a set bit tells it to use that parameter's default.
    @Suppress("UNCHECKED_CAST", "UNCHECKED_CAST")
    val localConstructor: Constructor<Content> = this.constructorRef ?:
        Content::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, List::class.java, String::class.java, String::class.java,
        List::class.java, List::class.java, String::class.java, Long::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, String::class.java,
        List::class.java, String::class.java, Date::class.java, String::class.java,
        List::class.java, Date::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, List::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Two threads reading at once may both perform the lookup, and the later store replaces an
        // equal constructor.
        this.constructorRef = it
      }
    // Absent properties arrive as null, 0 or false placeholders, which the constructor ignores
    // because their bits are still set. With only id and title present, bits 2 to 24 stay set, so
    // subTitle through metadataSig all take their defaults.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader), // id
        title, // title
        subTitle, // subTitle
        chapters, // chapters
        description, // description
        abridgement, // abridgement
        authors, // authors
        narrators, // narrators
        publisher, // publisher
        size, // size
        coverUrl, // coverUrl
        sampleUrl, // sampleUrl
        runtime, // runtime
        copyright, // copyright
        series, // series
        gradeLevel, // gradeLevel
        streetDate, // streetDate
        language, // language
        awards, // awards
        timesBestsellerDate, // timesBestsellerDate
        commonCore, // commonCore
        chapterized, // chapterized
        titleAcquisitionStatus, // titleAcquisitionStatus
        bisacCodes, // bisacCodes
        metadataSig, // metadataSig
        mask0, // mask0
        null // DefaultConstructorMarker
    )
  }

  /**
   * Every property is written under its JSON key, in option order; whether null values appear
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Content?) {
    // A null Content is refused here; wrapping the adapter with nullSafe() handles null before
    // this method is called.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("sub_title")
    nullableStringAdapter.toJson(writer, value_.subTitle)
    writer.name("chapters")
    listOfChapterAdapter.toJson(writer, value_.chapters)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("abridgement")
    nullableStringAdapter.toJson(writer, value_.abridgement)
    writer.name("authors")
    listOfStringAdapter.toJson(writer, value_.authors)
    writer.name("narrators")
    listOfStringAdapter.toJson(writer, value_.narrators)
    writer.name("publisher")
    nullableStringAdapter.toJson(writer, value_.publisher)
    // size goes back out under actual_size, so the output reads back through option index 9.
    writer.name("actual_size")
    longAdapter.toJson(writer, value_.size)
    writer.name("cover_url")
    nullableStringAdapter.toJson(writer, value_.coverUrl)
    writer.name("sample_url")
    nullableStringAdapter.toJson(writer, value_.sampleUrl)
    writer.name("runtime")
    nullableStringAdapter.toJson(writer, value_.runtime)
    writer.name("copyright")
    nullableStringAdapter.toJson(writer, value_.copyright)
    writer.name("series")
    listOfStringAdapter.toJson(writer, value_.series)
    writer.name("grade_level")
    nullableStringAdapter.toJson(writer, value_.gradeLevel)
    writer.name("street_date")
    nullableDateAdapter.toJson(writer, value_.streetDate)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.language)
    writer.name("awards")
    listOfStringAdapter.toJson(writer, value_.awards)
    writer.name("times_bestseller_date")
    nullableDateAdapter.toJson(writer, value_.timesBestsellerDate)
    writer.name("common_core")
    booleanAdapter.toJson(writer, value_.commonCore)
    writer.name("chapterized")
    booleanAdapter.toJson(writer, value_.chapterized)
    writer.name("title_acquisition_status")
    nullableStringAdapter.toJson(writer, value_.titleAcquisitionStatus)
    writer.name("bisac_codes")
    nullableListOfStringAdapter.toJson(writer, value_.bisacCodes)
    writer.name("metadata_sig")
    nullableStringAdapter.toJson(writer, value_.metadataSig)
    writer.endObject()
  }

  /**
   * Capacity 29 is the exact length of the result: 21 characters of prefix, 7 for Content and 1
   * closing parenthesis.
   */
  override fun toString(): String =
      buildString(29) {
          append("GeneratedJsonAdapter(").append("Content").append(')') }

}
