package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByAddedQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAddedQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // Fixed positions 1 and 2; value must come before value_.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
