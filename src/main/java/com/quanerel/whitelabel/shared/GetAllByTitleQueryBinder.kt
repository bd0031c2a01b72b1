package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByTitleQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByTitleQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // Two fixed positions: value at 1, value_ at 2, with no list first.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
