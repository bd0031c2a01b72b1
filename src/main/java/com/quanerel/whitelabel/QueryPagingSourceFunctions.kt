@file:JvmName("QueryPagingSourceKt")

package com.quanerel.whitelabel

import androidx.paging.PagingSource
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 *  Creates an offset based [PagingSource] from a count query and a [queryProvider] that takes a limit and an offset.
 */
fun <RowType: Any> QueryPagingSource(
    countQuery: Query<Long>,
    context: CoroutineContext = Dispatchers.IO,
    queryProvider: QueryProvider<Long, RowType>
): PagingSource<Long, RowType> {
    // Both the count query and the page queries run on context, which is Dispatchers.IO
    // unless given.
    return OffsetQueryPagingSource(countQuery, context, queryProvider)
}

/**
 * Creates a Paging 3 [PagingSource] for the given [queryProvider] and [pageBoundariesProvider].
 *
 * This method is appropriate when the key column uniquely identifies position in the query result.
 *
 * @param transacter The [Transacter] to use to instrument the initial queries.
 * @param dispatcher The [CoroutineDispatcher] to use for queries.
 * @param pageBoundariesProvider A function that wraps the query that finds the boundaries of the pagination pool.
 * @param queryProvider A function that wraps the paginating query that finds the data for the current page.
 *
 * @see PagingSource
 * @see Pager
 */
fun <Key : Any, RowType : Any> QueryPagingSource(
    transacter: Transacter,
    dispatcher: CoroutineDispatcher,
    pageBoundariesProvider: BoundaryProvider<Key>,
    queryProvider: QueryProvider<Key, RowType>,
): PagingSource<Key, RowType> {
    // The arguments are passed in a different order because KeyedQueryPagingSource takes
    // queryProvider first.
    return KeyedQueryPagingSource(queryProvider, pageBoundariesProvider, transacter, dispatcher)
}
