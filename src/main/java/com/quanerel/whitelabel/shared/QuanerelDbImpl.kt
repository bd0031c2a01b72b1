/*
 * Builds the database object by handing each query class this instance and the same SqlDriver, so
 * each can reach the others' query lists through database. Schema creates all five tables on a
 * fresh database, one execute at a time, in the order the calls are nested.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.QuanerelDb
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class QuanerelDbImpl(
  driver: SqlDriver
) : TransacterImpl(driver), QuanerelDb {
  override val audiobookQueries: AudiobookQueriesImpl = AudiobookQueriesImpl(this, driver)

  override val audiobookChapterQueries: AudiobookChapterQueriesImpl =
      AudiobookChapterQueriesImpl(this, driver)

  override val authenticationQueries: AuthenticationQueriesImpl = AuthenticationQueriesImpl(this,
      driver)

  override val remoteKeyQueries: RemoteKeyQueriesImpl = RemoteKeyQueriesImpl(this, driver)

  override val searchableAudiobookQueries: SearchableAudiobookQueriesImpl =
      SearchableAudiobookQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    // The driver compares this number with the stored database version to decide between create
    // and migrate.
    override val version: Int
      get() = 1

    // Each .also runs the next CREATE only after the previous one returns, so a statement that
    // throws stops the rest.
    override fun create(driver: SqlDriver) =
    driver.execute(null, """
        |CREATE TABLE remoteKey (
        |    page INTEGER NOT NULL,
        |    pageSize INTEGER NOT NULL,
        |    PRIMARY KEY(page),
        |    UNIQUE(page, pageSize)
        |)
        """.trimMargin(), 0)
      .also {
          // partNumber and chapterNumber default to -1, so two unnumbered chapters of the same
          // book both become (id, -1, -1) and the second is rejected. The foreign key may name
          // audiobook before that table exists, because SQLite resolves the parent only when rows
          // are written. Its cascades apply only while foreign key enforcement is on.
          driver.execute(null, """
        |CREATE TABLE audiobookChapter (
        |    audiobookID TEXT NOT NULL,
        |    partNumber INTEGER NOT NULL DEFAULT -1,
        |    chapterNumber INTEGER NOT NULL DEFAULT -1,
        |    duration INTEGER NOT NULL DEFAULT 0,
        |    partName TEXT,
        |    chapterName TEXT,
        |    bookName TEXT,
        |    chapterized INTEGER NOT NULL DEFAULT 0,
        |    chapterIndex INTEGER NOT NULL,
        |    UNIQUE(audiobookID, partNumber, chapterNumber),
        |    FOREIGN KEY(audiobookID) REFERENCES audiobook(contentID) ON UPDATE CASCADE ON DELETE CASCADE
        |)
        """.trimMargin(), 0)
          .also {
              // The accountID primary key is what lets insert's INSERT OR REPLACE keep one row per
              // account.
              driver.execute(null, """
        |CREATE TABLE authentication (
        |    accountID TEXT NOT NULL,
        |    sessionKey TEXT NOT NULL,
        |    consumerKey TEXT DEFAULT NULL,
        |    displayName TEXT DEFAULT NULL,
        |    PRIMARY KEY(accountID)
        |)
        """.trimMargin(), 0)
                .also {
                    // chapterized holds 0 or 1, the form UpdateBinder writes.
                    driver.execute(null, """
        |CREATE TABLE audiobook (
        |        contentID TEXT NOT NULL,
        |        lastUsedDate INTEGER NOT NULL,
        |        licenseID TEXT NOT NULL,
        |        dateAdded TEXT NOT NULL,
        |        genre TEXT NOT NULL,
        |        expirationDate TEXT,
        |        computedRuntime INTEGER NOT NULL,
        |        series TEXT,
        |        abridgement TEXT NOT NULL,
        |        chapterized INTEGER NOT NULL,
        |        actualSize INTEGER NOT NULL,
        |        streetDate TEXT NOT NULL,
        |        copyright TEXT NOT NULL,
        |        bisacCodes TEXT NOT NULL,
        |        narrators TEXT NOT NULL,
        |        contentDescription TEXT NOT NULL,
        |        authors TEXT NOT NULL,
        |        imageURL TEXT NOT NULL,
        |        publisher TEXT NOT NULL,
        |        subTitle TEXT NOT NULL,
        |        title TEXT NOT NULL,
        |        PRIMARY KEY(contentID)
        |)
        """.trimMargin(), 0)
                        .also {
                            // content=Audiobook makes an external-content FTS4 index. Column
                            // values are read from the audiobook row with the same rowid, but the
                            // index changes only through writes to searchableAudiobook. IF NOT
                            // EXISTS lets this run where the table is already present.
                            driver.execute(null, """
        |CREATE VIRTUAL TABLE IF NOT EXISTS searchableAudiobook
        |USING FTS4( contentID TEXT NOT NULL,
        |            title TEXT NOT NULL,
        |            authors TEXT NOT NULL,
        |            genre TEXT,
        |            contentDescription TEXT NOT NULL,
        |            content=Audiobook,
        |            )
        """.trimMargin(), 0)
                        }
              }
          }
      }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ) {
    }
  }
}
