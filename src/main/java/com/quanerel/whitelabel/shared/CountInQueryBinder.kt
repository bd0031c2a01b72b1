package com.quanerel.whitelabel.shared

import i8.e_2

private class CountInQueryBinder(
    private val query: AudiobookQueriesImpl.CountInQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // Positions start at 1, one per contentID element, in list order.
    query.contentID.forEachIndexed { index, it ->
      executeQuery.a(index + 1, it)
    }
  }
}
