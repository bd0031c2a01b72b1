/*
 * Reads and writes the authentication table through the shared SqlDriver. get builds a Query that
 * is registered in the get list and maps each row for the caller. insert and deleteAll run their
 * SQL directly, then call notifyQueries on that same list so live get queries re-read.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Authentication
import com.quanerel.whitelabel.model.AuthenticationQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class AuthenticationQueriesImpl(
  private val database: QuanerelDbImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AuthenticationQueries {
  /**
   * Holds the Query objects built by get, so writes can notify their listeners.
   */
  internal val get: MutableList<Query<*>> = mutableListOf()

  /**
   * SELECT * returns columns in table order: accountID, sessionKey, consumerKey, displayName. The
   * first two are NOT NULL, hence the !!.
   */
  override fun <T : Any> get(mapper: (String, String, String?, String?) -> T): Query<T> = Query(72105206,
      get, driver, "Authentication.sq", "get", "SELECT * FROM authentication") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  override fun get(): Query<Authentication> = get { accountID, sessionKey, consumerKey,
      displayName ->
    Authentication(
      accountID,
      sessionKey,
      consumerKey,
      displayName
    )
  }

  override fun insert(
    accountID: String,
    sessionKey: String,
    consumerKey: String?,
    displayName: String?
  ) {
    // INSERT OR REPLACE works on the accountID primary key, so inserting an existing accountID
    // replaces its row.
    driver.execute(668184857, """
        |INSERT OR REPLACE INTO authentication(accountID, sessionKey, consumerKey, displayName)
        |VALUES(?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(1, accountID)
          bindString(2, sessionKey)
          bindString(3, consumerKey)
          bindString(4, displayName)
        }
    notifyQueries(668184857) { database.authenticationQueries.get }
  }

  override fun deleteAll() {
    driver.execute(-1252520554, """DELETE FROM authentication""", 0)
    notifyQueries(-1252520554) { database.authenticationQueries.get }
  }
}
