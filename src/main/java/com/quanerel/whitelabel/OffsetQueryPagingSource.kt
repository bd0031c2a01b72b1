/*
 * Pages rows by offset: each load reads the total count once and caches it, then asks the query
 * provider for a limit and offset window; the base class watches that query and invalidates the
 * source when results change.
 */
package com.quanerel.whitelabel

import androidx.paging.PagingState
import com.squareup.sqldelight.Query
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

/**
 *  Offset based paging over an SQLDelight count query and a [QueryProvider] that takes a limit and an offset.
 */
internal class OffsetQueryPagingSource<RowType : Any>(
    private val countQuery: Query<Long>,
    private val coroutineContext: CoroutineContext,
    private val queryProvider: QueryProvider<Long,RowType>,
): QueryPagingSource<Long, RowType>() {
    // -1 marks a count that has not been queried yet
    private val cachedCount = AtomicLong(-1L)

    override val jumpingSupported get() = true

    /**
     * Reloads from the anchor position.
     */
    override fun getRefreshKey(state: PagingState<Long, RowType>): Long? = state.anchorPosition?.toLong()

    /**
     * With count 45 and loadSize 20, a refresh keyed 40 is clamped to 25, giving rows 25 to 44,
     * prevKey 5, no nextKey, itemsBefore 25 and itemsAfter 0.
     */
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, RowType> = withContext(coroutineContext) {
        try {
            val tempCount = cachedCount.get()
            val count = if (tempCount == -1L) {
                countQuery.executeAsOne().also(cachedCount::set)
            } else {
                tempCount
            }
            val offset = when (params) {
                is LoadParams.Refresh -> params.key?.coerceIn(0L, max(0L, count - params.loadSize))
                else -> params.key
            } ?: 0L
            // An offset past a non-empty result is rethrown below rather than returned as an
            // error.
            if (count != 0L && offset >= count) throw IndexOutOfBoundsException()
            // A negative prepend key such as 5 - 20 = -15 shrinks the limit to 5 and reads from
            // row 0.
            val currentRange = if (offset < 0L) params.loadSize + offset else params.loadSize
            val listQuery = queryProvider(currentRange.toLong(), max(0L, offset))
            currentQuery = listQuery
            val result = listQuery.executeAsList()

            // Checked after the query, so a change during the load yields Invalid instead of stale
            // rows.
            if (invalid) {
                LoadResult.Invalid<Long, RowType>()
            } else {
                LoadResult.Page(
                    data = result,
                    prevKey = if (offset <= 0L) null else offset - params.loadSize,
                    nextKey = if (offset + params.loadSize < count) offset + params.loadSize else null,
                    itemsBefore = max(0L, offset).toInt(),
                    itemsAfter = max(0L, count - (offset + params.loadSize)).toInt()
                )
            }
        } catch (e: Exception) {
            // IndexOutOfBoundsException is rethrown; any other failure becomes an error result
            if (e is IndexOutOfBoundsException) {
                throw e
            }
            LoadResult.Error<Long, RowType>(e)
        }
    }
}
