package com.quanerel.whitelabel.shared

import i8.e_2

private class GetQueryBinder(
    private val query: AudiobookQueriesImpl.GetQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // The single contentID takes position 1, the first position used.
    executeQuery.a(1, query.contentID)
  }
}
