/*
 * SQLDelight query interface for Authentication rows: get either maps the four columns through a
 * caller lambda or returns Authentication objects, while insert and deleteAll change the table.
 */
package com.quanerel.whitelabel.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AuthenticationQueries : Transacter {
  fun <T : Any> get(mapper: (String, String, String?, String?) -> T): Query<T>

  fun get(): Query<Authentication>

  fun deleteAll()

  fun insert(
    accountID: String,
    sessionKey: String,
    consumerKey: String?,
    displayName: String?
  )
}
