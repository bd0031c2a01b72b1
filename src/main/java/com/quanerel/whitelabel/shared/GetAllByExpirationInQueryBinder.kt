package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByExpirationInQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByExpirationInQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    query.contentID.forEachIndexed { index, it ->
      executeQuery.a(index + 1, it)
    }
    // Offsets depend on list size: with 2 IDs, value takes 3 and value_ takes 4.
    executeQuery.c(query.contentID.size + 1, query.value)
    executeQuery.c(query.contentID.size + 2, query.value_)
  }
}
