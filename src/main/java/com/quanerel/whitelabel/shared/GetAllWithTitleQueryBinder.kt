/*
 * Binds the title string of a GetAllWithTitleQuery as the statement's only parameter, at position
 * 1.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllWithTitleQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllWithTitleQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(1, query.title)
  }
}
