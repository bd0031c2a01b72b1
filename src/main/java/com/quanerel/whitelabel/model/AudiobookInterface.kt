/*
 * Adds audiobook metadata to ContentInterface. License, expiration, product, chapter, genre,
 * date-added and runtime fields are mutable; the rest are read-only.
 */
package com.quanerel.whitelabel.model

interface AudiobookInterface: ContentInterface {
  val abridgement: String
  val actualSize: Long
  val streetDate: String
  val copyright: String
  val bisac_codes: Array<String>
  val narrators: Array<String>
  val series: List<String>
  var licenseID: String
  var expirationDate: String
  var productID: String
  val chapterized: Boolean
  var chapters: List<AudiobookChapter>
  var genre: String
  var dateAdded: String
  var computedRuntime: Long
}
