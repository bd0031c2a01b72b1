package com.quanerel.whitelabel

import androidx.paging.PagingState
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Wraps the paginating query for one page. For offset paging it takes (limit, offset); for keyed
 * paging (beginInclusive, endExclusive).
 */
typealias QueryProvider<Key, RowType> = (Key, Key) -> Query<RowType>

/**
 * Wraps the query that finds the page boundaries, taking (anchor, limit).
 */
typealias BoundaryProvider<Key> = (anchor: Key?, limit: Long) -> Query<Key>

/**
 * Keyed paging: page i holds the rows from boundary i (inclusive) to boundary i + 1 (exclusive),
 * so the boundaries query ends with the exclusive upper end of the last page. The boundaries are
 * read once, on the first load, in the same transaction as that page.
 */
internal class KeyedQueryPagingSource<Key : Any, RowType : Any>(
    private val queryProvider: QueryProvider<Key, RowType>,
    private val pageBoundariesProvider: BoundaryProvider<Key>,
    private val transacter: Transacter,
    private val dispatcher: CoroutineDispatcher,
) : QueryPagingSource<Key, RowType>() {

    // Null until the first load; later loads reuse it, so the page layout stays fixed for this
    // source's life.
    private var pageBoundaries: List<Key>? = null

    override val jumpingSupported: Boolean get() = false

    override fun getRefreshKey(state: PagingState<Key, RowType>): Key? {
        val boundaries = pageBoundaries ?: return null
        val last = state.pages.lastOrNull() ?: return null
        // The last page starts one boundary before its nextKey, or one after its prevKey. With
        // boundaries [0, 10, 20, 30] and nextKey 20, index 1 gives key 10.
        val keyIndexFromNext = last.nextKey?.let { boundaries.indexOf(it) - 1 }
        val keyIndexFromPrev = last.prevKey?.let { boundaries.indexOf(it) + 1 }
        val keyIndex = keyIndexFromNext ?: keyIndexFromPrev ?: return null
        return boundaries.getOrNull(keyIndex)
    }

    override suspend fun load(params: LoadParams<Key>): LoadResult<Key, RowType> = withContext(dispatcher) {
        try {
            transacter.transactionWithResult {
                val boundaries = pageBoundaries
                    ?: pageBoundariesProvider(params.key, params.loadSize.toLong())
                        .executeAsList()
                        .also { pageBoundaries = it }
                // No key means the first page; with no boundaries the result is an empty, final
                // page.
                val key = params.key ?: boundaries.firstOrNull()
                val keyIndex = if (key == null) -1 else boundaries.indexOf(key)
                val endExclusive = boundaries.getOrNull(keyIndex + 1)
                if (key == null || endExclusive == null) {
                    LoadResult.Page(emptyList(), prevKey = null, nextKey = null)
                } else {
                    val query = queryProvider(key, endExclusive)
                    currentQuery = query
                    // With [0, 10, 20, 30] and key 10, 1 + 2 < 4, so nextKey is 20. From key 20
                    // there is no next page, since 30 only closes it.
                    LoadResult.Page(
                        data = query.executeAsList(),
                        prevKey = boundaries.getOrNull(keyIndex - 1),
                        nextKey = if (keyIndex + 2 < boundaries.size) endExclusive else null
                    )
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
