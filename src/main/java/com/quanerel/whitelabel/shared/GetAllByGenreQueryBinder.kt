/*
 * Binds the value and value_ fields of a GetAllByGenreQuery to statement parameters 1 and 2, in
 * that order.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByGenreQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByGenreQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindLong(1, query.value)
    executeQuery.bindLong(2, query.value_)
  }
}
