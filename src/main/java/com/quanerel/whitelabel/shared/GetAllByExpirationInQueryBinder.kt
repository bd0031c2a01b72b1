/*
 * Binds value to the first parameter of the prepared statement and value_ to the second, both
 * taken from a GetAllByAuthorQuery.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByExpirationInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByExpirationInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    // Each contentID string of a GetAllByExpirationInQuery is bound in list order, starting at
    // parameter 1.
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
    // The Long positions move with the list size, so two IDs put value at 3 and value_ at 4.
    executeQuery.bindLong(query.contentID.size + 1, query.value)
    executeQuery.bindLong(query.contentID.size + 2, query.value_)
  }
}
