/*
 * Binds each contentID string of a CountInQuery to the prepared statement, in list order, at
 * parameter positions starting from 1.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class CountInQueryBinder(
    private val query: AudiobookQueriesImpl.CountInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
  }
}
