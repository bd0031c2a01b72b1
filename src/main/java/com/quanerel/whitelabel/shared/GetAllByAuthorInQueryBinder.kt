/*
 * Binds the contentID strings of a GetAllByAuthorInQuery to positions 1 to n, then binds value and
 * value_ at n+1 and n+2.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByAuthorInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAuthorInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
    // An empty contentID list leaves no string slots, so these Longs land at 1 and 2.
    executeQuery.bindLong(query.contentID.size + 1, query.value)
    executeQuery.bindLong(query.contentID.size + 2, query.value_)
  }
}
