/*
 * Searches the searchableAudiobook table for rows whose title, authors, genre or description match
 * one pattern, and returns their contentID strings. search wraps the pattern in a SearchQuery,
 * which joins the shared search listener list so that it can be re-run when notified.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.SearchableAudiobookQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.internal.copyOnWriteList
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

internal class SearchableAudiobookQueriesImpl(
  private val database: QuanerelDbImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SearchableAudiobookQueries {
  internal val search: MutableList<Query<*>> = copyOnWriteList()

  override fun search(query: String): Query<String> = SearchQuery(query) { cursor -> cursor.getString(0)!! }

  private inner class SearchQuery<out T : Any>(
    val query: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(search, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-422787335, """
    |SELECT contentID FROM searchableAudiobook
    |WHERE title LIKE ? OR authors LIKE ? OR genre LIKE ? OR contentDescription LIKE ?
    """.trimMargin(), 4) {
      // No wildcards are added here: with "%war%" each of the four columns is tested for a
      // substring, while with "war" only a whole-field match counts.
      bindString(1, query)
      bindString(2, query)
      bindString(3, query)
      bindString(4, query)
    }

    override fun toString(): String = "SearchableAudiobook.sq:search"
  }
}
