package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByLastUsedQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByLastUsedQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // Fixed positions 1 and 2, unlike the list variant, where they shift by size.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
