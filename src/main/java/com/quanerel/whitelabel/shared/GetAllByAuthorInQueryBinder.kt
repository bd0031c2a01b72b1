package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByAuthorInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAuthorInQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.a(index + 1, it)
    }
    // Both come after the list, so an empty contentID puts value at 1 and value_ at 2.
    executeQuery.c(query.contentID.size + 1, query.value)
    executeQuery.c(query.contentID.size + 2, query.value_)
  }
}
