package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByLastUsedInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByLastUsedInQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.a(index + 1, it)
    }
    // With 5 contentIDs, these take positions 6 and 7, right after the list.
    executeQuery.c(query.contentID.size + 1, query.value)
    executeQuery.c(query.contentID.size + 2, query.value_)
  }
}
