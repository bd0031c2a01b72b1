package com.quanerel.whitelabel.shared

import i8.SqlCursor

/**
 * Returns column 0 of the row as a Long. A NULL there throws through !!.
 */
internal object LastInsertIdCursorMapper : (SqlCursor) -> Long {

	override fun invoke(cursor: SqlCursor): Long {
		return cursor.H(0)!!
	}
}
