/*
 * Binds the contentID strings of a GetAllBySeriesInQuery to positions 1 to n, then binds value and
 * value_ to n+1 and n+2.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllBySeriesInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllBySeriesInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
    // The Long positions depend on the list length, so five IDs put these Longs at 6 and 7.
    executeQuery.bindLong(query.contentID.size + 1, query.value)
    executeQuery.bindLong(query.contentID.size + 2, query.value_)
  }
}
