/*
 * Declares a search that takes a query string and yields String rows.
 */
package com.quanerel.whitelabel.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SearchableAudiobookQueries : Transacter {
  fun search(query: String): Query<String>
}
