/*
 * Base for paging sources that follow one SQLDelight query: assigning currentQuery moves the
 * listener to it, and a result change invalidates the source, which detaches the listener.
 */
package com.quanerel.whitelabel

import androidx.paging.PagingSource
import com.squareup.sqldelight.Query
import kotlin.properties.Delegates

abstract class QueryPagingSource<Key: Any, RowType: Any>: PagingSource<Key, RowType>(), Query.Listener {
    protected var currentQuery: Query<out RowType>? by Delegates.observable(null) { _, oldValue, newValue ->
        oldValue?.removeListener(this)
        newValue?.addListener(this)
    }

    init {
        registerInvalidatedCallback {
            currentQuery?.removeListener(this)
            currentQuery = null
        }
    }

    override fun queryResultsChanged() = invalidate()
}
