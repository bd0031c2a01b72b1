package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByExpirationQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByExpirationQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // Positions are fixed because this variant has no contentID list before them.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
