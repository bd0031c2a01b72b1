/*
 * Converts a cursor row into the result of a supplied mapper, reading columns 0 through 20 by
 * position and turning each into a String, Long or Boolean first. If the row's columns were
 * reordered without reordering these reads, values would go to the wrong parameters.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

private class AudiobookQueriesImplGetAllByGenreIn1(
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
   * NULL is accepted only at columns 5 and 7, and column 9 maps to true only when it equals 1L.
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
