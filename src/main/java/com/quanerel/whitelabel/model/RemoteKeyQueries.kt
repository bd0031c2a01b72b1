/*
 * Declares stored queries for one paging position, a page and a page size, that can run inside
 * Transacter transactions.
 */
package com.quanerel.whitelabel.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface RemoteKeyQueries : Transacter {
  /**
   * Each row's page and pageSize go through mapper to build a T.
   */
  fun <T : Any> get(mapper: (page: Long, pageSize: Long) -> T): Query<T>

  fun get(): Query<RemoteKey>

  fun set(page: Long, pageSize: Long)

  fun update(page: Long)

  fun clear()
}
