/*
 * Turns the current cursor row into a caller-chosen R by reading 21 columns in order and passing
 * them to mapper, so column n fills the mapper's parameter n+1. Only columns 5 and 7 may be NULL.
 * Every other read is forced with !!, so a NULL in any of those columns throws
 * NullPointerException.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

public class AudiobookQueriesImplGetAllByAddedInLambda<out R : Any>(
  public val mapper: (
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
  ) -> R,
) : (SqlCursor) -> R {
  /**
   * Column 9 becomes true only when it equals 1, so a stored 0 or 2 yields false.
   */
  override fun invoke(cursor: SqlCursor): R = mapper(
    cursor.getString(0)!!,
    cursor.getLong(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getString(5),
    cursor.getLong(6)!!,
    cursor.getString(7),
    cursor.getString(8)!!,
    cursor.getLong(9)!!.let { it == 1L },
    cursor.getLong(10)!!,
    cursor.getString(11)!!,
    cursor.getString(12)!!,
    cursor.getString(13)!!,
    cursor.getString(14)!!,
    cursor.getString(15)!!,
    cursor.getString(16)!!,
    cursor.getString(17)!!,
    cursor.getString(18)!!,
    cursor.getString(19)!!,
    cursor.getString(20)!!
  )
}
