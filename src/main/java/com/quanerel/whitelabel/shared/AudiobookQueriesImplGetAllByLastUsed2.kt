/*
 * Acts as a mapper that turns 21 column values into an Audiobook by forwarding them, one for one
 * and in the same order, to its constructor. Its types equal those the cursor reader with the same
 * parameter list passes, so it can be handed to that reader to get Audiobook rows.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

private object AudiobookQueriesImplGetAllByLastUsed2 : Function21<String, Long, String,
        String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String,
        String, String, Audiobook> {
  /**
   * The result holds exactly the inputs, with nothing trimmed or defaulted.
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
