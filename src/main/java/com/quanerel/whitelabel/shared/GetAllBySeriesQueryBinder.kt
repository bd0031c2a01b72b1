/*
 * Binds the two Long fields of a GetAllBySeriesQuery to parameters 1 and 2 of the statement it
 * receives.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllBySeriesQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllBySeriesQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindLong(1, query.value)
    executeQuery.bindLong(2, query.value_)
  }
}
