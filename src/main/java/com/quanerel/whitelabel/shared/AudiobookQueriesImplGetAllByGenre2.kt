/*
 * Builds an Audiobook from 21 already-typed values by passing each argument, in order, to the
 * Audiobook constructor. Its parameter types match the mapper type of the cursor-reading class
 * with the same parameter list, so it can be given to that class as its mapper.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

private object AudiobookQueriesImplGetAllByGenre2 : Function21<String, Long, String,
        String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String,
        String, String, Audiobook> {
  /**
   * Nothing is checked or converted here, and nulls can arrive only for series and language, as
   * the types allow.
   */
  public override fun invoke(
    contentID: String,
    sequence: Long,
    licenseID: String,
    dateAdded: String,
    genre: String,
    series: String?,
    duration: Long,
    language: String?,
    abridgement: String,
    isAvailable: Boolean,
    position: Long,
    streetDate: String,
    copyright: String,
    bisacCodes: String,
    narrators: String,
    contentDescription: String,
    authors: String,
    imageURL: String,
    publisher: String,
    subTitle: String,
    title: String,
  ): Audiobook = Audiobook(
    contentID,
    sequence,
    licenseID,
    dateAdded,
    genre,
    series,
    duration,
    language,
    abridgement,
    isAvailable,
    position,
    streetDate,
    copyright,
    bisacCodes,
    narrators,
    contentDescription,
    authors,
    imageURL,
    publisher,
    subTitle,
    title,
  )
}
