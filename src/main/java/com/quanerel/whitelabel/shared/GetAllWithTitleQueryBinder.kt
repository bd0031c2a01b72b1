package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllWithTitleQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllWithTitleQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // The single title argument takes position 1, the first position used.
    executeQuery.a(1, query.title)
  }
}
