/*
 * Tests DatabaseHelper against the SQLDelight driver made by the app's Koin platformModule, on a
 * database file deleted before each test so that every test starts empty. setUp builds a private
 * Koin application, takes the driver and logger from it and wraps them in a DatabaseHelper;
 * tearDown closes the driver and then that application. Three fixture books differ in title, first
 * author, genre, series and dates, so each sort order yields its own predictable sequence. Paged
 * queries are checked through the titles extension, which turns one loaded generation into titles
 * with separators in brackets.
 */
package com.quanerel.whitelabel.data

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import org.robolectric.RuntimeEnvironment
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.containsLiveList
import com.quanerel.whitelabel.liveList
import com.quanerel.whitelabel.platformModule
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.AudiobookWithChaptersSerializer
import com.quanerel.whitelabel.model.Authentication
import com.quanerel.whitelabel.model.ContentModel
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseHelperTest {

    /**
     * Created fresh in every setUp and closed in tearDown, so no test reuses another's singles.
     */
    private lateinit var koin: Koin
    private lateinit var driver: SqlDriver
    private lateinit var db: DatabaseHelper

    @Before
    fun setUp() {
        // The driver and logger as the app's platformModule makes them, on a fresh database file.
        RuntimeEnvironment.getApplication().deleteDatabase("QuanerelDb")
        koin = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(platformModule)
        }.koin
        driver = koin.get()
        // The logger is resolved from the same application with this class's name as its
        // parameter.
        db = DatabaseHelper(driver, koin.get { parametersOf("DatabaseHelperTest") }, Dispatchers.IO)
    }

    @After
    fun tearDown() {
        // Releases the connection to the file that the next setUp deletes and recreates.
        driver.close()
        // The module's singles outlive one Koin application unless it is closed.
        koin.close()
    }

    /**
     * Only the fields that the sort and search tests read vary. Every book has "Second Author" as
     * its second author, so only the first author decides the author order. With chapters = 0 the
     * chapter list is empty, which the replacement test relies on.
     */
    private fun book(
        id: String, title: String, author: String, genre: String, series: List<String>?,
        added: String, expires: String, lastUsed: Long, chapters: Int = 2
    ) = ContentModel.AudiobookWithChapters(
        id, "About $title", listOf(author, "Second Author"), "http://127.0.0.1/$id.jpg", "Publisher",
        "", title, series, "Unabridged", true, 1000L, "2020-01-01", "2020", listOf("FIC000000"),
        listOf("Narrator"), "license-$id", added, genre, expires, null, chapters * 1000L, lastUsed
    ).also { book ->
        book.chapters = (1..chapters).map {
            // The third argument is the chapter number (1, 2, 3…) that sortedChapters orders by
            // and chapter(id, 1L, n) looks up.
            AudiobookChapter(id, 1L, it.toLong(), 1000L, null, "Chapter $it", title, false, it - 1)
        }
    }

    /**
     * Added dates put Alpha, Beta, Gamma newest first. Expiry dates 2025, 2028 and 2030 put Alpha,
     * Gamma, Beta soonest first. Last-used times 300, 200 and 100 give Alpha, Gamma, Beta. First
     * authors Adams, Young, Zed give Gamma, Alpha, Beta.
     */
    private val beta = book("b1", "Beta", "Zed", "Mystery", listOf("S2"), "2021-01-01", "2030-01-01", 100L)
    /**
     * Alpha alone has three chapters and the highest last-used time, so it is the last played
     * until b1 is set to 500.
     */
    private val alpha = book("b2", "Alpha", "Young", "Fantasy", listOf("S1"), "2022-01-01", "2025-01-01", 300L, chapters = 3)
    /**
     * Gamma has no series: it reads back as null and comes first in the series sort.
     */
    private val gamma = book("b3", "Gamma", "Adams", "History", null, "2020-01-01", "2028-01-01", 200L)

    /** Collects the first loaded generation of a paged list, separators included, as titles. */
    private suspend fun Flow<PagingData<ContentModel>>.titles(): List<String?> = coroutineScope {
        // Nothing renders the diffs, so the event handler is empty; only the snapshot matters.
        val presenter = object : PagingDataPresenter<ContentModel>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ContentModel>) {}
        }
        val updated = CompletableDeferred<Unit>()
        // Completes on the first page update, when the first generation has loaded; later updates
        // find it already completed.
        presenter.addOnPagesUpdatedListener { updated.complete(Unit) }
        // collectLatest drops an older PagingData as soon as a newer one arrives.
        val job = launch { collectLatest { presenter.collectFrom(it) } }
        // Fails after 10 s if no page ever loads, instead of hanging the test.
        withTimeout(10_000) { updated.await() }
        // Cancelled so that coroutineScope can return; the snapshot keeps what was already loaded.
        job.cancel()
        presenter.snapshot().map {
            when (it) {
                is ContentModel.AudiobookSeparator -> "[${it.title}]"
                is ContentModel.AudiobookWithChapters -> it.title
                // Placeholders appear in the snapshot as null entries.
                null -> null
            }
        }
    }

    @Test
    fun booksWithChaptersAreStoredReadBackCountedAndDeletedWithTheirChapters() = runBlocking {
        // On an empty database both flows emit null rather than failing.
        assertNull(db.lastPlayedAudiobookID().first())
        assertNull(db.audiobook("b1").first())

        db.add(beta)
        val ids = db.add(listOf(alpha, gamma))
        assertEquals(2, ids.size)
        // An update reports the ids of the rows it updated.
        assertEquals(ids, db.update(listOf(alpha, gamma)))

        val read = db.audiobook("b2").first()!!
        assertEquals("Alpha", read.title)
        assertEquals(listOf("Young", "Second Author"), read.authors)
        assertEquals(listOf("S1"), read.series)
        assertEquals(listOf(1L, 2L, 3L), read.sortedChapters().map { it.chapterNumber })
        // Chapters take the book's chapterized flag.
        assertEquals(true, read.chapters.all { it.chapterized })
        assertNull(db.audiobookWithChapters("b3").first()!!.series)
        assertEquals("Chapter 2", db.chapter("b1", 1L, 2L)?.chapterName)

        // Three books came from two add calls. countIn counts only the ids that exist, so "nope"
        // is ignored and the result is 2.
        assertEquals(3L, db.count())
        assertEquals(3L, db.bookCount().first())
        assertEquals(2L, db.countIn(listOf("b1", "b3", "nope")))
        // b2 has the highest last-used time (300 against 200 and 100); setting b1 to 500 makes b1
        // the last played.
        assertEquals("b2", db.lastPlayedAudiobookID().first())
        db.updateLastUsed("b1", 500L)
        assertEquals("b1", db.lastPlayedAudiobookID().first())

        // Deleting b2 also removes its chapters, while b1 keeps both of its own.
        db.delete(listOf("b2"))
        assertNull(db.audiobook("b2").first())
        assertEquals(emptyList<AudiobookChapter>(), db.getChapters("b2"))
        assertEquals(2, db.getChapters("b1").size)
        assertEquals(2L, db.count())
    }

    @Test
    fun replacingABookRefreshesItsObservedChapters() = runBlocking {
        db.add(beta)
        val sizes = Channel<Int>(Channel.UNLIMITED)
        // The unlimited channel keeps every emission until the test receives it, so none is lost
        // between the two checks.
        val job = launch(Dispatchers.IO) { db.chapters("b1").collect { sizes.send(it.size) } }
        // The first emission is the current two chapters.
        assertEquals(2, withTimeout(10_000) { sizes.receive() })
        // Stored again without chapters: the replaced row takes its chapters with it.
        db.add(book("b1", "Beta", "Zed", "Mystery", listOf("S2"), "2021-01-01", "2030-01-01", 100L, chapters = 0))
        // A second emission shows that the observed query ran again after the replacement.
        assertEquals(0, withTimeout(10_000) { sizes.receive() })
        job.cancel()
    }

    @Test
    fun aBookWrittenAsJsonReadsBackWithItsListsAndChapters() {
        val serializer = AudiobookWithChaptersSerializer()
        // A JSON round trip of the three-chapter book must keep its list fields and the chapter
        // numbers in order.
        val read = Json.decodeFromString(serializer, Json.encodeToString(serializer, alpha))
        assertEquals(listOf("Young", "Second Author"), read.authors)
        assertEquals(listOf("Narrator"), read.narrators)
        assertEquals(listOf("S1"), read.series)
        assertEquals(listOf(1L, 2L, 3L), read.chapters.map { it.chapterNumber })
    }

    @Test
    fun searchMatchesTitleAuthorOrGenre() = runBlocking {
        // Patterns are LIKE patterns: "%young%" finds author Young despite the case, and "Myst%"
        // matches genre Mystery from its start.
        db.add(listOf(beta, alpha, gamma))
        assertEquals(listOf("b3"), db.liveSearch("%Gamma%").first())
        assertEquals(listOf("b2"), db.liveSearch("%young%").first())
        assertEquals(listOf("b1"), db.liveSearch("Myst%").first())
        assertEquals(emptyList<String>(), db.liveSearch("%Delta%").first())
        // Looks up by the plain title, with no wildcards.
        assertEquals(listOf("b2"), db.audiobookIdsForTitle("Alpha").first())
    }

    @Test
    fun eachSortOrderPagesTheLibraryWithItsHeaders() = runBlocking {
        db.add(listOf(beta, alpha, gamma))
        // Ten per page exceeds the three books plus their headers, so one load holds the whole
        // list.
        val config = PagingConfig(pageSize = 10, enablePlaceholders = false)
        // Title and author sorts insert a first-letter header before each group, genre inserts the
        // full genre name, and the other sorts insert no headers.
        val expected = mapOf(
            "title" to listOf("[A]", "Alpha", "[B]", "Beta", "[G]", "Gamma"),
            "authors" to listOf("[A]", "Gamma", "[Y]", "Alpha", "[Z]", "Beta"),
            "genre" to listOf("[Fantasy]", "Alpha", "[History]", "Gamma", "[Mystery]", "Beta"),
            "series" to listOf("Gamma", "Alpha", "Beta"),
            "dateAdded" to listOf("Alpha", "Beta", "Gamma"),
            "expirationDate" to listOf("Alpha", "Gamma", "Beta"),
            "lastUsedDate" to listOf("Alpha", "Gamma", "Beta"),
        )
        expected.forEach { (sort, titles) ->
            assertEquals(sort, titles, db.liveList(sort, config).titles())
        }
        // Restricted to b2 and b3, each list loses Beta together with the header that only Beta
        // produced.
        expected.forEach { (sort, titles) ->
            assertEquals(sort, titles.filter { it != "Beta" && it != "[B]" && it != "[Z]" && it != "[Mystery]" },
                db.containsLiveList(sort, listOf("b2", "b3"), config).titles())
        }
        // The filtered list is counted over its own ids: no placeholders for books outside it.
        assertEquals(listOf("Alpha"),
            db.containsLiveList("dateAdded", listOf("b2"), PagingConfig(pageSize = 1, initialLoadSize = 1)).titles())
    }

    @Test
    fun authenticationIsNullUntilOneIsStored() = runBlocking {
        // Emits null until an authentication is stored, and null again after deleteAuthentication.
        assertNull(db.authentication().first())
        val stored = Authentication("account-1", "session-1", null, "Reader")
        db.add(stored)
        assertEquals(stored, db.authentication().first())
        db.deleteAuthentication()
        assertNull(db.authentication().first())
    }
}
