/*
 * Binds the two Long fields of a GetAllByExpirationQuery to statement parameters 1 and 2, in that
 * fixed order.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetAllByExpirationQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByExpirationQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(executeQuery: SqlPreparedStatement) {
    executeQuery.bindLong(1, query.value)
    executeQuery.bindLong(2, query.value_)
  }
}
