package com.quanerel.whitelabel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A chapter as the content API lists it inside an audiobook.
 */
@Serializable
data class AudiobookChapter(
    @SerialName("part_number")
    val partNumber: Long,
    @SerialName("chapter_number")
    val chapterNumber: Long,
    val duration: Long,
    @SerialName("part_name")
    val partName: String? = null,
    @SerialName("chapter_name")
    val chapterName: String? = null,
    @SerialName("book_name")
    val bookName: String? = null,
    val chapterized: Boolean? = null
)
