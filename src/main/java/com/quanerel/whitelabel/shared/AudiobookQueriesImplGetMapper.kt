/*
 * Forwards the 21 row values to the Audiobook constructor unchanged and in the same order. It
 * matches the mapper parameter of the cursor lambdas, so a decoded row becomes an Audiobook. It
 * holds no state.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookQueriesImplGetMapper : (
  String,
  Long,
  String,
  String,
  String,
  String?,
  Long,
  String?,
  String,
  Boolean,
  Long,
  String,
  String,
  String,
  String,
  String,
  String,
  String,
  String,
  String,
  String,
) -> Audiobook {
  /**
   * Arguments are positional, so swapping two String values still compiles but puts each in the
   * other's field. This order must follow Audiobook's constructor.
   */
  override fun invoke(
    contentID: String,
    lastUsedDate: Long,
    licenseID: String,
    dateAdded: String,
    genre: String,
    expirationDate: String?,
    computedRuntime: Long,
    series: String?,
    abridgement: String,
    chapterized: Boolean,
    actualSize: Long,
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
  ) = Audiobook(
    contentID,
    lastUsedDate,
    licenseID,
    dateAdded,
    genre,
    expirationDate,
    computedRuntime,
    series,
    abridgement,
    chapterized,
    actualSize,
    streetDate,
    copyright,
    bisacCodes,
    narrators,
    contentDescription,
    authors,
    imageURL,
    publisher,
    subTitle,
    title
  )
}
