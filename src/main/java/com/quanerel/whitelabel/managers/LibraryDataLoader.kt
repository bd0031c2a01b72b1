/*
 * Syncs the local audiobook library with the account's remote audiobook list. loadUserData pages
 * through the remote list 100 items at a time and turns each item into a database record with a
 * genre, license id, timestamp and total duration. It then adds books it has not seen or updates
 * books already stored. Books left in the local snapshot after paging are deleted from the
 * database and the download engine, but only if no fetch error was recorded. A loading flag stops
 * overlapping loads, and the listener receives the collected events at the end.
 */
package com.quanerel.whitelabel.managers

import android.content.Context
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.api.NetworkService
import com.quanerel.whitelabel.capitalizeWords
import com.quanerel.whitelabel.managers.busses.UnauthorizedAPIBus
import com.quanerel.whitelabel.model.Audiobook
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.model.WhiteLabelEvent
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadRequest
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

open class LibraryDataLoader(
    val context: Context,
    val audiobookPlaybackHelper: AudiobookPlaybackHelper
) : CoroutineScope, KoinComponent {

    /**
     * Each access builds a fresh SupervisorJob on the IO dispatcher, so coroutines launched here
     * share no parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = (SupervisorJob() + Dispatchers.IO)

    /**
     * An empty events list means no fetch failure was recorded.
     */
    interface LoadProgressListener {
        fun loadComplete(events: List<WhiteLabelEvent>)
    }

    internal val networkService: NetworkService by inject()
    internal val databaseHelper: DatabaseHelper by inject()

    /**
     * Set before a load starts, and cleared on the unauthenticated return and after the listener
     * is notified.
     */
    private var loading = false

    /**
     * Database rows go first, then one DELETE request per book is sent to the download engine;
     * when AudioEngine.instance is null, no requests are sent. Playback stops only when exactly
     * one removed book matches the current content id.
     */
    private suspend fun deleteRemovedBooks(booksToRemove: List<Audiobook>) {
        databaseHelper.delete(booksToRemove.map { it.contentID })
        booksToRemove.forEach {
            AudioEngine.instance?.downloadEngine?.submit(
                DownloadRequest(
                    contentId = it.contentID,
                    licenseId = it.licenseID,
                    action = DownloadRequest.Action.DELETE
                )
            )
        }
        audiobookPlaybackHelper.currentContent()?.let { currentContent ->
            if (booksToRemove.filter { it.contentID == currentContent.id }.size == 1) {
                audiobookPlaybackHelper.stop()
            }
        }
    }

    /**
     * Builds an ascending sort document for the given field; an unknown key such as "date" falls
     * back to the title sort.
     */
    private fun sortString(sort: String): String {
        return when (sort) {
            "title" -> "{\"title\":1}"
            "authors" -> "{\"authors\":1}"
            "series" -> "{\"series\":1}"
            else -> "{\"title\":1}"
        }
    }

    /**
     * Returns quietly when there is no stored authentication or session key.
     */
    open suspend fun loadPurchases() {

        // Load authentication
        val auth = databaseHelper.authentication().first() ?: return
        val sessionKey = auth.sessionKey ?: return

        val libraryResponse = networkService.audioEngineService.getAccountPurchases(sessionKey, auth.accountID)
        if (libraryResponse.isSuccessful) {
            val library = libraryResponse.body()
        }
    }

    open fun loadUserData(sort: String, listener: LoadProgressListener) {

        // Checked and set on the caller's thread before launch, so a second call during a load
        // returns at once.
        if (loading) return

        loading = true

        launch {

            Timber.d("Loading user data...")

            val events = mutableListOf<WhiteLabelEvent>()

            // Load authentication
            val auth = databaseHelper.authentication().first()

            // Without authentication, signals the unauthorized bus, reports an empty event list
            // and clears the flag.
            if (auth == null) {
                UnauthorizedAPIBus.send(true)
                listener.loadComplete(events)
                loading = false
                return@launch
            }

            // Load current library data
            var currentBooks = databaseHelper.audiobooks().first()

            // Load bisac codes
            val bisacCodes = Json.decodeFromJsonElement(
                MapSerializer(String.serializer(), String.serializer()),
                Json.parseToJsonElement(context.assets.open("bisac.json").bufferedReader().readText())
            )

            var page = 1
            // Size of the last page received; another page is requested while pages come back full
            var count = 0
            // Each page holds up to 100 books; 250 books take pages 1 to 3 with counts 100, 100
            // and 50.
            do {

                val booksToAdd = mutableListOf<ContentModel.AudiobookWithChapters>()
                val booksToUpdate = mutableListOf<ContentModel.AudiobookWithChapters>()

                val response = try {
                    networkService.audioEngineService.getAccountAudiobooks(
                        sessionKey = auth.sessionKey,
                        account = auth.accountID,
                        pageSize = 100,
                        page = page.toLong(),
                        sort = sortString(sort)
                    )
                } catch (e: Exception) {
                    Timber.e(e, "Exception getting audiobooks!")
                    events.add(
                        WhiteLabelEvent(
                            code = WhiteLabelEvent.Code.CONTENT_FETCH_FAILED,
                            expected = true,
                            message = e.toString()
                        )
                    )
                    // A thrown request ends paging, and its event also blocks the deletion step.
                    break
                }

                val body = response.body()

                // A null body ends paging through count 0. An event is recorded only for codes
                // other than 200, so a 200 response with no body stops silently and deletion still
                // runs.
                if (body == null) {
                    Timber.e("error ${response.code()}")
                    count = 0
                    if (response.code() != 200) {
                        events.add(
                            WhiteLabelEvent(
                                code = WhiteLabelEvent.Code.CONTENT_FETCH_FAILED,
                                expected = true,
                                message = "Error: ${response.message()}"
                            )
                        )
                    }
                } else {

                    count = body.size
                    Timber.d("Got $count audiobooks! Processing...")

                    body.forEach { item ->

                        val audiobook = item.audiobook

                        var genre = context.getString(R.string.genre_not_specified)
                        audiobook.bisacCodes
                            .mapNotNull {
                                // The first BISAC code found in the asset map gives the genre,
                                // with " /" turned into ","; for example "FICTION / Thrillers"
                                // becomes "FICTION, Thrillers" before lowercasing and
                                // capitalizeWords.
                                bisacCodes[it]?.replace(" /", ",")
                            }
                            .firstOrNull()
                            ?.let {
                                genre = it.lowercase().capitalizeWords
                            }

                        // Uses the device's default time zone and adds no zone suffix.
                        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        val dateString: String = formatter.format(Date())

                        // Only the first license is stored; a book with no licenses gets an empty
                        // id.
                        val licenseId = if (item.licenses.isNotEmpty()) {
                            item.licenses[0].id
                        } else {
                            ""
                        }

                        // Sums the chapter durations; chapters of 600 and 900 give 1500.
                        var duration = 0L
                        audiobook.chapters.forEach { chapter ->
                            duration += chapter.duration
                        }

                        val processedBook = audiobook.forDb(licenseId, dateString, genre, 0, null, duration)

                        // Update the book if it already exists, otherwise add it
                        if (currentBooks.filter { it.contentID == processedBook.contentID }.size == 1) {
                            val book = databaseHelper.audiobook(processedBook.contentID).firstOrNull()
                            if (book != null) {
                                booksToUpdate.add(processedBook)
                            }
                        } else {
                            booksToAdd.add(processedBook)
                        }
                        // Dropping the id leaves only books missing from the server, which are
                        // deleted later; a repeated id in the response then counts as new.
                        currentBooks = currentBooks.filter { it.contentID != processedBook.contentID }
                    }

                    Timber.d("Adding ${booksToAdd.size} books!")
                    // Each page's adds and updates are written before the next page is requested.
                    databaseHelper.add(booksToAdd)
                    Timber.d("Updating ${booksToUpdate.size} books!")
                    val updated = databaseHelper.update(booksToUpdate)
                    Timber.d("Updated $updated books!")
                }
                page++
            } while (count == 100)

            // Skipping deletion after an error keeps books that were never fetched from being
            // removed.
            if (events.isEmpty()) {
                Timber.d("Removing ${currentBooks.size} books!")
                deleteRemovedBooks(currentBooks)
            }

            listener.loadComplete(events)

            loading = false
        }
    }
}
