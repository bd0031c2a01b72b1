package com.quanerel.whitelabel.shared

import i8.e_2

private class GetAllByGenreQueryBinder(
    private val query: AudiobookQueriesImpl.GetAllByGenreQuery,
) : (e_2) -> Unit {
  override fun invoke(executeQuery: e_2) {
    // value goes to position 1 and value_ to 2; swapping them swaps the arguments.
    executeQuery.c(1, query.value)
    executeQuery.c(2, query.value_)
  }
}
