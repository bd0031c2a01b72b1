/*
 * Builds paged, sorted lists of audiobooks from the local database and inserts header separators
 * between groups, and also keeps a push device token in default shared preferences. Both list
 * functions pick a QueryPagingSource from the sort key, wrap it in a Pager and then map each
 * PagingData to add ContentModel.AudiobookSeparator items. containsLiveList limits the rows to a
 * given id list, while liveList covers the whole table. The three token functions share one
 * preference key, so a save, read or delete by any of them affects the others.
 */
package com.quanerel.whitelabel

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.model.ContentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Returns a paged flow of only the audiobooks whose ids are in ids, ordered by sort. The Pager
 * factory lambda runs again whenever a paging source is invalidated, so each refresh builds a
 * fresh QueryPagingSource for the same sort and ids. The result is typed as ContentModel so that
 * book rows and separator rows can share one list.
 */
fun DatabaseHelper.containsLiveList(
    sort: String,
    ids: List<String>,
    pagingConfig: PagingConfig
): Flow<PagingData<ContentModel>> =
    Pager(pagingConfig) {
        // Every branch counts with countIn(ids) and runs both the count and the page queries on
        // Dispatchers.IO. Only the ordering query differs. "lastUsedDate" has no branch of its own
        // here, so it and any unknown key both reach the else branch, which orders by last use.
        when (sort) {
            "title" -> QueryPagingSource(
                countQuery = dbRef.audiobookQueries.countIn(ids),
                context = Dispatchers.IO,
                queryProvider = { limit, offset -> // Keep limit and offset for paging
                    dbRef.audiobookQueries.getAllByTitleIn(ids, limit, offset, mapper = bookMapper)
                })
            "dateAdded" -> QueryPagingSource(
                countQuery = dbRef.audiobookQueries.countIn(ids),
                context = Dispatchers.IO,
                queryProvider = { limit, offset -> // Keep limit and offset for paging
                    dbRef.audiobookQueries.getAllByAddedIn(
                        ids,
                        limit,
                        offset,
                        mapper = bookMapper
                    )
                })
            "genre" -> QueryPagingSource(
                countQuery = dbRef.audiobookQueries.countIn(ids),
                context = Dispatchers.IO,
                queryProvider = { limit, offset -> // Keep limit and offset for paging
                    dbRef.audiobookQueries.getAllByGenreIn(
                        ids,
                        limit,
                        offset,
                        mapper = bookMapper
                    )
                })
            "series" -> QueryPagingSource(
                countQuery = dbRef.audiobookQueries.countIn(ids),
                context = Dispatchers.IO,
                queryProvider = { limit, offset -> // Keep limit and offset for paging
                    dbRef.audiobookQueries.getAllBySeriesIn(
                        ids,
                        limit,
                        offset,
                        mapper = bookMapper
                    )
                })
            "authors" -> QueryPagingSource(
                countQuery = dbRef.audiobookQueries.countIn(ids),
                context = Dispatchers.IO,
                queryProvider = { limit, offset -> // Keep limit and offset for paging
                    dbRef.audiobookQueries.getAllByAuthorIn(
                        ids,
                        limit,
                        offset,
                        mapper = bookMapper
                    )
                })
            "expirationDate" -> QueryPagingSource(
                countQuery = dbRef.audiobookQueries.countIn(ids),
                context = Dispatchers.IO,
                queryProvider = { limit, offset -> // Keep limit and offset for paging
                    dbRef.audiobookQueries.getAllByExpirationIn(
                        ids,
                        limit,
                        offset,
                        mapper = bookMapper
                    )
                })

            // Any other sort falls back to last used ordering
            else -> QueryPagingSource(
                countQuery = dbRef.audiobookQueries.countIn(ids),
                context = Dispatchers.IO,
                queryProvider = { limit, offset -> // Keep limit and offset for paging
                    dbRef.audiobookQueries.getAllByLastUsedIn(
                        ids,
                        limit,
                        offset,
                        mapper = bookMapper
                    )
                })
        }
    }.flow.map { pagingData ->
        pagingData.insertSeparators { before: ContentModel.AudiobookWithChapters?, after: ContentModel.AudiobookWithChapters? ->
            if (after == null) {
                // end of list
                return@insertSeparators null
            } else {
                // At the top of the list a header is emitted before the first book for the grouped
                // sorts. For example, with sort "title" and a first title "dune", the label is
                // "D". The authors and title branches call first() on a list and a string, so they
                // expect at least one author with a non-empty name and a non-empty title.
                // Otherwise first() throws NoSuchElementException.
                if (before == null) {
                    // beginning of list
                    when (sort) {
                        "authors" -> ContentModel.AudiobookSeparator(label = after.authors.first().first().uppercaseChar().toString())
                        "title" -> ContentModel.AudiobookSeparator(label = after.title.first().uppercaseChar().toString())
                        "genre" -> ContentModel.AudiobookSeparator(label = after.genre)
                        else -> null
                    }

                } else {
                    // between items
                    when (sort) {
                        "authors" -> if (before.authors.first().first() != after.authors.first().first()) {
                            // Compares only the first character of each book's first author. For
                            // example, "Brown" followed by "Carter" gives 'B' != 'C', so a
                            // separator labelled "C" goes between them.
                            ContentModel.AudiobookSeparator(label = after.authors.first().first().uppercaseChar().toString())
                        } else {
                            // Two neighbours whose first authors start with the same character
                            // stay in the same group, so no item is inserted.
                            null
                        }

                        "title" -> if (before.title.first() != after.title.first()) {
                            // For example, "Atlas" followed by "Beloved" gives 'A' != 'B', so a
                            // "B" header is inserted. The label is uppercased, but the comparison
                            // uses the raw first characters.
                            ContentModel.AudiobookSeparator(label = after.title.first().uppercaseChar().toString())
                        } else {
                            null
                        }

                        "genre" -> if ((before.genre != after.genre)) {
                            // For genre, the whole genre string is the label. A separator appears
                            // each time the genre differs from the previous book's genre, so each
                            // run of equal neighbouring genres gets one header.
                            ContentModel.AudiobookSeparator(label = after.genre)
                        } else {
                            null
                        }
                        // No separators for date added & last used
                        else -> null
                    }
                }
            }
        }
    }

/**
 * Returns a paged flow of every audiobook in the table, ordered by sort, with the same separator
 * rules as containsLiveList. Unlike containsLiveList, it has an explicit "lastUsedDate" branch.
 * Unknown keys fall back to getAllPaged rather than to last-used ordering.
 */
fun DatabaseHelper.liveList(
    sort: String,
    pagingConfig: PagingConfig
): Flow<PagingData<ContentModel>> {
    // Logs once per call. A new call builds a new Pager and flow, so repeated calls show up here.
    Timber.tag("DatabaseHelper").d("liveList() called!")

    // Each source counts the whole table with count(), unlike the id-filtered countIn used in
    // containsLiveList. The flow property is taken right away, so pager holds the unmapped flow.
    val pager =
        Pager(pagingConfig) {
            // Each branch logs the limit and offset on every page load before it runs the ordered
            // query. This shows which slice the paging library asked for during scrolling and
            // refreshes.
            when (sort) {
                "authors" -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllByAuthor(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })

                "title" -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllByTitle(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })

                "series" -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllBySeries(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })

                "genre" -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllByGenre(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })

                "expirationDate" -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllByExpiration(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })

                "dateAdded" -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllByAdded(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })
                "lastUsedDate" -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllByLastUsed(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })
                /*
                 Ordering the same way as AudiobookQueries.getAllPaged() for consistency in the absence of a specified sorting option
                 */
                else -> QueryPagingSource(
                    countQuery = dbRef.audiobookQueries.count(),
                    context = Dispatchers.IO,
                    queryProvider = { limit, offset ->
                        Timber.d("Querying database with limit $limit and offset $offset")
                        dbRef.audiobookQueries.getAllPaged(
                            limit,
                            offset,
                            mapper = bookMapper
                        )
                    })
            }
        }.flow

    // The separator pass is applied to each PagingData the flow emits. A trailing null for after
    // marks the end of the loaded list, and no separator is added after the last book.
    return pager.map { pagingData ->
        pagingData.insertSeparators { before: ContentModel.AudiobookWithChapters?, after: ContentModel.AudiobookWithChapters? ->
            if (after == null) {
                // end of list
                return@insertSeparators null
            } else {
                // Same first-row headers as containsLiveList. For "authors" the label is the
                // uppercased first letter of the first author's name, for example "M" for
                // "morrison". For "genre" it is the full genre text. Every other sort gets no
                // leading header.
                if (before == null) {
                    // beginning of list
                    when (sort) {
                        "authors" -> ContentModel.AudiobookSeparator(label = after.authors.first().first().uppercaseChar().toString())
                        "title" -> ContentModel.AudiobookSeparator(label = after.title.first().uppercaseChar().toString())
                        "genre" -> ContentModel.AudiobookSeparator(label = after.genre)
                        else -> null
                    }

                } else {
                    // between items
                    when (sort) {
                        "authors" -> if (before.authors.first().first() != after.authors.first().first()) {
                            // A new header appears only when the first character of the first
                            // author changes between adjacent books. Adjacent books with the same
                            // starting character share the header above them.
                            ContentModel.AudiobookSeparator(label = after.authors.first().first().uppercaseChar().toString())
                        } else {
                            null
                        }

                        "title" -> if (before.title.first() != after.title.first()) {
                            // The title check compares raw first characters and labels with the
                            // uppercased character of the following book.
                            ContentModel.AudiobookSeparator(label = after.title.first().uppercaseChar().toString())
                        } else {
                            null
                        }

                        "genre" -> if ((before.genre != after.genre)) {
                            // Genres are compared as whole strings. A header is inserted between
                            // two adjacent books only when their genre strings are not equal.
                            ContentModel.AudiobookSeparator(label = after.genre)
                        } else {
                            null
                        }
                        // No separators for date added & last used
                        else -> null
                    }
                }
            }
        }
    }
}

/**
 * Reads the token stored under "FCMDeviceToken". The result is null when nothing was saved or when
 * deletePushDeviceToken removed it. The DatabaseHelper receiver is not used; only the context's
 * default preferences are read.
 */
fun DatabaseHelper.lastPushDeviceToken(context: Context): String? {
    val sp = PreferenceManager.getDefaultSharedPreferences(context)
    return sp.getString("FCMDeviceToken", null)
}

/**
 * Removes the key so that later reads return null. apply() commits in memory at once and writes to
 * disk in the background, so a read right after sees the removal.
 */
fun DatabaseHelper.deletePushDeviceToken(context: Context) {
    val sp = PreferenceManager.getDefaultSharedPreferences(context)
    sp.edit().remove("FCMDeviceToken").apply()
}

/**
 * Overwrites any earlier token under the same key, so only the latest value is kept. Like the
 * delete, apply() returns without waiting for the disk write to finish.
 */
fun DatabaseHelper.savePushDeviceToken(context: Context, deviceToken: String) {
    val sp = PreferenceManager.getDefaultSharedPreferences(context)
    sp.edit().putString("FCMDeviceToken", deviceToken).apply()
}
