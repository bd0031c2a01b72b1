/*
 * Describes an audiobook: its catalogue metadata and its list of chapters, either parsed from JSON
 * or assembled field by field through Builder. Equality is the data class's, over every
 * constructor field. Two contents therefore match only if their chapter lists match element by
 * element under Chapter's narrower equality, which compares only content id, part and chapter
 * numbers.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * An audiobook: its metadata and chapters. The constructor order is the one [ContentJsonAdapter]
 * reads.
 */
@JsonClass(generateAdapter = true)
data class Content(
    val id: String,
    val title: String? = null,
    val subTitle: String? = null,
    val chapters: List<Chapter> = emptyList(),
    val description: String? = null,
    val abridgement: String? = null,
    val authors: List<String> = emptyList(),
    val narrators: List<String> = emptyList(),
    val publisher: String? = null,
    val size: Long = 0L,
    val coverUrl: String? = null,
    val sampleUrl: String? = null,
    val runtime: String? = null,
    val copyright: String? = null,
    val series: List<String> = emptyList(),
    val gradeLevel: String? = null,
    val streetDate: Date? = null,
    val language: String? = null,
    val awards: List<String> = emptyList(),
    val timesBestsellerDate: Date? = null,
    val commonCore: Boolean = false,
    val chapterized: Boolean = false,
    val titleAcquisitionStatus: String? = null,
    val bisacCodes: List<String>? = null,
    val metadataSig: String? = null
) {

    fun id(): String = id

    /**
     * Builder for [Content], used where content is read back from the database.
     */
    class Builder {
        /**
         * The id is non-null with a default, so build() succeeds even when id() was never called;
         * set it before building or the default stands as the content's id.
         */
        private var id: String = ""
        private var title: String? = null
        private var subTitle: String? = null
        private var description: String? = null
        private var abridgement: String? = null
        /**
         * Lists default to empty rather than null, matching the constructor's defaults, so callers
         * can iterate them without a null check.
         */
        private var authors: List<String> = emptyList()
        private var narrators: List<String> = emptyList()
        private var publisher: String? = null
        private var size: Long = 0L
        private var coverUrl: String? = null
        private var sampleUrl: String? = null
        private var runtime: String? = null
        private var copyright: String? = null
        private var series: List<String> = emptyList()
        private var gradeLevel: String? = null
        private var streetDate: Date? = null
        private var language: String? = null
        private var timesBestsellerDate: Date? = null
        /**
         * Booleans default to false, as in the constructor.
         */
        private var commonCore: Boolean = false
        private var chapterized: Boolean = false
        private var titleAcquisitionStatus: String? = null
        /**
         * The builder has no fields for chapters, awards or bisacCodes. Built content therefore
         * always takes the constructor defaults for these: empty chapters and awards, and null
         * bisacCodes.
         */
        private var metadataSig: String? = null

        /**
         * Each setter overwrites the stored value and returns this builder, so calls chain and a
         * repeated call keeps the last value. For example,
         * builder().id("a").title("x").title("y").build() has title "y" and every unset field at
         * its default.
         */
        fun id(id: String): Builder = apply { this.id = id }
        fun title(title: String?): Builder = apply { this.title = title }
        fun subTitle(subTitle: String?): Builder = apply { this.subTitle = subTitle }
        fun description(description: String?): Builder = apply { this.description = description }
        fun abridgement(abridgement: String?): Builder = apply { this.abridgement = abridgement }
        fun authors(authors: List<String>): Builder = apply { this.authors = authors }
        fun narrators(narrators: List<String>): Builder = apply { this.narrators = narrators }
        fun publisher(publisher: String?): Builder = apply { this.publisher = publisher }
        fun size(size: Long): Builder = apply { this.size = size }
        fun coverUrl(coverUrl: String?): Builder = apply { this.coverUrl = coverUrl }
        fun sampleUrl(sampleUrl: String?): Builder = apply { this.sampleUrl = sampleUrl }
        fun runtime(runtime: String?): Builder = apply { this.runtime = runtime }
        fun copyright(copyright: String?): Builder = apply { this.copyright = copyright }
        fun series(series: List<String>): Builder = apply { this.series = series }
        fun gradeLevel(gradeLevel: String?): Builder = apply { this.gradeLevel = gradeLevel }
        fun streetDate(streetDate: Date?): Builder = apply { this.streetDate = streetDate }
        fun language(language: String?): Builder = apply { this.language = language }
        fun timesBestsellerDate(timesBestsellerDate: Date?): Builder = apply { this.timesBestsellerDate = timesBestsellerDate }
        fun commonCore(commonCore: Boolean): Builder = apply { this.commonCore = commonCore }
        fun chapterized(chapterized: Boolean): Builder = apply { this.chapterized = chapterized }
        fun titleAcquisitionStatus(titleAcquisitionStatus: String?): Builder = apply { this.titleAcquisitionStatus = titleAcquisitionStatus }
        fun metadataSig(metadataSig: String?): Builder = apply { this.metadataSig = metadataSig }

        /**
         * Named arguments tie each field to its parameter whatever the constructor's order. That
         * order differs from the field order here, because chapters sits fourth in the
         * constructor.
         */
        fun build(): Content = Content(
            id = id, title = title, subTitle = subTitle, description = description,
            abridgement = abridgement, authors = authors, narrators = narrators, publisher = publisher,
            size = size, coverUrl = coverUrl, sampleUrl = sampleUrl, runtime = runtime,
            copyright = copyright, series = series, gradeLevel = gradeLevel, streetDate = streetDate,
            language = language, timesBestsellerDate = timesBestsellerDate, commonCore = commonCore,
            chapterized = chapterized, titleAcquisitionStatus = titleAcquisitionStatus,
            metadataSig = metadataSig
        )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
