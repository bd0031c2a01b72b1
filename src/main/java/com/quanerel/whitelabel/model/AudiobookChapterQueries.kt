/*
 * Declares the chapter store's reads, inserts and deletes, keyed by book ID and optionally by part
 * and chapter number. Each read has two forms: one passes every column to a caller's mapper, the
 * other yields AudiobookChapter rows. Because it extends Transacter, callers can wrap
 * deleteForBook and add in one transaction.
 */
package com.quanerel.whitelabel.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithReturn

interface AudiobookChapterQueries : Transacter {
  fun <T : Any> getForBook(audiobookID: String, mapper: (
    audiobookID: String,
    partNumber: Long,
    chapterNumber: Long,
    duration: Long,
    partName: String?,
    chapterName: String?,
    bookName: String?,
    chapterized: Boolean,
    chapterIndex: Int
  ) -> T): Query<T>

  fun getForBook(audiobookID: String): Query<AudiobookChapter>

  fun <T : Any> get(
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
  ): Query<T>

  fun get(
    audiobookID: String,
    partNumber: Long,
    chapterNumber: Long
  ): Query<AudiobookChapter>

  /**
   * Here duration comes after bookName, unlike in the mapper and in AudiobookChapter, so
   * positional arguments must follow this order.
   */
  fun add(
    audiobookId: String,
    partNumber: Long,
    chapterNumber: Long,
    partName: String?,
    chapterName: String?,
    bookName: String?,
    duration: Long,
    chapterized: Boolean,
    chapterIndex: Int
  )

  fun deleteForBook(audiobookID: String)

  fun clear()
}
