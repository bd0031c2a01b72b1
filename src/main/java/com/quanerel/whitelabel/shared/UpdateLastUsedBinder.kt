/*
 * Binds lastUsedDate to the first placeholder and contentID to the second, for use as an execute
 * binder.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class UpdateLastUsedBinder(private val lastUsedDate: Long, private val contentID: String) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, lastUsedDate)
    statement.bindString(2, contentID)
  }
}
