package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.AudiobookChapterQueries
import com.squareup.sqldelight.a_2
import com.squareup.sqldelight.f_2
import i8.b_2
import i8.c_2

class AudiobookChapterQueriesImpl(
  private val database: QuanerelDbImpl,
  private val driver: c_2
) : f_2(driver), AudiobookChapterQueries {
  /**
   * Holds the live `get` queries so writes can tell them to re-run. `GetQuery` registers here
   * through its base constructor.
   */
  internal val get: MutableList<a_2<*>> = j8.b_2.a()

  internal val getForBook: MutableList<a_2<*>> = j8.b_2.a()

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
  ): a_2<T> = GetQuery(audiobookID, partNumber, chapterNumber) { cursor ->
    mapper(
      cursor.e(0)!!,
      cursor.H(1)!!,
      cursor.H(2)!!,
      cursor.H(3)!!,
      cursor.e(4),
      cursor.e(5),
      cursor.e(6),
      cursor.H(7)!! == 1L,
      cursor.H(8)!!.toInt()
    )
  }

  override fun get(
    audiobookID: String,
    partNumber: Long,
    chapterNumber: Long
  ): a_2<AudiobookChapter> = get(audiobookID, partNumber, chapterNumber) { audiobookID_, partNumber_,
    chapterNumber_, duration, partName, chapterName, bookName, chapterized, chapterIndex ->
    AudiobookChapter(audiobookID_, partNumber_, chapterNumber_, duration, partName, chapterName,
        bookName, chapterized, chapterIndex)
  }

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
  ): a_2<T> = GetForBookQuery(audiobookID) { cursor ->
    mapper(
      cursor.e(0)!!,
      cursor.H(1)!!,
      cursor.H(2)!!,
      cursor.H(3)!!,
      cursor.e(4),
      cursor.e(5),
      cursor.e(6),
      cursor.H(7)!! == 1L,
      cursor.H(8)!!.toInt()
    )
  }

  override fun getForBook(audiobookID: String): a_2<AudiobookChapter> = getForBook(audiobookID) {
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
    // A row that clashes on a unique constraint is replaced instead of failing. The bind order
    // below follows this column list, where duration is seventh, unlike the `SELECT` order, where
    // it is fourth.
    this.driver.P(-28932373,
        """
        |INSERT OR REPLACE INTO audiobookChapter(audiobookID, partNumber, chapterNumber, partName, chapterName, bookName, duration, chapterized, chapterIndex)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
      a(1, audiobookID)
      c(2, partNumber)
      c(3, chapterNumber)
      a(4, partName)
      a(5, chapterName)
      a(6, bookName)
      c(7, duration)
      // The Boolean is stored as 1 or 0, matching the `== 1L` check used when reading.
      c(8, if (chapterized) 1L else 0L)
      // The value is widened to `Long` for binding and narrowed back with `toInt` when read.
      c(9, chapterIndex.toLong())
    }
    // Both query lists are notified, because any insert or replace can change the results of
    // either query.
    notifyQueries(-28932373) { database.audiobookChapterQueries.get +
        database.audiobookChapterQueries.getForBook }
  }

  override fun clear() {
    // There are no placeholders, so the count is 0 and no binder is passed.
    this.driver.P(-2032117225, """DELETE FROM audiobookChapter""", 0, null)
    notifyQueries(-2032117225) { database.audiobookChapterQueries.get +
        database.audiobookChapterQueries.getForBook }
  }

  override fun deleteForBook(audiobookID: String) {
    this.driver.P(54416625, """
    |DELETE FROM audiobookChapter
    |WHERE audiobookID = ?
    """.trimMargin(), 1) {
      a(1, audiobookID)
    }
    // Deleting a book's rows affects single-chapter lookups as well as whole-book listings.
    notifyQueries(54416625) { database.audiobookChapterQueries.get +
        database.audiobookChapterQueries.getForBook }
  }

  private inner class GetQuery<out T : Any>(
    public val audiobookID: String,
    public val partNumber: Long,
    public val chapterNumber: Long,
    mapper: (b_2) -> T
  ) : a_2<T>(get, mapper) {
    /**
     * Each statement keeps its own numeric identifier, distinct from the ones used by `add`,
     * `clear` and `deleteForBook`.
     */
    public override fun execute(): b_2 = driver.M(-28926560,
        """
        |SELECT * FROM audiobookChapter
        |WHERE audiobookID = ? AND partNumber = ? AND chapterNumber = ?
        """.trimMargin(), 3) {
      a(1, audiobookID)
      c(2, partNumber)
      c(3, chapterNumber)
    }

    public override fun toString(): String = "AudiobookChapter.sq:get"
  }

  private inner class GetForBookQuery<out T : Any>(
    public val audiobookID: String,
    mapper: (b_2) -> T
  ) : a_2<T>(getForBook, mapper) {
    public override fun execute(): b_2 = driver.M(-956361326,
        """
        |SELECT * FROM audiobookChapter
        |WHERE audiobookID = ?
        """.trimMargin(), 1) {
      a(1, audiobookID)
    }

    public override fun toString(): String = "AudiobookChapter.sq:getForBook"
  }
}
