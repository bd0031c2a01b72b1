/*
 * Binds value to the first statement parameter and value_ to the second, both taken from a
 * GetAllByLastUsedQuery.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByLastUsedQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByLastUsedQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindLong(1, query.value)
    executeQuery.bindLong(2, query.value_)
  }
}
