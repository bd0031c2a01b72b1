/*
 * Binds contentID to parameter 1, the only parameter set on the statement it receives.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

public class AudiobookQueriesImplDeleteLambda(
  public val contentID: String,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(1, contentID)
  }
}
