package com.quanerel.whitelabel.shared

import i8.SqlCursor

/**
 * Reads columns 0–20 by position and hands them to mapper, so the SELECT column order must match
 * these indexes.
 */
internal class AudiobookCursorMapperBySeriesIn<T : Any>(private val mapper: (String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String) -> T): (SqlCursor) -> T  {

	override fun invoke(cursor: SqlCursor): T  {
		// Each !! throws on a NULL column. Only columns 5 and 7 may be NULL.
		return mapper(
			cursor.e(0)!!,
			cursor.H(1)!!,
			cursor.e(2)!!,
			cursor.e(3)!!,
			cursor.e(4)!!,
			cursor.e(5),
			cursor.H(6)!!,
			cursor.e(7),
			cursor.e(8)!!,
			// boolean column is stored as 0/1
			cursor.H(9)!! == 1L,
			cursor.H(10)!!,
			cursor.e(11)!!,
			cursor.e(12)!!,
			cursor.e(13)!!,
			cursor.e(14)!!,
			cursor.e(15)!!,
			cursor.e(16)!!,
			cursor.e(17)!!,
			cursor.e(18)!!,
			cursor.e(19)!!,
			cursor.e(20)!!
		)
	}
}
