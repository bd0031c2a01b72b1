/*
 * Maps a cursor row to whatever the held mapper returns, after reading 21 columns by position and
 * converting each to its Kotlin type. The positions are fixed, so the query that fills the cursor
 * must select its columns in this order.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

private class AudiobookQueriesImplGetAllBySeries1(
  private val `mapper`: (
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
  ) -> Any?,
) : Function1<SqlCursor, Any?> {
  /**
   * Non-null reads use !!, so a NULL outside columns 5 and 7 throws. For column 9, a stored 1
   * gives true and 0 gives false.
   */
  public override fun invoke(cursor: SqlCursor): Any? = mapper(
    cursor.getString(0)!!,
    cursor.getLong(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getString(5),
    cursor.getLong(6)!!,
    cursor.getString(7),
    cursor.getString(8)!!,
    cursor.getLong(9)!! == 1L,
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
    cursor.getString(20)!!,
  )
}
