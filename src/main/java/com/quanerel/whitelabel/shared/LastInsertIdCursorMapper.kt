/*
 * Returns column 0 of the current row as a Long; a NULL there throws NullPointerException.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

internal object LastInsertIdCursorMapper : (SqlCursor) -> Long {

	override fun invoke(cursor: SqlCursor): Long {
		return cursor.getLong(0)!!
	}
}
