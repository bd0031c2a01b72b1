/*
 * Turns the current row of a SqlCursor into a value by reading twenty-one columns by index,
 * converting them to Kotlin types and handing them to a caller-supplied mapper. The result is
 * typed Any, so whatever the mapper builds is returned as is.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

/**
 * The mapper gets the columns in index order 0 to 20, with only the sixth and eighth values
 * nullable.
 */
internal class AudiobookQueriesImplGetAllByAuthor1(
  private val mapper: (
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
  ) -> Any
) : (SqlCursor) -> Any {
  /**
   * Every column except 5 and 7 is asserted non-null, so a NULL there throws NullPointerException;
   * column 9 is true only when it equals 1, so both 0 and 2 give false.
   */
  override fun invoke(cursor: SqlCursor): Any = mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      // stored as 0/1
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
      cursor.getString(20)!!
  )
}
