/*
 * Binds the single contentID string of a GetQuery to the first parameter of the prepared
 * statement.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetQueryBinder(
    private val query: AudiobookQueriesImpl.GetQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(1, query.contentID)
  }
}
