/*
 * Maps a row to its first column as a String, throwing on SQL NULL.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

internal object LastPlayedMapper : (SqlCursor) -> String {
  override fun invoke(cursor: SqlCursor): String {
		val s = cursor.getString(0)!!
		return s
  }
}
