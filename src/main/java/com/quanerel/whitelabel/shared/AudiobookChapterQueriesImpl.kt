/*
 * Reads and writes rows of the audiobookChapter table through a SqlDriver, turning each cursor row
 * into an AudiobookChapter or a caller-chosen type. Each read returns a query object that binds
 * its arguments and runs its SELECT only when executed, and that query is tied to one of two
 * listener lists. Every write (insert, delete for one book, delete all) runs its statement and
 * then notifies both lists, so live queries of either kind re-run.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.AudiobookChapterQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.internal.copyOnWriteList
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

internal class AudiobookChapterQueriesImpl(
  private val database: QuanerelDbImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AudiobookChapterQueries {
  /**
   * Listeners for get queries; copy-on-write so a notification can walk the list while other
   * threads add or remove listeners.
   */
  internal val get: MutableList<Query<*>> = copyOnWriteList()

  internal val getForBook: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position in the table's SELECT * order. A NULL in any column read with !!
   * throws here. chapterized is true only when the stored value is exactly 1, and chapterIndex is
   * narrowed from Long to Int.
   */
  override fun <T : Any> get(
    audiobookID: String,
    partNumber: Long,
    chapterNumber: Long,
    mapper: (
      audiobookID: String,
      partNumber: Long,
      chapterNumber: Long,
      duration: Long,
      partName: String?,
      chapterName: String?,
      bookName: String?,
      chapterized: Boolean,
      chapterIndex: Int
    ) -> T
  ): Query<T> = GetQuery(audiobookID, partNumber, chapterNumber) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)!! == 1L,
      cursor.getLong(8)!!.toInt()
    )
  }

  /**
   * Passes the AudiobookChapter constructor as the mapper. Arguments follow column order, so
   * duration comes fourth here while add takes it seventh.
   */
  override fun get(
    audiobookID: String,
    partNumber: Long,
    chapterNumber: Long
  ): Query<AudiobookChapter> = get(audiobookID, partNumber, chapterNumber) { audiobookID_, partNumber_,
    chapterNumber_, duration, partName, chapterName, bookName, chapterized, chapterIndex ->
    AudiobookChapter(audiobookID_, partNumber_, chapterNumber_, duration, partName, chapterName,
        bookName, chapterized, chapterIndex)
  }

  /**
   * Same positional mapping as get, for every row of one book. An unknown ID gives an empty
   * result, and row order is whatever the database returns because the SELECT has no ORDER BY.
   */
  override fun <T : Any> getForBook(audiobookID: String,
      mapper: (
    audiobookID: String,
    partNumber: Long,
    chapterNumber: Long,
    duration: Long,
    partName: String?,
    chapterName: String?,
    bookName: String?,
    chapterized: Boolean,
    chapterIndex: Int
  ) -> T
  ): Query<T> = GetForBookQuery(audiobookID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)!! == 1L,
      cursor.getLong(8)!!.toInt()
    )
  }

  override fun getForBook(audiobookID: String): Query<AudiobookChapter> = getForBook(audiobookID) {
      audiobookID_, partNumber_, chapterNumber_, duration, partName, chapterName, bookName,
      chapterized, chapterIndex ->
    AudiobookChapter(audiobookID_, partNumber_, chapterNumber_, duration, partName, chapterName,
        bookName, chapterized, chapterIndex)
  }

  override fun add(
    audiobookID: String,
    partNumber: Long,
    chapterNumber: Long,
    partName: String?,
    chapterName: String?,
    bookName: String?,
    duration: Long,
    chapterized: Boolean,
    chapterIndex: Int
  ) {
    // INSERT OR REPLACE overwrites a row that conflicts on a uniqueness constraint instead of
    // failing.
    this.driver.execute(-28932373,
        """
        |INSERT OR REPLACE INTO audiobookChapter(audiobookID, partNumber, chapterNumber, partName, chapterName, bookName, duration, chapterized, chapterIndex)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
      bindString(1, audiobookID)
      bindLong(2, partNumber)
      bindLong(3, chapterNumber)
      bindString(4, partName)
      bindString(5, chapterName)
      bindString(6, bookName)
      bindLong(7, duration)
      // Stored as 1 or 0, which the readers turn back into a Boolean through == 1L.
      bindLong(8, if (chapterized) 1L else 0L)
      bindLong(9, chapterIndex.toLong())
    }
    // Both lists are notified because a new or replaced row can change the result of either read.
    notifyQueries(-28932373) { database.audiobookChapterQueries.get +
        database.audiobookChapterQueries.getForBook }
  }

  override fun clear() {
    // No parameters, so no binder is passed.
    this.driver.execute(-2032117225, """DELETE FROM audiobookChapter""", 0, null)
    notifyQueries(-2032117225) { database.audiobookChapterQueries.get +
        database.audiobookChapterQueries.getForBook }
  }

  override fun deleteForBook(audiobookID: String) {
    this.driver.execute(54416625, """
    |DELETE FROM audiobookChapter
    |WHERE audiobookID = ?
    """.trimMargin(), 1) {
      bindString(1, audiobookID)
    }
    // Listeners are notified even when no row matched the ID.
    notifyQueries(54416625) { database.audiobookChapterQueries.get +
        database.audiobookChapterQueries.getForBook }
  }

  /**
   * Keeps the key values so every execute, whether the first run or a re-run after a notification,
   * binds the same three parameters. Building it with the get list is what lets add, clear and
   * deleteForBook reach it.
   */
  private inner class GetQuery<out T : Any>(
    public val audiobookID: String,
    public val partNumber: Long,
    public val chapterNumber: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(get, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-28926560,
        """
        |SELECT * FROM audiobookChapter
        |WHERE audiobookID = ? AND partNumber = ? AND chapterNumber = ?
        """.trimMargin(), 3) {
      bindString(1, audiobookID)
      bindLong(2, partNumber)
      bindLong(3, chapterNumber)
    }

    public override fun toString(): String = "AudiobookChapter.sq:get"
  }

  private inner class GetForBookQuery<out T : Any>(
    public val audiobookID: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getForBook, mapper) {
    /**
     * Binds only audiobookID, so every chapter row of that book matches.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-956361326,
        """
        |SELECT * FROM audiobookChapter
        |WHERE audiobookID = ?
        """.trimMargin(), 1) {
      bindString(1, audiobookID)
    }

    public override fun toString(): String = "AudiobookChapter.sq:getForBook"
  }
}
