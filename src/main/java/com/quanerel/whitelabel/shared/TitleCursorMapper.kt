/*
 * Returns column 0 of the current row as a String, throwing NullPointerException if it is NULL.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

internal object TitleCursorMapper : (SqlCursor) -> String {

	override fun invoke(cursor: SqlCursor): String {
		return cursor.getString(0)!!
	}
}
