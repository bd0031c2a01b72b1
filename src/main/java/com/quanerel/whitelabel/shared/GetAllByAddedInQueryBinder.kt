package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByAddedInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAddedInQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.a(index + 1, it)
    }
    // Positions follow the list: with 3 IDs, value takes 4 and value_ 5.
    executeQuery.c(query.contentID.size + 1, query.value)
    executeQuery.c(query.contentID.size + 2, query.value_)
  }
}
