/*
 * Binds the two Long fields of a GetAllPagedQuery to the first and second parameters of the
 * prepared statement.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllPagedQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllPagedQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindLong(1, query.value)
    executeQuery.bindLong(2, query.value_)
  }
}
