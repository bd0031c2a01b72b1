/*
 * Backs a Paging list of content with the network. On refresh or append it fetches one page of the
 * account's audiobooks in the chosen sort order. Each book becomes a database record with a
 * derived genre, timestamp, license and total duration, and the records are written through the
 * database helper. The next page number is stored in the database as a remote key, written only
 * when the Link header mentions a next page, and read back on the following append. Prepend never
 * fetches, and caught exceptions become MediatorResult.Error instead of propagating.
 */
package com.quanerel.whitelabel.api

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.capitalizeWords
import com.quanerel.whitelabel.model.Audiobook
import com.quanerel.whitelabel.model.ContentModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import timber.log.Timber

@OptIn(ExperimentalPagingApi::class)
class ContentMediator(private val sort: String) : RemoteMediator<Long, ContentModel>(),
    KoinComponent {
    private val context: Context by inject()
    private val networkService: NetworkService by inject()
    private val databaseHelper: DatabaseHelper by inject()

    companion object {
        // Sent to the server as the page size and stored together with the next page number.
        const val PAGE_SIZE: Long = 50L
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Long, ContentModel>
    ): MediatorResult {
        Timber.d("Load Request!!! Type: $loadType")
        Timber.d("Anchor position: ${state.anchorPosition}")
        val apiPage = try {
            when (loadType) {
                LoadType.REFRESH -> 1L
                // Only forward paging exists, so the start of the list is always reported as
                // reached.
                LoadType.PREPEND -> return MediatorResult.Success(true)
                LoadType.APPEND -> {
                    val remoteKey =
                        databaseHelper.getRemoteKey() ?: run {
                            Timber.d("Null remote key from db. Returning end reached!")
                            return MediatorResult.Success(true)
                        }
                    Timber.d("Returning page ${remoteKey.page}")
                    remoteKey.page
                }
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Exception getting audiobooks!")
            return MediatorResult.Error(exception)
        }
        Timber.d("Got page $apiPage")
        try {
            // Authentication is checked before any clearing, so a missing session returns an error
            // and leaves the cached rows untouched.
            val authentication = databaseHelper.authentication().first() ?: run {
                Timber.w("Unauthorized!")
                return MediatorResult.Error(
                    Exception("Unauthorized.")
                )
            }
            // If refreshing, clear DB
            if (loadType == LoadType.REFRESH) {
                databaseHelper.clear()
            }
            // A local snapshot that shrinks as each fetched book is matched, used only to decide
            // insert versus update.
            var current: List<Audiobook> = databaseHelper.audiobooks().first()
            val bis = context.assets.open("bisac.json").bufferedReader()
            // bisac.json must be a flat object of string codes to string names; a parse failure is
            // caught below and returned as an error.
            val jsonBIS = Json.decodeFromJsonElement(
                MapSerializer(String.serializer(), String.serializer()),
                Json.parseToJsonElement(bis.readText())
            )

            val newToDatabase = mutableListOf<ContentModel.AudiobookWithChapters>()
            val updateToDatabase =  mutableListOf<ContentModel.AudiobookWithChapters>()

            // "authors" sorts by authors, "genre" by bisac_codes, and any other value by title,
            // giving a query such as {"title": 1}.
            val sortPath = if (sort == "authors") sort else if (sort == "genre") "bisac_codes" else "title"

            val response = networkService.audioEngineService.getAccountAudiobooksSorted(
                authentication.sessionKey,
                authentication.accountID,
                PAGE_SIZE,
                apiPage,
                "{\"$sortPath\": 1}"
            )

            // A successful response with a null body writes nothing, but the Link header is still
            // checked and can still advance the page.
            response.body()?.apply {
                for (book in this) {
                    val ab = book.audiobook
                    var genre = "Not Specified"
                    // Only the first BISAC code decides the genre
                    for (bisacCode in ab.bisacCodes) {
                        // A mapped value like "A / B" becomes "a, b" before capitalizeWords is
                        // applied.
                        jsonBIS[bisacCode]?.replace(" /", ",")?.lowercase()?.capitalizeWords
                            ?.let {
                                genre = it
                            }
                        // The break runs even when the code has no mapping, so an unknown first
                        // code leaves "Not Specified" and later codes are never tried.
                        break
                    }

                    // Local time with no zone, such as 2000-01-31T13:05:09.
                    val date =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(java.util.Date())
                    val licenseID = if (book.licenses.isNotEmpty()) book.licenses[0].id else ""

                    val chapterDuration = run {
                        var totalDuration = 0L
                        // Chapters of 120 and 300 give a total of 420.
                        for (chapter in ab.chapters) totalDuration += chapter.duration
                        totalDuration
                    }

                    val in_db = ab.forDb(
                        licenseID,
                        date,
                        genre,
                        0,
                        null,
                        chapterDuration
                    )

                    // Split list changed/unchanged
                    if (current.filter { it.contentID == in_db.contentID }.size == 1) {
                        // A book goes to the update list only if exactly one snapshot row matches
                        // and the helper returns a row for its ID; with one match but no row, it
                        // is written nowhere.
                        if (databaseHelper.audiobook(in_db.contentID).firstOrNull() != null) {
                            updateToDatabase.add(in_db)
                        }
                    } else {
                        newToDatabase.add(in_db)
                    }
                    // Removing the ID means a repeat of the same book later in this response finds
                    // no match and is queued as new.
                    current = current.filter { it.contentID != in_db.contentID }
                }

                // Update database
                Timber.d("Inserting ${newToDatabase.size} books")
                databaseHelper.add(newToDatabase)
                databaseHelper.update(updateToDatabase)
            } ?: Timber.w("error ${response.code()}")
            // A failed status returns an error before the Link header is read, so the stored page
            // key is not advanced.
            if (!response.isSuccessful) {
                return MediatorResult.Error(Exception("error ${response.code()}"))
            }

            // Insert new page value in DB
            val linkHeader = response.headers()["Link"]
            return if (linkHeader != null) {
                Timber.d("Link header not null...")
                // Any Link value containing "next" counts; after page 3 the key becomes 4.
                if (linkHeader.contains("next") == true) {
                    Timber.d("Includes next. Updating page to ${apiPage.plus(1L)}")
                    databaseHelper.insertOrUpdatePage(PAGE_SIZE, apiPage.plus(1L))
                    MediatorResult.Success(endOfPaginationReached = false)

                } else {
                    Timber.d("Does not include next. Returning end reached!")
                    MediatorResult.Success(
                        endOfPaginationReached = true
                    )
                }
            } else {
                Timber.d("Link header null!! Returning end reached!")
                MediatorResult.Success(
                    endOfPaginationReached = true
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception getting audiobooks!")
            return MediatorResult.Error(e)
        }
    }
}
