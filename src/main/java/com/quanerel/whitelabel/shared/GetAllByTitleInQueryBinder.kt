package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByTitleInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByTitleInQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.a(index + 1, it)
    }
    // These must follow the list loop, since their positions are computed from contentID.size.
    executeQuery.c(query.contentID.size + 1, query.value)
    executeQuery.c(query.contentID.size + 2, query.value_)
  }
}
