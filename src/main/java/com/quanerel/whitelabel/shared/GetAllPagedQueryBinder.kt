package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllPagedQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllPagedQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // value is bound at position 1 and value_ at position 2.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
