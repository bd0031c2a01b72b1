/*
 * Reads and writes rows of the audiobook table through a SqlDelight SqlDriver. Reads come back as
 * Query objects that map each cursor row to an Audiobook or to a caller-supplied type. Each read
 * method builds a Query tied to one of the listener lists declared at the top, and nothing touches
 * the database until that Query is executed. Each write method runs its statement and then calls
 * notifyQueries with the joined lists of every audiobook read except lastInsertId, plus two
 * chapter read lists reached through the shared database object, so live queries re-run after the
 * change. The paged reads take a row limit and an offset, and the reads ending in In also take a
 * variable-length collection of content IDs.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook
import com.quanerel.whitelabel.model.AudiobookQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.internal.copyOnWriteList
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, which supplies notifyQueries and createArguments used below, and shares
 * the same driver with it. The database reference is used only to reach listener lists, both this
 * object's own and the chapter ones, when a write notifies.
 */
internal class AudiobookQueriesImpl(
  private val database: QuanerelDbImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AudiobookQueries {
  /**
   * Listener list for single-row reads by contentID. GetQuery hands it to the Query base class,
   * and every write passes it to notifyQueries. Each list here is copy-on-write, so a Query can
   * add or remove itself while a notification walks the list.
   */
  internal val get: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Each list is named after the read method whose Query subclass registers in it. One list serves
   * every Query of that method, whatever its arguments.
   */
  internal val getAllPaged: MutableList<Query<*>> = copyOnWriteList()

  /**
   * All CountInQuery instances share this list regardless of which IDs they count, so any write
   * refreshes all of them, even when the changed row is in none of their collections.
   */
  internal val countIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByTitle: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByLastUsed: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByGenre: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllBySeries: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByAuthor: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByExpiration: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByAdded: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The In variants have lists of their own, separate from the unfiltered sorts, but every write
   * notifies both kinds, so the split has no effect on which queries re-run.
   */
  internal val getAllByTitleIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByLastUsedIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByGenreIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllBySeriesIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByAuthorIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByExpirationIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllByAddedIn: MutableList<Query<*>> = copyOnWriteList()

  internal val getAllWithTitle: MutableList<Query<*>> = copyOnWriteList()

  internal val getAll: MutableList<Query<*>> = copyOnWriteList()

  internal val lastPlayed: MutableList<Query<*>> = copyOnWriteList()

  internal val lastInsertId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Included in every write's notification, so an observer of count() sees the new total after
   * add, delete and clear.
   */
  internal val count: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Writes a complete row. Because of OR REPLACE, a row that conflicts on a unique or primary key
   * constraint is removed and a new one inserted, so every column, including lastUsedDate and
   * dateAdded, takes the values passed here rather than keeping old ones.
   */
  public override fun add(
    contentID: String,
    lastUsedDate: Long,
    licenseID: String,
    dateAdded: String,
    genre: String,
    expirationDate: String?,
    computedRuntime: Long,
    series: String?,
    abridgement: String,
    chapterized: Boolean,
    actualSize: Long,
    streetDate: String,
    copyright: String,
    bisacCodes: String,
    narrators: String,
    contentDescription: String,
    authors: String,
    imageURL: String,
    publisher: String,
    subTitle: String,
    title: String,
  ) {
    // Declares 21 bind parameters, one per listed column and placeholder. The binder below must
    // fill them in the same order as the column list, or values land in the wrong columns.
    driver.execute(997456462, """
        |INSERT OR REPLACE INTO audiobook(contentID, lastUsedDate, licenseID, dateAdded, genre, expirationDate, computedRuntime, series, abridgement, chapterized, actualSize, streetDate, copyright, bisacCodes, narrators, contentDescription, authors, imageURL, publisher, subTitle, title)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 21) {
          // Starts at 1 because SQLite bind indexes are 1-based; after the final bind it has
          // reached 22.
          var parameterIndex = 1
          bindString(parameterIndex++, contentID)
          bindLong(parameterIndex++, lastUsedDate)
          bindString(parameterIndex++, licenseID)
          bindString(parameterIndex++, dateAdded)
          bindString(parameterIndex++, genre)
          // expirationDate, and series below, may be null; bindString then stores SQL NULL, which
          // the readers accept at positions 5 and 7.
          bindString(parameterIndex++, expirationDate)
          bindLong(parameterIndex++, computedRuntime)
          bindString(parameterIndex++, series)
          bindString(parameterIndex++, abridgement)
          // Booleans are stored as integers, true as 1 and false as 0. Readers turn position 9
          // back into true only when it equals exactly 1.
          bindLong(parameterIndex++, if (chapterized) 1L else 0L)
          bindLong(parameterIndex++, actualSize)
          bindString(parameterIndex++, streetDate)
          bindString(parameterIndex++, copyright)
          bindString(parameterIndex++, bisacCodes)
          bindString(parameterIndex++, narrators)
          bindString(parameterIndex++, contentDescription)
          bindString(parameterIndex++, authors)
          bindString(parameterIndex++, imageURL)
          bindString(parameterIndex++, publisher)
          bindString(parameterIndex++, subTitle)
          bindString(parameterIndex++, title)
        }
    // Replacing a row can change the result of every audiobook read, so all of them are refreshed,
    // including the count and lastPlayed. The chapter queries are refreshed too, as the replaced
    // row's chapters go with it.
    notifyQueries(997456462, {database.audiobookChapterQueries.get + database.audiobookChapterQueries.getForBook + database.audiobookQueries.get + database.audiobookQueries.getAllPaged + database.audiobookQueries.countIn + database.audiobookQueries.getAllByTitle + database.audiobookQueries.getAllByLastUsed + database.audiobookQueries.getAllByGenre + database.audiobookQueries.getAllBySeries + database.audiobookQueries.getAllByAuthor + database.audiobookQueries.getAllByExpiration + database.audiobookQueries.getAllByAdded + database.audiobookQueries.getAllByTitleIn + database.audiobookQueries.getAllByLastUsedIn + database.audiobookQueries.getAllByGenreIn + database.audiobookQueries.getAllBySeriesIn + database.audiobookQueries.getAllByAuthorIn + database.audiobookQueries.getAllByExpirationIn + database.audiobookQueries.getAllByAddedIn + database.audiobookQueries.getAllWithTitle + database.audiobookQueries.getAll + database.audiobookQueries.lastPlayed + database.audiobookQueries.count})
  }

  /**
   * Removes every audiobook row, then notifies the same lists as the other writes. Afterwards
   * count() yields 0 and lastPlayed produces no row.
   */
  public override fun clear() {
    // Zero parameters and a null binder, because the statement has no placeholders.
    driver.execute(780042426, """DELETE FROM audiobook""", 0, null)
    notifyQueries(780042426, {database.audiobookChapterQueries.get + database.audiobookChapterQueries.getForBook + database.audiobookQueries.get + database.audiobookQueries.getAllPaged + database.audiobookQueries.countIn + database.audiobookQueries.getAllByTitle + database.audiobookQueries.getAllByLastUsed + database.audiobookQueries.getAllByGenre + database.audiobookQueries.getAllBySeries + database.audiobookQueries.getAllByAuthor + database.audiobookQueries.getAllByExpiration + database.audiobookQueries.getAllByAdded + database.audiobookQueries.getAllByTitleIn + database.audiobookQueries.getAllByLastUsedIn + database.audiobookQueries.getAllByGenreIn + database.audiobookQueries.getAllBySeriesIn + database.audiobookQueries.getAllByAuthorIn + database.audiobookQueries.getAllByExpirationIn + database.audiobookQueries.getAllByAddedIn + database.audiobookQueries.getAllWithTitle + database.audiobookQueries.getAll + database.audiobookQueries.lastPlayed + database.audiobookQueries.count})
  }

  /**
   * count(*) always produces exactly one non-null integer row, so the !! on column 0 cannot fail;
   * an empty table gives 0.
   */
  public override fun count(): Query<Long> = Query(780147580, count, driver,
      "Audiobook.sq", "count", "SELECT count(*) FROM audiobook") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts stored rows whose contentID is in the collection. Duplicates in the collection still
   * match a stored row once, so ["a", "a"] with one stored "a" gives 1, and IDs with no row add
   * nothing.
   */
  public override fun countIn(contentID: Collection<String>): Query<Long> =
      CountInQuery(contentID) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Deletes the row with this contentID. When no such row exists, the statement changes nothing
   * but listeners are still notified.
   */
  public override fun delete(contentID: String) {
    driver.execute(-1566111522, """
    |DELETE FROM audiobook
    |WHERE contentID = ?
    """.trimMargin(), 1) {
      bindString(1, contentID)
    }
    // Notification runs only after execute returns. If the statement throws, no listener is told
    // and no chapter read is refreshed.
    notifyQueries(-1566111522, {database.audiobookChapterQueries.get + database.audiobookChapterQueries.getForBook + database.audiobookQueries.get + database.audiobookQueries.getAllPaged + database.audiobookQueries.countIn + database.audiobookQueries.getAllByTitle + database.audiobookQueries.getAllByLastUsed + database.audiobookQueries.getAllByGenre + database.audiobookQueries.getAllBySeries + database.audiobookQueries.getAllByAuthor + database.audiobookQueries.getAllByExpiration + database.audiobookQueries.getAllByAdded + database.audiobookQueries.getAllByTitleIn + database.audiobookQueries.getAllByLastUsedIn + database.audiobookQueries.getAllByGenreIn + database.audiobookQueries.getAllBySeriesIn + database.audiobookQueries.getAllByAuthorIn + database.audiobookQueries.getAllByExpirationIn + database.audiobookQueries.getAllByAddedIn + database.audiobookQueries.getAllWithTitle + database.audiobookQueries.getAll + database.audiobookQueries.lastPlayed + database.audiobookQueries.count})
  }

  /**
   * Passes the Audiobook constructor as the mapper, so its 21 parameters must stay in the order in
   * which the mapping overload hands over column values.
   */
  public override fun `get`(contentID: String): Query<Audiobook> = get(contentID, ::Audiobook)

  /**
   * Maps columns by position 0 to 20. Positions 5 (expirationDate) and 7 (series) are read as
   * nullable; every other position is forced non-null with !!, which throws if the stored value is
   * NULL. SELECT * returns columns in table order, and the mapping assumes that order matches the
   * column list in add.
   */
  public override fun <T : Any> `get`(contentID: String, mapper:
      Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>): Query<T> =
      GetQuery(contentID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Returns every row in one result, unlike the paged reads. Row order is whatever SQLite
   * produces, since no ORDER BY is given.
   */
  public override fun getAll(): Query<Audiobook> = getAll(::Audiobook)

  /**
   * Built from the base Query with the getAll list instead of an inner class, since the SQL is
   * fixed and binds nothing.
   */
  public override fun <T : Any> getAll(mapper:
      Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>): Query<T> =
      Query(-1480020578, getAll, driver, "Audiobook.sq", "getAll",
      "SELECT * FROM audiobook") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * value is the row limit and value_ the offset, as GetAllByAddedQuery binds them to LIMIT and
   * OFFSET. Rows come newest dateAdded first.
   */
  public override fun getAllByAdded(value: Long, value_: Long): Query<Audiobook> =
      getAllByAdded(value, value_, ::Audiobook)

  /**
   * Uses the same positional mapping as get. Only the Query subclass differs, and with it the SQL
   * and the listener list.
   */
  public override fun <T : Any> getAllByAdded(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByAddedQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Restricts the dateAdded-descending page to the listed IDs. Limit and offset apply after the
   * filter and sort, so value 10 with value_ 0 gives the ten newest among those IDs.
   */
  public override fun getAllByAddedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
  ): Query<Audiobook> = getAllByAddedIn(contentID, value, value_, ::Audiobook)

  /**
   * The IDs come first and the limit and offset after, matching the bind order in
   * GetAllByAddedInQuery.
   */
  public override fun <T : Any> getAllByAddedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByAddedInQuery(contentID, value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Sorts by the authors text as a whole. A row whose authors string starts with "A" precedes one
   * starting with "B", however many names each holds.
   */
  public override fun getAllByAuthor(value: Long, value_: Long): Query<Audiobook> =
      getAllByAuthor(value, value_, ::Audiobook)

  /**
   * A mapper other than ::Audiobook can build a lighter type per row, but it still receives all 21
   * columns, because the SQL selects every column.
   */
  public override fun <T : Any> getAllByAuthor(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByAuthorQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Filters by ID, then sorts by authors and pages. An ID with no stored row simply contributes no
   * row, with no error.
   */
  public override fun getAllByAuthorIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
  ): Query<Audiobook> = getAllByAuthorIn(contentID, value, value_, ::Audiobook)

  public override fun <T : Any> getAllByAuthorIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByAuthorInQuery(contentID, value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * expirationDate is nullable text. In ascending order SQLite sorts NULL lowest, so books with no
   * expiration lead the first page.
   */
  public override fun getAllByExpiration(value: Long, value_: Long): Query<Audiobook> =
      getAllByExpiration(value, value_, ::Audiobook)

  public override fun <T : Any> getAllByExpiration(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByExpirationQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Same NULL-first ordering as getAllByExpiration, applied only to rows whose contentID is
   * listed.
   */
  public override fun getAllByExpirationIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
  ): Query<Audiobook> = getAllByExpirationIn(contentID, value, value_, ::Audiobook)

  public override fun <T : Any> getAllByExpirationIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByExpirationInQuery(contentID, value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Sorts by genre ascending. Rows sharing a genre get no further ordering from the SQL, so their
   * relative order across pages is not fixed by it.
   */
  public override fun getAllByGenre(value: Long, value_: Long): Query<Audiobook> =
      getAllByGenre(value, value_, ::Audiobook)

  public override fun <T : Any> getAllByGenre(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByGenreQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Limit and offset count rows after the ID filter. Offset 5 with limit 5 gives the sixth to
   * tenth matching rows by genre.
   */
  public override fun getAllByGenreIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
  ): Query<Audiobook> = getAllByGenreIn(contentID, value, value_, ::Audiobook)

  public override fun <T : Any> getAllByGenreIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByGenreInQuery(contentID, value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Most recently used first, by the lastUsedDate integer that add and updateLastUsed set.
   * updateLastUsed notifies this list, so a live query re-runs and the book moves to the front.
   */
  public override fun getAllByLastUsed(value: Long, value_: Long): Query<Audiobook> =
      getAllByLastUsed(value, value_, ::Audiobook)

  public override fun <T : Any> getAllByLastUsed(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByLastUsedQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Same lastUsedDate-descending order, limited to the listed content IDs before the page is cut.
   */
  public override fun getAllByLastUsedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
  ): Query<Audiobook> = getAllByLastUsedIn(contentID, value, value_, ::Audiobook)

  public override fun <T : Any> getAllByLastUsedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByLastUsedInQuery(contentID, value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Sorts by series, then by streetDate within a series. Rows with a null series come first, since
   * NULL sorts lowest ascending. streetDate is text, so the secondary order is by character, not
   * by parsed date.
   */
  public override fun getAllBySeries(value: Long, value_: Long): Query<Audiobook> =
      getAllBySeries(value, value_, ::Audiobook)

  public override fun <T : Any> getAllBySeries(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllBySeriesQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * IDs are bound first, then the limit and offset, matching GetAllBySeriesInQuery.
   */
  public override fun getAllBySeriesIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
  ): Query<Audiobook> = getAllBySeriesIn(contentID, value, value_, ::Audiobook)

  public override fun <T : Any> getAllBySeriesIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllBySeriesInQuery(contentID, value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Title order uses SQLite's default BINARY collation, comparing bytes, so uppercase sorts before
   * lowercase: "Zebra" precedes "apple".
   */
  public override fun getAllByTitle(value: Long, value_: Long): Query<Audiobook> =
      getAllByTitle(value, value_, ::Audiobook)

  public override fun <T : Any> getAllByTitle(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByTitleQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Same byte-wise title order, limited to the listed IDs.
   */
  public override fun getAllByTitleIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
  ): Query<Audiobook> = getAllByTitleIn(contentID, value, value_, ::Audiobook)

  public override fun <T : Any> getAllByTitleIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllByTitleInQuery(contentID, value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Example: value 20 and value_ 40 bind LIMIT 20 OFFSET 40, giving rows 41 to 60 in the order
   * SQLite scans them.
   */
  public override fun getAllPaged(value: Long, value_: Long): Query<Audiobook> =
      getAllPaged(value, value_, ::Audiobook)

  public override fun <T : Any> getAllPaged(
    value: Long,
    value_: Long,
    mapper: Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, T>,
  ): Query<T> = GetAllPagedQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getLong(9)!! == 1L,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Returns only contentIDs. The title is used as the LIKE pattern exactly as given, so callers
   * add % themselves: "Dune" matches only that whole title, ignoring ASCII case by SQLite's
   * default, while "%Dune%" matches any title containing it.
   */
  public override fun getAllWithTitle(title: String): Query<String> = GetAllWithTitleQuery(title)
      { cursor ->
    cursor.getString(0)!!
  }

  /**
   * last_insert_rowid() reports the rowid of the most recent successful insert on the driver's
   * connection, or 0 if there has been none. Its listener list is left out of every write's
   * notification.
   */
  public override fun lastInsertId(): Query<Long> = Query(1445925725,
      lastInsertId, driver, "Audiobook.sq", "lastInsertId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Yields the contentID with the highest lastUsedDate, at most one row. On an empty table there
   * is no row, so executeAsOne fails and executeAsOneOrNull gives null. When dates tie, the SQL
   * does not decide which row wins.
   */
  public override fun lastPlayed(): Query<String> = Query(2031944380,
      lastPlayed, driver, "Audiobook.sq", "lastPlayed", """
  |SELECT contentID FROM audiobook
  |ORDER BY lastUsedDate DESC LIMIT 1
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Overwrites every column except contentID, lastUsedDate and dateAdded for the row with the
   * given contentID. contentID is the last parameter because its placeholder sits in the WHERE
   * clause after the SET list. If no row matches, nothing changes, but listeners are still
   * notified.
   */
  public override fun update(
    licenseID: String,
    genre: String,
    expirationDate: String?,
    computedRuntime: Long,
    series: String?,
    abridgement: String,
    chapterized: Boolean,
    actualSize: Long,
    streetDate: String,
    copyright: String,
    bisacCodes: String,
    narrators: String,
    contentDescription: String,
    authors: String,
    imageURL: String,
    publisher: String,
    subTitle: String,
    title: String,
    contentID: String,
  ) {
    // 19 parameters: 18 SET values, then the contentID for WHERE at index 19. Reordering either
    // the SET list or the binds below breaks the pairing.
    driver.execute(-1069499396, """
        |UPDATE audiobook SET licenseID = ?, genre = ?, expirationDate = ?, computedRuntime = ?, series = ?, abridgement = ?, chapterized = ?, actualSize = ?, streetDate = ?, copyright = ?, bisacCodes = ?, narrators = ?, contentDescription = ?, authors = ?, imageURL = ?, publisher = ?, subTitle = ?, title = ?
        |WHERE contentID = ?
        """.trimMargin(), 19) {
          var parameterIndex = 1
          bindString(parameterIndex++, licenseID)
          bindString(parameterIndex++, genre)
          bindString(parameterIndex++, expirationDate)
          bindLong(parameterIndex++, computedRuntime)
          bindString(parameterIndex++, series)
          bindString(parameterIndex++, abridgement)
          // Same 1 or 0 encoding as add, so readers decode this column the same way.
          bindLong(parameterIndex++, if (chapterized) 1L else 0L)
          bindLong(parameterIndex++, actualSize)
          bindString(parameterIndex++, streetDate)
          bindString(parameterIndex++, copyright)
          bindString(parameterIndex++, bisacCodes)
          bindString(parameterIndex++, narrators)
          bindString(parameterIndex++, contentDescription)
          bindString(parameterIndex++, authors)
          bindString(parameterIndex++, imageURL)
          bindString(parameterIndex++, publisher)
          bindString(parameterIndex++, subTitle)
          bindString(parameterIndex++, title)
          bindString(parameterIndex++, contentID)
        }
    // Notifies the same lists as add, although only non-key columns changed, so every audiobook
    // read and both chapter reads re-run.
    notifyQueries(-1069499396, {database.audiobookChapterQueries.get + database.audiobookChapterQueries.getForBook + database.audiobookQueries.get + database.audiobookQueries.getAllPaged + database.audiobookQueries.countIn + database.audiobookQueries.getAllByTitle + database.audiobookQueries.getAllByLastUsed + database.audiobookQueries.getAllByGenre + database.audiobookQueries.getAllBySeries + database.audiobookQueries.getAllByAuthor + database.audiobookQueries.getAllByExpiration + database.audiobookQueries.getAllByAdded + database.audiobookQueries.getAllByTitleIn + database.audiobookQueries.getAllByLastUsedIn + database.audiobookQueries.getAllByGenreIn + database.audiobookQueries.getAllBySeriesIn + database.audiobookQueries.getAllByAuthorIn + database.audiobookQueries.getAllByExpirationIn + database.audiobookQueries.getAllByAddedIn + database.audiobookQueries.getAllWithTitle + database.audiobookQueries.getAll + database.audiobookQueries.lastPlayed + database.audiobookQueries.count})
  }

  /**
   * Changes only lastUsedDate. This column drives getAllByLastUsed, its In variant and lastPlayed,
   * though every listed query is notified.
   */
  public override fun updateLastUsed(lastUsedDate: Long, contentID: String) {
    driver.execute(496049039, """
    |UPDATE audiobook SET lastUsedDate = ?
    |WHERE contentID IS ?
    """.trimMargin(), 2) {
      // Binds in placeholder order: the new date first, then the contentID that selects the row.
      bindLong(1, lastUsedDate)
      bindString(2, contentID)
    }
    notifyQueries(496049039, {database.audiobookChapterQueries.get + database.audiobookChapterQueries.getForBook + database.audiobookQueries.get + database.audiobookQueries.getAllPaged + database.audiobookQueries.countIn + database.audiobookQueries.getAllByTitle + database.audiobookQueries.getAllByLastUsed + database.audiobookQueries.getAllByGenre + database.audiobookQueries.getAllBySeries + database.audiobookQueries.getAllByAuthor + database.audiobookQueries.getAllByExpiration + database.audiobookQueries.getAllByAdded + database.audiobookQueries.getAllByTitleIn + database.audiobookQueries.getAllByLastUsedIn + database.audiobookQueries.getAllByGenreIn + database.audiobookQueries.getAllBySeriesIn + database.audiobookQueries.getAllByAuthorIn + database.audiobookQueries.getAllByExpirationIn + database.audiobookQueries.getAllByAddedIn + database.audiobookQueries.getAllWithTitle + database.audiobookQueries.getAll + database.audiobookQueries.lastPlayed + database.audiobookQueries.count})
  }

  /**
   * Keeps contentID as a field so that execute can bind it again each time the Query re-runs after
   * a notification.
   */
  private inner class GetQuery<out T : Any>(
    public val contentID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(get, mapper) {
    /**
     * Selects every column, which the positional mapping in get relies on.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(997462275, """
    |SELECT * FROM audiobook
    |WHERE contentID = ?
    """.trimMargin(), 1) {
      bindString(1, contentID)
    }

    /**
     * Labels the query with its source file and query name; each subclass below follows the same
     * pattern.
     */
    public override fun toString(): String = "Audiobook.sq:get"
  }

  /**
   * Carries the limit (value) and offset (value_) so that every re-execution reads the same page
   * window.
   */
  private inner class GetAllPagedQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllPaged, mapper) {
    /**
     * No ORDER BY is given, so which rows fall in a page follows SQLite's scan order rather than
     * any column.
     */
    public override fun execute() = driver.executeQuery(1036919991, """
    |SELECT * FROM audiobook
    |LIMIT ? OFFSET ?
    """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllPaged"
  }

  /**
   * Holds the caller's collection itself, so each execution binds the IDs it contains at that
   * moment.
   */
  private inner class CountInQuery<out T : Any>(
    public val contentID: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(countIn, mapper) {
    public override fun execute(): SqlCursor {
      // Builds one placeholder per ID, for example "(?, ?, ?)" for three IDs, so the SQL text
      // changes with the collection size.
      val contentIDIndexes = createArguments(count = contentID.size)
      // Passes null instead of a fixed identifier, because the statement text depends on how many
      // IDs there are and so cannot be treated as a single fixed statement.
      return driver.executeQuery(null, """
      |SELECT count(*) FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      """.trimMargin(), contentID.size) {
        // Binds IDs in iteration order at indexes 1 to size, matching the placeholders built
        // above.
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
      }
    }

    public override fun toString(): String = "Audiobook.sq:countIn"
  }

  /**
   * Carries the page window; the sort key is fixed in the SQL below.
   */
  private inner class GetAllByTitleQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByTitle, mapper) {
    /**
     * ORDER BY runs before LIMIT and OFFSET, so pages are slices of the full title-sorted table
     * rather than sorted fragments.
     */
    public override fun execute() = driver.executeQuery(1177239747, """
    |SELECT * FROM audiobook
    |ORDER BY title ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllByTitle"
  }

  private inner class GetAllByLastUsedQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByLastUsed, mapper) {
    /**
     * Descending by lastUsedDate, so page 0 holds the most recently used books.
     */
    public override fun execute() = driver.executeQuery(-1142915800, """
    |SELECT * FROM audiobook
    |ORDER BY lastUsedDate DESC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllByLastUsed"
  }

  private inner class GetAllByGenreQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByGenre, mapper) {
    /**
     * Ascending by the genre text only, with no tie-break.
     */
    public override fun execute() = driver.executeQuery(1165109230, """
    |SELECT * FROM audiobook
    |ORDER BY genre ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllByGenre"
  }

  private inner class GetAllBySeriesQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllBySeries, mapper) {
    /**
     * Two sort keys: series, then streetDate for books in the same series.
     */
    public override fun execute() = driver.executeQuery(2102308204, """
   |SELECT * FROM audiobook
   |ORDER BY series ASC, streetDate ASC
   |LIMIT ? OFFSET ?
   """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllBySeries"
  }

  private inner class GetAllByAuthorQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByAuthor, mapper) {
    /**
     * Sorts by the whole authors string, ascending.
     */
    public override fun execute() = driver.executeQuery(1601818752, """
    |SELECT * FROM audiobook
    |ORDER BY authors ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllByAuthor"
  }

  private inner class GetAllByExpirationQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByExpiration, mapper) {
    /**
     * Ascending by expirationDate text, with NULL rows first.
     */
    public override fun execute() = driver.executeQuery(-1663600860, """
    |SELECT * FROM audiobook
    |ORDER BY expirationDate ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllByExpiration"
  }

  private inner class GetAllByAddedQuery<out T : Any>(
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByAdded, mapper) {
    /**
     * Descending by dateAdded text. This matches chronological order only when the stored strings
     * sort lexically in time order.
     */
    public override fun execute() = driver.executeQuery(1159528299, """
    |SELECT * FROM audiobook
    |ORDER BY dateAdded DESC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 2) {
      bindLong(1, value)
      bindLong(2, value_)
    }

    public override fun toString(): String = "Audiobook.sq:getAllByAdded"
  }

  /**
   * Combines the ID filter with title order and paging; the IDs set the number of leading
   * placeholders.
   */
  private inner class GetAllByTitleInQuery<out T : Any>(
    public val contentID: Collection<String>,
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByTitleIn, mapper) {
    public override fun execute(): SqlCursor {
      // Placeholder list sized to the collection; with three IDs the SQL holds five placeholders
      // in all.
      val contentIDIndexes = createArguments(count = contentID.size)
      // Null identifier for the same reason as in CountInQuery: the text varies with the number of
      // IDs.
      return driver.executeQuery(null, """
      |SELECT * FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      |ORDER BY title ASC
      |LIMIT ? OFFSET ?
      """.trimMargin(), contentID.size + 2) {
        // IDs occupy indexes 1 to size. With three IDs they take 1 to 3, so the limit goes to 4
        // and the offset to 5.
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
        // The limit and offset indexes follow directly after the IDs; hard-coding 1 and 2 would
        // overwrite the first two IDs.
        bindLong(contentID.size + 1, value)
        bindLong(contentID.size + 2, value_)
      }
    }

    public override fun toString(): String = "Audiobook.sq:getAllByTitleIn"
  }

  private inner class GetAllByLastUsedInQuery<out T : Any>(
    public val contentID: Collection<String>,
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByLastUsedIn, mapper) {
    public override fun execute(): SqlCursor {
      // One placeholder per ID, as in the other In queries.
      val contentIDIndexes = createArguments(count = contentID.size)
      return driver.executeQuery(null, """
      |SELECT * FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      |ORDER BY lastUsedDate DESC
      |LIMIT ? OFFSET ?
      """.trimMargin(), contentID.size + 2) {
        // IDs bound first, then the limit and offset below.
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
        bindLong(contentID.size + 1, value)
        bindLong(contentID.size + 2, value_)
      }
    }

    public override fun toString(): String = "Audiobook.sq:getAllByLastUsedIn"
  }

  private inner class GetAllByGenreInQuery<out T : Any>(
    public val contentID: Collection<String>,
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByGenreIn, mapper) {
    /**
     * Same bind layout as GetAllByTitleInQuery, with genre order.
     */
    public override fun execute(): SqlCursor {
      val contentIDIndexes = createArguments(count = contentID.size)
      return driver.executeQuery(null, """
      |SELECT * FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      |ORDER BY genre ASC
      |LIMIT ? OFFSET ?
      """.trimMargin(), contentID.size + 2) {
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
        bindLong(contentID.size + 1, value)
        bindLong(contentID.size + 2, value_)
      }
    }

    public override fun toString(): String = "Audiobook.sq:getAllByGenreIn"
  }

  private inner class GetAllBySeriesInQuery<out T : Any>(
    public val contentID: Collection<String>,
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllBySeriesIn, mapper) {
    /**
     * Same bind layout; the sort key is series alone.
     */
    public override fun execute(): SqlCursor {
      val contentIDIndexes = createArguments(count = contentID.size)
      return driver.executeQuery(null, """
      |SELECT * FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      |ORDER BY series ASC
      |LIMIT ? OFFSET ?
      """.trimMargin(), contentID.size + 2) {
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
        bindLong(contentID.size + 1, value)
        bindLong(contentID.size + 2, value_)
      }
    }

    public override fun toString(): String = "Audiobook.sq:getAllBySeriesIn"
  }

  private inner class GetAllByAuthorInQuery<out T : Any>(
    public val contentID: Collection<String>,
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByAuthorIn, mapper) {
    /**
     * Same bind layout; the sort key is the authors text.
     */
    public override fun execute(): SqlCursor {
      val contentIDIndexes = createArguments(count = contentID.size)
      return driver.executeQuery(null, """
      |SELECT * FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      |ORDER BY authors ASC
      |LIMIT ? OFFSET ?
      """.trimMargin(), contentID.size + 2) {
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
        bindLong(contentID.size + 1, value)
        bindLong(contentID.size + 2, value_)
      }
    }

    public override fun toString(): String = "Audiobook.sq:getAllByAuthorIn"
  }

  private inner class GetAllByExpirationInQuery<out T : Any>(
    public val contentID: Collection<String>,
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByExpirationIn, mapper) {
    /**
     * Same bind layout; sorts by expirationDate, NULL first.
     */
    public override fun execute(): SqlCursor {
      val contentIDIndexes = createArguments(count = contentID.size)
      return driver.executeQuery(null, """
      |SELECT * FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      |ORDER BY expirationDate ASC
      |LIMIT ? OFFSET ?
      """.trimMargin(), contentID.size + 2) {
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
        bindLong(contentID.size + 1, value)
        bindLong(contentID.size + 2, value_)
      }
    }

    public override fun toString(): String = "Audiobook.sq:getAllByExpirationIn"
  }

  private inner class GetAllByAddedInQuery<out T : Any>(
    public val contentID: Collection<String>,
    public val value: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllByAddedIn, mapper) {
    /**
     * Same bind layout; sorts newest dateAdded first.
     */
    public override fun execute(): SqlCursor {
      val contentIDIndexes = createArguments(count = contentID.size)
      return driver.executeQuery(null, """
      |SELECT * FROM audiobook
      |WHERE contentID IN $contentIDIndexes
      |ORDER BY dateAdded DESC
      |LIMIT ? OFFSET ?
      """.trimMargin(), contentID.size + 2) {
        // Each ID takes index position plus one, so a collection of size n uses indexes 1 to n.
        contentID.forEachIndexed { index, contentID_ ->
          bindString(index + 1, contentID_)
        }
        // The limit takes index n + 1 and the offset n + 2, which matches the declared parameter
        // count of n + 2.
        bindLong(contentID.size + 1, value)
        bindLong(contentID.size + 2, value_)
      }
    }

    public override fun toString(): String = "Audiobook.sq:getAllByAddedIn"
  }

  /**
   * Keeps the LIKE pattern as a field so that it is bound again on each re-run.
   */
  private inner class GetAllWithTitleQuery<out T : Any>(
    public val title: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(getAllWithTitle, mapper) {
    /**
     * Reads the single contentID column; the cursor's column 0 therefore holds the ID that
     * getAllWithTitle forces non-null.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1388908236, """
    |SELECT contentID FROM audiobook
    |WHERE title LIKE ?
    """.trimMargin(), 1) {
      // Bound as a plain parameter rather than spliced into the SQL, so quotes in a title cannot
      // alter the statement.
      bindString(1, title)
    }

    public override fun toString(): String = "Audiobook.sq:getAllWithTitle"
  }
}
