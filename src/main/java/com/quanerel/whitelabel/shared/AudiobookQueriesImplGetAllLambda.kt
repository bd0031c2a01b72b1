package com.quanerel.whitelabel.shared

import i8.b_2

/**
 * Maps each result row to R with the same column layout as the single-row get, so any column
 * change must be applied to both.
 */
public class AudiobookQueriesImplGetAllLambda<out R : Any>(
  public val mapper: (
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
  ) -> R,
) : (b_2) -> R {
  /**
   * Any null in a non-null column throws here instead of yielding a partial row.
   */
  override fun invoke(cursor: b_2): R = mapper(
    cursor.e(0)!!,
    cursor.H(1)!!,
    cursor.e(2)!!,
    cursor.e(3)!!,
    cursor.e(4)!!,
    cursor.e(5),
    cursor.H(6)!!,
    cursor.e(7),
    cursor.e(8)!!,
    cursor.H(9)!!.let { it == 1L },
    cursor.H(10)!!,
    cursor.e(11)!!,
    cursor.e(12)!!,
    cursor.e(13)!!,
    cursor.e(14)!!,
    cursor.e(15)!!,
    cursor.e(16)!!,
    cursor.e(17)!!,
    cursor.e(18)!!,
    cursor.e(19)!!,
    cursor.e(20)!!
  )
}
