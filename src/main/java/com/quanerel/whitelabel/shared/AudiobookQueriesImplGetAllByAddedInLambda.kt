package com.quanerel.whitelabel.shared

import i8.b_2

/**
 * Maps each row to R with the same 21-column layout as the other get lambdas, so a column change
 * must be made in all of them.
 */
public class AudiobookQueriesImplGetAllByAddedInLambda<out R : Any>(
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
   * Columns 5 and 7 may be null; a null in any other column throws.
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
