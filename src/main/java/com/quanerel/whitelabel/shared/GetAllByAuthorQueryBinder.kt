package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByAuthorQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByAuthorQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // value sits at position 1 and value_ at 2, always in this order.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
