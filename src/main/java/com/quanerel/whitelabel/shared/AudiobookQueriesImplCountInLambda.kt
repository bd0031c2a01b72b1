/*
 * Reads column 0 of the current row as a Long, and a NULL there throws.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlCursor

internal object AudiobookQueriesImplCountInLambda : (SqlCursor) -> Long {
  override fun invoke(cursor: SqlCursor): Long =
      cursor.getLong(0)!!
}
