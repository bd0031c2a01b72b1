/*
 * Binds the two Long fields of a GetAllByAddedQuery to statement parameters 1 and 2, with value
 * placed before value_.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByAddedQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAddedQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindLong(1, query.value)
    executeQuery.bindLong(2, query.value_)
  }
}
