/*
 * Binds one audiobook's 21 field values to a prepared statement's parameters. Each value goes to a
 * fixed position that must line up with the placeholders in the SQL it is used with. An instance
 * is built holding the values and is later invoked with the statement to fill it.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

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
) : (SqlPreparedStatement) -> Unit {
  // Statement parameters are bound with 1-based indices.
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(1, contentID)
    execute.bindLong(2, lastUsedDate)
    execute.bindString(3, licenseID)
    execute.bindString(4, dateAdded)
    execute.bindString(5, genre)
    // expirationDate and series are nullable, and bindString accepts a String?, so a null here
    // binds SQL NULL.
    execute.bindString(6, expirationDate)
    execute.bindLong(7, computedRuntime)
    execute.bindString(8, series)
    execute.bindString(9, abridgement)
    // Booleans are stored as 0/1 integers.
    execute.bindLong(10, if (chapterized) 1L else 0L)
    // Indices continue after the boolean at 10, so adding or removing a column means renumbering
    // every later bind.
    execute.bindLong(11, actualSize)
    execute.bindString(12, streetDate)
    execute.bindString(13, copyright)
    execute.bindString(14, bisacCodes)
    execute.bindString(15, narrators)
    execute.bindString(16, contentDescription)
    execute.bindString(17, authors)
    execute.bindString(18, imageURL)
    execute.bindString(19, publisher)
    execute.bindString(20, subTitle)
    execute.bindString(21, title)
  }
}
