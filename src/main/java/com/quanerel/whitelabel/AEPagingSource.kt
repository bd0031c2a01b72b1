/*
 * Pages ContentModel rows out of the database by offset, where a key is the row offset of a page's
 * first item. The total row count is read once from DatabaseHelper and cached. Each load turns its
 * key into a limit and an offset for the query that queryProvider builds, and records that query
 * as currentQuery. Each page reports the items before and after it so the pager can place it and
 * jump.
 */
package com.quanerel.whitelabel

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.quanerel.whitelabel.model.ContentModel
import com.squareup.sqldelight.Query
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

private class AEPagingSource(
    private val databaseHelper: DatabaseHelper,
    private val queryProvider: (limit: Long, offset: Long) -> Query<ContentModel>
) : QueryPagingSource<Long, ContentModel>() {
    /**
     * -1 means the count has not been read yet, and the first load fills it in.
     */
    private val cachedCount = AtomicLong(-1L)

    override val jumpingSupported: Boolean
        get() = true

    override fun getRefreshKey(state: PagingState<Long, ContentModel>): Long? {
        // Clamps the anchor to the last row index. With no anchor the refresh starts at 0; an
        // anchor of 120 with 100 rows gives 99.
        return minOf(state.anchorPosition?.toLong() ?: 0L, databaseHelper.count() - 1)
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, ContentModel> {
        return try {
            var count = cachedCount.get()
            if (count == -1L) {
                count = databaseHelper.count()

                cachedCount.set(count)
            }

            val loadSize = params.loadSize.toLong()
            val key = when (params) {
                // Upper bound stays non-negative so fewer rows than one page still load
                is LoadParams.Refresh -> params.key?.coerceIn(0L, maxOf(0L, count - loadSize))
                is LoadParams.Prepend -> params.key - loadSize
                else -> params.key
            } ?: 0L

            Timber.d("Key is $key")

            // The catch below rethrows this exception instead of turning it into an error result.
            if (count != 0L && key >= count) {
                throw IndexOutOfBoundsException()
            }

            // A prepend past the start makes the key negative, so the page shrinks: key -5 with
            // loadSize 20 loads 15 rows from offset 0.
            val size = if (key < 0) loadSize + key else loadSize

            Timber.d("Load size is $size")

            val query = queryProvider(size, maxOf(0L, key))
            currentQuery = query

            val result = query.executeAsList()

            if (result.isNotEmpty() && result.first() is ContentModel.AudiobookWithChapters && result.last() is ContentModel.AudiobookWithChapters) {
                Timber.d("First is ${(result.first() as ContentModel.AudiobookWithChapters).title} and last is ${(result.last() as ContentModel.AudiobookWithChapters).title}")
            }

            val nextKey = if ((loadSize + key) < count) key + loadSize else null

            Timber.d("Next key being set to $nextKey")

            // If the source was invalidated during the query, this returns Invalid so the pager
            // drops the result.
            if (invalid) {
                LoadResult.Invalid()
            } else {
                LoadResult.Page(
                    data = result,
                    prevKey = if (key > 0) key else null,
                    nextKey = nextKey,
                    itemsBefore = maxOf(0L, key).toInt(),
                    itemsAfter = maxOf(0L, count - (key + loadSize)).toInt()
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception!")
            if (e is IndexOutOfBoundsException) {
                throw e
            } else {
                LoadResult.Error(e)
            }
        }
    }
}
