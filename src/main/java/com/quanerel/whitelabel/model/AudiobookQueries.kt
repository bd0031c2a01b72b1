/*
 * Declares the SQLDelight statements for stored audiobook rows. Writes such as add, update,
 * updateLastUsed, delete and clear return Unit and run when called. Each read returns a Query that
 * does nothing until it is executed, for example with executeAsList or executeAsOne. Every read
 * that yields Audiobook comes as a pair: one overload returns the Audiobook row type, and the
 * other takes a mapper that receives the 21 columns in a fixed order and builds any non-null T.
 */
package com.quanerel.whitelabel.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Extending Transacter lets callers group several of these statements in transaction or
 * transactionWithResult, so a multi-step read sees one consistent state of the table.
 */
interface AudiobookQueries : Transacter {
  /**
   * Takes every column, contentID first; expirationDate and series are the only nullable ones.
   * lastUsedDate is a Long, while dateAdded, expirationDate and streetDate are Strings, so callers
   * must pass each date in its own form.
   */
  fun add(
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
    title: String
  )

  /**
   * Returns Unit, so there is no count of removed rows; executing count() afterwards shows the
   * result.
   */
  fun clear()

  /**
   * A Query<Long> with no arguments; executeAsOne returns a single value and throws if the result
   * has no row or more than one.
   */
  fun count(): Query<Long>

  /**
   * Each element of the contentID collection is bound as its own argument, so the statement's
   * placeholder count follows the collection's size.
   */
  fun countIn(contentID: Collection<String>): Query<Long>

  /**
   * Takes contentID alone, the same key that get and updateLastUsed use.
   */
  fun delete(contentID: String)

  /**
   * Returns a Query, not the row, so a missing contentID shows up only on execution:
   * executeAsOneOrNull gives null and executeAsOne throws.
   */
  fun `get`(contentID: String): Query<Audiobook>

  /**
   * The mapper's parameters follow the same column order as add, from contentID to title, and T is
   * bounded by Any, so a mapper cannot produce null for a row.
   */
  fun <T : Any> `get`(
    contentID: String,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * Takes no arguments, unlike getAllPaged and the By reads, which each take two Longs.
   */
  fun getAll(): Query<Audiobook>

  /**
   * The mapper runs once per row each time the query is executed, so any work it does is repeated
   * on every execution.
   */
  fun <T : Any> getAll(
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * value and value_ are two Long arguments bound in the order their placeholders appear in the
   * statement; dateAdded itself is a String column that add sets and update cannot change.
   */
  fun getAllByAdded(value: Long, value_: Long): Query<Audiobook>

  /**
   * Same Long pair as the Audiobook overload; only the shape of each result row differs.
   */
  fun <T : Any> getAllByAdded(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * The contentID collection comes before value and value_, following the placeholder order, and
   * each of its elements becomes a separate bound argument.
   */
  fun getAllByAddedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long
  ): Query<Audiobook>

  fun <T : Any> getAllByAddedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * authors is one non-null String per row, held apart from narrators.
   */
  fun getAllByAuthor(value: Long, value_: Long): Query<Audiobook>

  fun <T : Any> getAllByAuthor(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * Combines the contentID collection with the same Long pair that getAllByAuthor takes.
   */
  fun getAllByAuthorIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long
  ): Query<Audiobook>

  fun <T : Any> getAllByAuthorIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * expirationDate is nullable, so rows from this read can carry no expiration.
   */
  fun getAllByExpiration(value: Long, value_: Long): Query<Audiobook>

  /**
   * The mapper's expirationDate parameter is String?, so it must handle rows that have none.
   */
  fun <T : Any> getAllByExpiration(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * Takes the contentID collection first, then the same two Longs as getAllByExpiration.
   */
  fun getAllByExpirationIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long
  ): Query<Audiobook>

  fun <T : Any> getAllByExpirationIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * genre is a non-null String column, so every row this read returns has one.
   */
  fun getAllByGenre(value: Long, value_: Long): Query<Audiobook>

  fun <T : Any> getAllByGenre(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * Takes the collection before the Long pair, like the other In reads.
   */
  fun getAllByGenreIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long
  ): Query<Audiobook>

  fun <T : Any> getAllByGenreIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * lastUsedDate is the one date column held as a Long; updateLastUsed is the statement that
   * changes it after add.
   */
  fun getAllByLastUsed(value: Long, value_: Long): Query<Audiobook>

  fun <T : Any> getAllByLastUsed(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  fun getAllByLastUsedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long
  ): Query<Audiobook>

  fun <T : Any> getAllByLastUsedIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * series is nullable in the row, so rows returned here may have no series.
   */
  fun getAllBySeries(value: Long, value_: Long): Query<Audiobook>

  /**
   * The mapper's series parameter is String?, so it must accept null just as expirationDate does.
   */
  fun <T : Any> getAllBySeries(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * Takes the collection plus the Long pair, like getAllBySeries.
   */
  fun getAllBySeriesIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long
  ): Query<Audiobook>

  fun <T : Any> getAllBySeriesIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * title is the last column, so it is also the last parameter of every mapper here.
   */
  fun getAllByTitle(value: Long, value_: Long): Query<Audiobook>

  fun <T : Any> getAllByTitle(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  fun getAllByTitleIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long
  ): Query<Audiobook>

  fun <T : Any> getAllByTitleIn(
    contentID: Collection<String>,
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * Takes two Longs and returns Query<Audiobook>, so with Long keys it matches QueryProvider<Long,
   * Audiobook>, as do the other two-Long reads.
   */
  fun getAllPaged(value: Long, value_: Long): Query<Audiobook>

  fun <T : Any> getAllPaged(
    value: Long,
    value_: Long,
    mapper: (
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
      title: String
    ) -> T
  ): Query<T>

  /**
   * Takes a title String and yields String values, not rows, so it has no mapper overload.
   */
  fun getAllWithTitle(title: String): Query<String>

  /**
   * A Query<Long> with no arguments; nothing is read until it is executed.
   */
  fun lastInsertId(): Query<Long>

  /**
   * Yields String values with no arguments; executeAsOneOrNull returns null instead of throwing
   * when the result is empty.
   */
  fun lastPlayed(): Query<String>

  /**
   * contentID comes last, after the new values. update takes no lastUsedDate or dateAdded, so
   * those two columns cannot receive caller values through it.
   */
  fun update(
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
    contentID: String
  )

  /**
   * lastUsedDate comes before contentID, following the placeholder order; this is the statement
   * that writes the Long lastUsedDate column.
   */
  fun updateLastUsed(lastUsedDate: Long, contentID: String)
}
