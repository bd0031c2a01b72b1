/*
 * Stores a paging position, page and pageSize, in the remoteKey table. get reads it through a
 * Query registered in the get list. set, update and clear each write and then notify that list so
 * observers re-run get.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.RemoteKey
import com.quanerel.whitelabel.model.RemoteKeyQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class RemoteKeyQueriesImpl(
  private val database: QuanerelDbImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), RemoteKeyQueries {
  internal val get: MutableList<Query<*>> = mutableListOf()

  /**
   * LIMIT 1 yields at most one row, and with an empty table the query has no result.
   */
  override fun <T : Any> get(mapper: (Long, Long) -> T): Query<T> = Query(-1899892919, get, driver,
      "RemoteKey.sq", "get", "SELECT * FROM remoteKey LIMIT 1") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!
    )
  }

  override fun get(): Query<RemoteKey> = get { page, pageSize ->
    RemoteKey(
      page,
      pageSize
    )
  }

  override fun set(page: Long, pageSize: Long) {
    // page is the primary key, so setting an existing page replaces its pageSize.
    driver.execute(-1899881387, """
        |INSERT OR REPLACE INTO remoteKey(page, pageSize)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindLong(1, page)
          bindLong(2, pageSize)
        }
    notifyQueries(-1899881387) { database.remoteKeyQueries.get }
  }

  override fun update(page: Long) {
    // There is no WHERE clause, so every row takes the new page. For example, set(3, 20) followed
    // by update(4) leaves (4, 20).
    driver.execute(-220336138, """UPDATE remoteKey SET page = ?""", 1) {
          bindLong(1, page)
        }
    notifyQueries(-220336138) { database.remoteKeyQueries.get }
  }

  override fun clear() {
    driver.execute(-439491200, """DELETE FROM remoteKey""", 0)
    notifyQueries(-439491200) { database.remoteKeyQueries.get }
  }
}
