package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByAuthorQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAuthorQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    // value sits at position 1 and value_ at 2, always in this order.
    executeQuery.bindLong(1, query.value)
    executeQuery.bindLong(2, query.value_)
  }
}
