/*
 * Creates an Audiobook from 21 typed values, passing them in the same order to its constructor
 * with no conversion. Its function type matches the mapper that the cursor reader with the same
 * parameter list calls, so it can serve as that mapper and yield Audiobook rows.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

private object AudiobookQueriesImplGetAllByLastUsedIn2 : Function21<String, Long, String,
        String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String,
        String, String, Audiobook> {
  /**
   * Only series and language can be null here, matching the reader's nullable columns 5 and 7.
   */
  public override fun invoke(
    contentID_: String,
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
    contentID_,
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
