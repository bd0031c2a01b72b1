/*
 * Binds the contentID strings of a GetAllByGenreInQuery to the statement, followed by its two Long
 * fields in the next two slots.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByGenreInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByGenreInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
    // The string count sets where the Longs go, so one ID puts them at 2 and 3.
    executeQuery.bindLong(query.contentID.size + 1, query.value)
    executeQuery.bindLong(query.contentID.size + 2, query.value_)
  }
}
