/*
 * Holds one audiobook's catalogue and license fields as an immutable value and renders them as a
 * labelled multi-line block, with one field per line.
 */
package com.quanerel.whitelabel.model

/**
 * As a data class, equals, hashCode and copy use all 21 constructor properties; only
 * expirationDate and series may be null.
 */
data class Audiobook(val contentID: String,
                     val lastUsedDate: Long,
                     val licenseID: String,
                     val dateAdded: String,
                     val genre: String,
                     val expirationDate: String?,
                     val computedRuntime: Long,
                     val series: String?,
                     val abridgement: String,
                     val chapterized: Boolean,
                     val actualSize: Long,
                     val streetDate: String,
                     val copyright: String,
                     val bisacCodes: String,
                     val narrators: String,
                     val contentDescription: String,
                     val authors: String,
                     val imageURL: String,
                     val publisher: String,
                     val subTitle: String,
                     val title: String) {

    /**
     * Replaces the generated toString; a new constructor property appears here only if a line is
     * added for it.
     */
    override fun toString(): String {
        // trimMargin strips leading spaces and the bar from each line, so output starts with
        // "Audiobook [" and shows a null field as null.
        return """
  |Audiobook [
  |  contentID: $contentID
  |  lastUsedDate: $lastUsedDate
  |  licenseID: $licenseID
  |  dateAdded: $dateAdded
  |  genre: $genre
  |  expirationDate: $expirationDate
  |  computedRuntime: $computedRuntime
  |  series: $series
  |  abridgement: $abridgement
  |  chapterized: $chapterized
  |  actualSize: $actualSize
  |  streetDate: $streetDate
  |  copyright: $copyright
  |  bisacCodes: $bisacCodes
  |  narrators: $narrators
  |  contentDescription: $contentDescription
  |  authors: $authors
  |  imageURL: $imageURL
  |  publisher: $publisher
  |  subTitle: $subTitle
  |  title: $title
  |]
  """.trimMargin()
    }
}
