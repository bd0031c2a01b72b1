package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllBySeriesQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllBySeriesQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // value takes position 1 and value_ position 2; this order must stay fixed.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
