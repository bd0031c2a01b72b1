/*
 * Converts the current SqlCursor row into a T by reading 21 columns by index and passing them, in
 * that order, to the mapper given at construction.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

internal class AudiobookCursorMapperBySeriesIn<T : Any>(private val mapper: (String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String) -> T): (SqlCursor) -> T  {

	override fun invoke(cursor: SqlCursor): T  {
		// A NULL in any column other than 5 or 7 throws NullPointerException at its !!, and column
		// 9 is true only for exactly 1, so a stored 2 yields false.
		return mapper(
			cursor.getString(0)!!,
			cursor.getLong(1)!!,
			cursor.getString(2)!!,
			cursor.getString(3)!!,
			cursor.getString(4)!!,
			cursor.getString(5),
			cursor.getLong(6)!!,
			cursor.getString(7),
			cursor.getString(8)!!,
			// boolean column is stored as 0/1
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
}
