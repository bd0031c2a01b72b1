/*
 * Binds the contentID strings of a GetAllByLastUsedInQuery to the statement in list order, then
 * binds its two Long fields after them.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByLastUsedInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByLastUsedInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.bindString(index + 1, it)
    }
    // With four IDs, the string slots run from 1 to 4, so value goes to 5 and value_ to 6.
    executeQuery.bindLong(query.contentID.size + 1, query.value)
    executeQuery.bindLong(query.contentID.size + 2, query.value_)
  }
}
