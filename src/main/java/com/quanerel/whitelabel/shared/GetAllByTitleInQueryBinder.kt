/*
 * Binds the contentID strings of a GetAllByTitleInQuery in order, then binds its two Long fields
 * in the two slots after them.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByTitleInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByTitleInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
    // The Longs follow the IDs directly, so two IDs place them at 3 and 4.
    executeQuery.bindLong(query.contentID.size + 1, query.value)
    executeQuery.bindLong(query.contentID.size + 2, query.value_)
  }
}
