/*
 * Holds an audiobook's column values, except dateAdded and lastUsedDate, and binds them to a
 * prepared statement's 19 placeholders in one fixed order. As a (SqlPreparedStatement) -> Unit, it
 * can be passed as the binder of an execute call.
 */
package com.quanerel.whitelabel.shared

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class UpdateBinder(
  private val licenseID: String,
	private val genre: String,
	private val expirationDate: String?,
	private val computedRuntime: Long,
	private val series: String?,
	private val abridgement: String,
	private val chapterized: Boolean,
	private val actualSize: Long,
	private val streetDate: String,
	private val copyright: String,
	private val bisacCodes: String,
	private val narrators: String,
	private val contentDescription: String,
	private val authors: String,
	private val imageURL: String,
	private val publisher: String,
	private val subTitle: String,
	private val title: String,
	private val contentID: String,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    // These positions must match the placeholder order of the SQL it is used with, and contentID
    // comes last at 19.
    statement.bindString(1, licenseID)
		statement.bindString(2, genre)
		statement.bindString(3, expirationDate)
		statement.bindLong(4, computedRuntime)
		statement.bindString(5, series)
		statement.bindString(6, abridgement)
		// true binds 1 and false binds 0, the INTEGER form of the chapterized column.
		statement.bindLong(7, if (chapterized) 1L else 0L)
		statement.bindLong(8, actualSize)
		statement.bindString(9, streetDate)
		statement.bindString(10, copyright)
		statement.bindString(11, bisacCodes)
		statement.bindString(12, narrators)
		statement.bindString(13, contentDescription)
		statement.bindString(14, authors)
		statement.bindString(15, imageURL)
		statement.bindString(16, publisher)
		statement.bindString(17, subTitle)
		statement.bindString(18, title)
		statement.bindString(19, contentID)

  }
}
