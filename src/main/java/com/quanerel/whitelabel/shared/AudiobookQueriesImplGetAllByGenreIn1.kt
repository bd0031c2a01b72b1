package com.quanerel.whitelabel.shared

import i8.b_2

/**
 * Row mapper for the genre-in query, with the same layout as the single-genre one. Columns 0 to 20
 * map one to one onto the parameters, so both queries must select columns in the same order.
 */
private class AudiobookQueriesImplGetAllByGenreIn1(
  private val `mapper`: (
    contentID: String,
    sequence: Long,
    licenseID: String,
    dateAdded: String,
    genre: String,
    series: String?,
    duration: Long,
    language: String?,
    abridgement: String,
    isAvailable: Boolean,
    position: Long,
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
  ) -> Any?,
) : Function1<b_2, Any?> {
  /**
   * Columns 5 and 7 are read without !! and may be null; a null in any other column throws. Column
   * 9 compares against 1L, so only the value 1 yields true.
   */
  public override fun invoke(cursor: b_2): Any? = mapper(
    cursor.e(0)!!,
    cursor.H(1)!!,
    cursor.e(2)!!,
    cursor.e(3)!!,
    cursor.e(4)!!,
    cursor.e(5),
    cursor.H(6)!!,
    cursor.e(7),
    cursor.e(8)!!,
    cursor.H(9)!! == 1L,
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
    cursor.e(20)!!,
  )
}
