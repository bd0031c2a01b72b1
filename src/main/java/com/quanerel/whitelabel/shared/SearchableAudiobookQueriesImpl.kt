package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.SearchableAudiobookQueries
import com.squareup.sqldelight.a_2
import com.squareup.sqldelight.f_2
import i8.b_2
import i8.c_2

internal class SearchableAudiobookQueriesImpl(
  private val database: QuanerelDbImpl,
  private val driver: c_2
) : f_2(driver), SearchableAudiobookQueries {
  internal val search: MutableList<a_2<*>> = j8.b_2.a()

  /**
   * Each row's first column, contentID, is read and asserted non-null; a null contentID throws.
   */
  override fun search(query: String): a_2<String> = SearchQuery(query) { cursor -> cursor.e(0)!! }

  private inner class SearchQuery<out T : Any>(
    val query: String,
    mapper: (b_2) -> T
  ) : a_2<T>(search, mapper) {
    /**
     * The same query string is bound to all four placeholders, so one pattern matches any of
     * title, authors, genre or description.
     */
    override fun execute(): b_2 = driver.M(-422787335, """
    |SELECT contentID FROM searchableAudiobook
    |WHERE title LIKE ? OR authors LIKE ? OR genre LIKE ? OR contentDescription LIKE ?
    """.trimMargin(), 4) {
      a(1, query)
      a(2, query)
      a(3, query)
      a(4, query)
    }

    override fun toString(): String = "SearchableAudiobook.sq:search"
  }
}
