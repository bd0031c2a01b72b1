package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByGenreInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByGenreInQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.a(index + 1, it)
    }
    // List positions run 1..size, so value lands at size+1 and value_ at size+2.
    executeQuery.c(query.contentID.size + 1, query.value)
    executeQuery.c(query.contentID.size + 2, query.value_)
  }
}
