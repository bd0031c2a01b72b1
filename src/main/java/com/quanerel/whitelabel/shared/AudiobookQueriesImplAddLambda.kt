package com.quanerel.whitelabel.shared

import i8.e_2

/**
 * Binds one row's 21 fields to an insert statement; each index must match the column order in the
 * SQL, so reordering fields here silently swaps columns.
 */
public class AudiobookQueriesImplAddLambda(
  public val contentID: String,
  public val lastUsedDate: Long,
  public val licenseID: String,
  public val dateAdded: String,
  public val genre: String,
  public val expirationDate: String?,
  public val computedRuntime: Long,
  public val series: String?,
  public val abridgement: String,
  public val chapterized: Boolean,
  public val actualSize: Long,
  public val streetDate: String,
  public val copyright: String,
  public val bisacCodes: String,
  public val narrators: String,
  public val contentDescription: String,
  public val authors: String,
  public val imageURL: String,
  public val publisher: String,
  public val subTitle: String,
  public val title: String,
) : (e_2) -> Unit {
  // Statement parameters are bound with 1-based indices.
  override fun invoke(execute: e_2) {
    execute.a(1, contentID)
    execute.c(2, lastUsedDate)
    execute.a(3, licenseID)
    execute.a(4, dateAdded)
    execute.a(5, genre)
    // expirationDate and series are the only nullable text fields, so null is bound as-is.
    execute.a(6, expirationDate)
    execute.c(7, computedRuntime)
    execute.a(8, series)
    execute.a(9, abridgement)
    // Booleans are stored as 0/1 integers.
    execute.c(10, if (chapterized) 1L else 0L)
    execute.c(11, actualSize)
    execute.a(12, streetDate)
    execute.a(13, copyright)
    execute.a(14, bisacCodes)
    execute.a(15, narrators)
    execute.a(16, contentDescription)
    execute.a(17, authors)
    execute.a(18, imageURL)
    execute.a(19, publisher)
    execute.a(20, subTitle)
    execute.a(21, title)
  }
}
