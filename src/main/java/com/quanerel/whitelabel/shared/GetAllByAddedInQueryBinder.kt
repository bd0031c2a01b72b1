package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByAddedInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAddedInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
    // The Longs come after the IDs, so three IDs put them at 4 and 5.
    executeQuery.bindLong(query.contentID.size + 1, query.value)
    executeQuery.bindLong(query.contentID.size + 2, query.value_)
  }
}
