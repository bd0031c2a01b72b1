/*
 * Holds an audiobook decoded from JSON by kotlinx.serialization, with several keys renamed, and
 * turns it into a database model plus its chapters. forDb copies the decoded fields, adds values
 * the caller supplies, and then attaches the converted chapters.
 */
package com.quanerel.whitelabel.api.model

import com.quanerel.whitelabel.model.ContentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The properties have no defaults, so decoding fails if any key is missing from the JSON.
 */
@Serializable
data class Audiobook(
    @SerialName("id")
    val contentID: String,
    val series: List<String>,
    val abridgement: String,
    val chapterized: Boolean,
    @SerialName("actual_size")
    val actualSize: Long,
    @SerialName("street_date")
    val streetDate: String,
    val copyright: String,
    @SerialName("bisac_codes")
    val bisacCodes: List<String>,
    val narrators: List<String>,
    val description: String,
    val authors: List<String>,
    @SerialName("cover_url")
    val imageURL: String,
    val publisher: String,
    @SerialName("sub_title")
    val subTitle: String,
    val title: String,
    val chapters: List<AudiobookChapter>
) {
    /**
     * License, dates, genre, last-used time and runtime do not come from the JSON and must be
     * passed in; only expirationDate may be null.
     */
    fun forDb(licenseId: String, dateAdded: String, genre: String, lastUsedDate: Long, expirationDate: String?, computedRuntime: Long): ContentModel.AudiobookWithChapters {
        // Arguments are positional, and most are Strings, so a wrong order still compiles and
        // silently stores values in the wrong columns.
        val audiobookWithChapters = ContentModel.AudiobookWithChapters(
            contentID,
            description,
            authors,
            imageURL,
            publisher,
            subTitle,
            title,
            series,
            abridgement,
            chapterized,
            actualSize,
            streetDate,
            copyright,
            bisacCodes,
            narrators,
            licenseId,
            dateAdded,
            genre,
            expirationDate,
            null,
            computedRuntime,
            lastUsedDate
        )

        // Each stored chapter keeps its position in the list as its index
        audiobookWithChapters.chapters = chapters.mapIndexed { idx, chapter ->
            com.quanerel.whitelabel.model.AudiobookChapter(
                audiobookWithChapters.contentID,
                chapter.partNumber,
                chapter.chapterNumber,
                chapter.duration,
                chapter.partName,
                chapter.chapterName,
                chapter.bookName,
                chapter.chapterized ?: false,
                idx
            )
        }

        // A chapter whose chapterized is null is stored as false.
        return audiobookWithChapters
    }
}
