/*
 * Stores and reads audiobooks, their chapters, a single paging key and login data in a SQLDelight
 * database built from the given driver. Writes turn list fields into comma-joined text, and reads
 * split that text back into lists. Chapters live in their own table, so every read that builds an
 * AudiobookWithChapters runs a second query by contentID to attach them. Batch writes are grouped
 * into one transaction each, most run with backgroundDispatcher. Most reads are returned as Flows
 * that emit again when the queried tables change, while a few run once and return the result at
 * once.
 */
package com.quanerel.whitelabel

import com.quanerel.whitelabel.model.Audiobook
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.Authentication
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.model.RemoteKey
import com.quanerel.whitelabel.sqldelight.transactionWithContext
import com.quanerel.whitelabel.sqldelight.transactionWithResultWithContext
import kotlinx.coroutines.CoroutineDispatcher
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import com.squareup.sqldelight.runtime.coroutines.mapToOne
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrDefault
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import co.touchlab.kermit.Logger

/**
 * sqlDriver is used twice: to build dbRef, and directly for the raw rowid lookup in update.
 * backgroundDispatcher goes to the coroutine transactions and to some of the Flow mappers.
 */
class DatabaseHelper(private val sqlDriver: SqlDriver, val log: Logger, private val backgroundDispatcher: CoroutineDispatcher) {

    /**
     * Every query object is reached through this one database instance, which is created once per
     * helper.
     */
    internal val dbRef: QuanerelDb = QuanerelDb.invoke(sqlDriver)

    /**
     * Has no transaction of its own, so it runs inside whatever transaction its caller holds. Each
     * chapter is written with the book's chapterized flag, not the chapter's own.
     */
    private fun add(list: List<AudiobookChapter>, chapterized: Boolean) {
        list.forEach {
            add(it, chapterized)
        }
    }
    /**
     * A null row gives null. The comma-joined columns are split back into lists, and chapters are
     * loaded with a separate synchronous query on the calling thread.
     */
    private fun getChapters(audiobook: Audiobook?): ContentModel.AudiobookWithChapters? {
        return audiobook?.let {
            ContentModel.AudiobookWithChapters(
                it.contentID,
                it.contentDescription,
                it.authors.split(","),
                it.imageURL,
                it.publisher,
                it.subTitle,
                it.title,
                it.series?.split(","),
                it.abridgement,
                it.chapterized,
                it.actualSize,
                it.streetDate,
                it.copyright,
                it.bisacCodes.split(","),
                it.narrators.split(","),
                it.licenseID,
                it.dateAdded,
                it.genre,
                it.expirationDate,
                null,
                it.computedRuntime,
                it.lastUsedDate
            ).also { book ->
                book.chapters = getChapters(it.contentID)
            }
        }
    }
    /**
     * Writes the book row, reads its row id and then writes its chapters, all in one transaction
     * so the book and its chapters are stored together. Lists are joined with commas; for example,
     * authors ["A","B"] are stored as "A,B" and read back as ["A","B"].
     */
    suspend fun add(book: ContentModel.AudiobookWithChapters): Long {
        return dbRef.transactionWithResultWithContext(backgroundDispatcher) {
            dbRef.audiobookQueries.add(
                book.contentID,
                book.lastUsedDate,
                book.licenseID,
                book.dateAdded,
                book.genre,
                book.expirationDate,
                book.computedRuntime,
                book.series?.joinToString(","),
                book.abridgement,
                book.chapterized,
                book.actualSize,
                book.streetDate,
                book.copyright,
                book.bisacCodes.joinToString(","),
                book.narrators.joinToString(","),
                book.contentDescription,
                book.authors.joinToString(","),
                book.imageURL,
                book.publisher,
                book.subTitle,
                book.title,
            )
            // The id must be read here, before any chapter insert, or lastInsertId would give the
            // last chapter's row instead of the book's.
            val id = dbRef.audiobookQueries.lastInsertId().executeAsOne()
            // Chapters get the book's chapterized value passed in explicitly.
            add(book.chapters, book.chapterized)
            id
        }
    }

    /**
     * Inserts every book and its chapters in a single transaction. The returned ids follow the
     * input order, and an empty input returns an empty list.
     */
    suspend fun add(audiobooks: List<ContentModel.AudiobookWithChapters>): List<Long>{
        val ids = mutableListOf<Long>()
        dbRef.transactionWithContext(backgroundDispatcher) {
            audiobooks.forEach { book ->
                dbRef.audiobookQueries.add(
                    book.contentID,
                    book.lastUsedDate,
                    book.licenseID,
                    book.dateAdded,
                    book.genre,
                    book.expirationDate,
                    book.computedRuntime,
                    book.series?.joinToString(","),
                    book.abridgement,
                    book.chapterized,
                    book.actualSize,
                    book.streetDate,
                    book.copyright,
                    book.bisacCodes.joinToString(","),
                    book.narrators.joinToString(","),
                    book.contentDescription,
                    book.authors.joinToString(","),
                    book.imageURL,
                    book.publisher,
                    book.subTitle,
                    book.title,
                )
                // Read straight after the book insert for the same reason as in the single-book
                // add: the chapter inserts below would change it.
                val inserted = dbRef.audiobookQueries.lastInsertId().executeAsOne()
                log.d { "Inserted $inserted" }
                ids.add(inserted)
                book.chapters.forEach {
                    add(it,book.chapterized)
                }
            }
        }
        // The list is filled inside the transaction block and returned only after that block
        // completes.
        return ids
    }

    /**
     * Row mapper for the generated paging queries. Its parameters are in the column order those
     * queries hand over. Each mapped row triggers one extra chapter query, so a page of 20 books
     * runs 20 chapter lookups.
     */
    internal val bookMapper: (
        contentID: String,
        lastUsedDate: Long,
        licenseID: String,
        dateAdded: String,
        genre: String,
        expirationDate: String?,
        computedRuntime: Long,
        series: String?,
        abridgement: String,
        chapterized: Boolean,
        actualSize: Long,
        streetDate: String,
        copyright: String,
        bisacCodes: String,
        narrators: String,
        contentDescription: String,
        authors: String,
        imageURL: String,
        publisher: String,
        subTitle: String,
        title: String) -> ContentModel.AudiobookWithChapters = {
            contentID, lastUsedDate, licenseID, dateAdded, genre, expirationDate, computedRuntime, series, abridgement, chapterized, actualSize,
            streetDate, copyright, bisacCodes, narrators, contentDescription, authors, imageURL, publisher, subTitle, title
        ->
        ContentModel.AudiobookWithChapters(
            contentID,
            contentDescription,
            authors.split(","),
            imageURL,
            publisher,
            subTitle,
            title,
            series?.split(","),
            abridgement,
            chapterized,
            actualSize,
            streetDate,
            copyright,
            bisacCodes.split(","),
            narrators.split(","),
            licenseID,
            dateAdded,
            genre,
            expirationDate,
            null,
            computedRuntime,
            lastUsedDate
        ).also { book ->
            book.chapters = getChapters(contentID)
            // The log runs after chapters are attached, so the count shown is the stored chapter
            // count.
            log.d { "Mapped book ${book.title} with ${book.chapters.size} chapters!" }
        }
    }

    /**
     * Runs synchronously and returns an empty list when the book has no chapters.
     */
    fun getChapters(contentId: String): List<AudiobookChapter> {
        return dbRef.audiobookChapterQueries.getForBook(contentId).executeAsList()
    }

    /**
     * Empties the paging key, chapters and books together in one transaction, so paging starts
     * over along with the data.
     */
    fun clear(){
        dbRef.transaction {
            dbRef.remoteKeyQueries.clear()
            dbRef.audiobookChapterQueries.clear()
            dbRef.audiobookQueries.clear()
        }
    }

    fun clearRemoteKey() {
        dbRef.transaction {
            dbRef.remoteKeyQueries.clear()
        }
    }

    /**
     * The first call stores both page and pageSize. Later calls change only page, so
     * insertOrUpdatePage(20, 1) followed by insertOrUpdatePage(50, 2) leaves page 2 with pageSize
     * 20.
     */
    fun insertOrUpdatePage(pageSize:Long, page: Long) {
        dbRef.transaction {
            if (getRemoteKey() == null) {
                dbRef.remoteKeyQueries.set(
                    page, pageSize
                )
            } else {
                dbRef.remoteKeyQueries.update(
                  page,
                )
            }
        }
    }

    /**
     * Returns null when no key is stored. executeAsOneOrNull throws if the query yields more than
     * one row.
     */
    fun getRemoteKey(): RemoteKey? {
        return dbRef.transactionWithResult {
            dbRef.remoteKeyQueries.get().executeAsOneOrNull()
        }
    }
    /**
     * Writes both fields through the same set query that insertOrUpdatePage uses for the first
     * page.
     */
    fun put(remoteKey: RemoteKey) {
        dbRef.transaction {
            dbRef.remoteKeyQueries.set(
                remoteKey.page,
                remoteKey.pageSize
            )
        }
    }

    /**
     * Has no transaction; batch callers supply one. The chapterized argument is stored in place of
     * chapter.chapterized.
     */
    fun add(chapter: AudiobookChapter, chapterized: Boolean) {
        dbRef.audiobookChapterQueries.add(
            chapter.audiobookID,
            chapter.partNumber,
            chapter.chapterNumber,
            chapter.partName,
            chapter.chapterName,
            chapter.bookName,
            chapter.duration,
            chapterized,
            chapter.chapterIndex
        )
    }

    /**
     * Updates each existing book by contentID and replaces its chapters, all in one transaction.
     * The ids list holds each book's rowid, or 0 when no row has that contentID.
     */
    suspend fun update(audiobooks: List<ContentModel.AudiobookWithChapters>): List<Long>{
        val ids = mutableListOf<Long>()
        dbRef.transactionWithContext(backgroundDispatcher) {
            audiobooks.forEach { book ->
                dbRef.audiobookQueries.update(
                    book.licenseID,
                    book.genre,
                    book.expirationDate,
                    book.computedRuntime,
                    book.series?.joinToString(","),
                    book.abridgement,
                    book.chapterized,
                    book.actualSize,
                    book.streetDate,
                    book.copyright,
                    book.bisacCodes.joinToString(","),
                    book.narrators.joinToString(","),
                    book.contentDescription,
                    book.authors.joinToString(","),
                    book.imageURL,
                    book.publisher,
                    book.subTitle,
                    book.title,
                    book.contentID,
                )
                // The updated row's own id: an UPDATE leaves last_insert_rowid() unchanged.
                val updated = sqlDriver.executeQuery(null, "SELECT rowid FROM audiobook WHERE contentID = ?", 1) {
                    // Binds contentID to the single placeholder; the 1 passed to executeQuery is
                    // that parameter count.
                    bindString(1, book.contentID)
                }.use { if (it.next()) it.getLong(0)!! else 0L }
                // A logged 0 means the contentID matched no stored row, so the update changed
                // nothing.
                log.d { "Updated $updated" }
                ids.add(updated)
                // Old chapters are deleted before the new ones are added, so re-saving a book
                // neither duplicates chapters nor keeps ones no longer in its list.
                dbRef.audiobookChapterQueries.deleteForBook(book.contentID)
                book.chapters.forEach {
                    add(it,book.chapterized)
                }
            }
        }
        return ids
    }

    /**
     * Runs as a single insert with no transaction.
     */
    fun add(authentication: Authentication) {
        dbRef.authenticationQueries.insert(
            authentication.accountID,
            authentication.sessionKey,
            authentication.consumerKey,
            authentication.displayName
        )
    }

    /**
     * Emits again whenever the authentication query's data changes, and emits null while nothing
     * is stored.
     */
    fun authentication(): Flow<Authentication?> {
        return dbRef
            .authenticationQueries
            .get()
            .asFlow()
            .mapToOneOrNull()
    }

    /**
     * Emits 0 when the count query returns no row.
     */
    fun bookCount(): Flow<Long> {
        return dbRef
            .audiobookQueries
            .count()
            .asFlow()
            .mapToOneOrDefault(0L)
    }

    /**
     * Every id is deleted in one transaction; an empty list does nothing.
     */
    suspend fun delete(contentIds: List<String>) {
        dbRef.transactionWithContext(backgroundDispatcher) {
            contentIds.forEach {
                dbRef.audiobookQueries.delete(it)
            }
        }
    }

    /**
     * Emits the raw rows without chapters, mapped on backgroundDispatcher.
     */
    fun audiobooks() = dbRef.audiobookQueries
        .getAll()
        .asFlow()
        .mapToList(backgroundDispatcher)

    /**
     * The query takes pageSize before page. Each emission rebuilds the whole page and runs one
     * chapter query per book.
     */
    fun audiobooksByTitle(page: Long, pageSize: Long) = dbRef.audiobookQueries
        .getAllByTitle(pageSize, page)
        .asFlow()
        .mapToList(backgroundDispatcher).map { books ->
            books.map {
                // Same conversion as getChapters(Audiobook?), written out inline.
                ContentModel.AudiobookWithChapters(
                    it.contentID,
                    it.contentDescription,
                    it.authors.split(","),
                    it.imageURL,
                    it.publisher,
                    it.subTitle,
                    it.title,
                    it.series?.split(","),
                    it.abridgement,
                    it.chapterized,
                    it.actualSize,
                    it.streetDate,
                    it.copyright,
                    it.bisacCodes.split(","),
                    it.narrators.split(","),
                    it.licenseID,
                    it.dateAdded,
                    it.genre,
                    it.expirationDate,
                    null,
                    it.computedRuntime,
                    it.lastUsedDate
                ).also { book ->
                    book.chapters = getChapters(it.contentID)
                }
            }
        }

    /**
     * Emits null while no book with this id exists. Chapters come from getChapters(Audiobook?).
     */
    fun audiobook(contentId: String): Flow<ContentModel.AudiobookWithChapters?> = dbRef.audiobookQueries.get(
            contentId,
        )
        .asFlow()
        .mapToOneOrNull()
        .map { book ->
            getChapters(book)
    }

    /**
     * Emits null while no book with this id exists.
     */
    fun audiobookWithChapters(contentId: String): Flow<ContentModel.AudiobookWithChapters?> {
        // Unlike audiobook(), the row mapping runs on backgroundDispatcher, and chapters are
        // fetched with the contentId parameter rather than the row's own id.
        return dbRef.audiobookQueries.get(
            contentId,
        )
            .asFlow()
            .mapToOneOrNull(backgroundDispatcher)
            .map { book ->
                book?.let {
                    // Splits the comma-joined columns back into lists, as in the other read paths.
                    ContentModel.AudiobookWithChapters(
                        it.contentID,
                        it.contentDescription,
                        it.authors.split(","),
                        it.imageURL,
                        it.publisher,
                        it.subTitle,
                        it.title,
                        it.series?.split(","),
                        it.abridgement,
                        it.chapterized,
                        it.actualSize,
                        it.streetDate,
                        it.copyright,
                        it.bisacCodes.split(","),
                        it.narrators.split(","),
                        it.licenseID,
                        it.dateAdded,
                        it.genre,
                        it.expirationDate,
                        null,
                        it.computedRuntime,
                        it.lastUsedDate
                    ).also { book ->
                        book.chapters = getChapters(contentId)
                    }
                }
            }
    }

    /**
     * Returns the Query itself rather than a Flow, so the caller decides whether to run it once or
     * observe it. Rows go through bookMapper.
     */
    fun audiobooksQueryByTitle(page: Long, pageSize: Long) = dbRef.audiobookQueries
        .getAllByTitle(pageSize, page, bookMapper)

    /**
     * Same as audiobooksQueryByTitle, but only books whose contentID is in ids are counted.
     */
    fun audiobooksQueryByTitleIn(ids: List<String>, page: Long, pageSize: Long) = dbRef.audiobookQueries
        .getAllByTitleIn(ids, pageSize, page, bookMapper)


    /**
     * Runs immediately; the query takes the date first and the id second.
     */
    fun updateLastUsed(contentId: String, lastUsedDate: Long) = dbRef.audiobookQueries
        .updateLastUsed(lastUsedDate, contentId)

    /**
     * Drops every field except contentID from each row.
     */
    fun audiobookIds(): Flow<List<String>> = dbRef.audiobookQueries
        .getAll()
        .asFlow()
        .mapToList()
        .map { items ->
            items.map { it.contentID }
        }

    /**
     * Emits the query's rows as they are, with no extra mapping.
     */
    fun audiobookIdsForTitle(title: String): Flow<List<String>> = dbRef.audiobookQueries
        .getAllWithTitle(title)
        .asFlow()
        .mapToList()

    /**
     * Unlike add(chapter, chapterized), each chapter keeps its own chapterized value. All chapters
     * are inserted in one transaction.
     */
    suspend fun addChapters(chapters: List<AudiobookChapter>) {
        dbRef.transactionWithContext(backgroundDispatcher) {
            chapters.forEach {
                dbRef.audiobookChapterQueries.add(
                    it.audiobookID,
                    it.partNumber,
                    it.chapterNumber,
                    it.partName,
                    it.chapterName,
                    it.bookName,
                    it.duration,
                    it.chapterized,
                    it.chapterIndex
                )
            }
        }
    }

    /**
     * Deletes one book row with no transaction of its own.
     */
    fun delete(contentId: String) {
        dbRef.audiobookQueries.delete(contentId)
    }

    /**
     * Removes every stored authentication row.
     */
    fun deleteAuthentication() {
        dbRef.authenticationQueries.deleteAll()
    }

    /**
     * Runs two separate statements with no transaction, and leaves the paging key untouched,
     * unlike clear().
     */
    fun deleteAllAudiobooks() {
        dbRef.audiobookQueries.clear()
        dbRef.audiobookChapterQueries.clear()
    }

    /**
     * The log is attached with also when the Flow is built, so it runs once per call, not once per
     * emitted result.
     */
    fun liveSearch(search: String) = dbRef
        .searchableAudiobookQueries
        .search(search)
        .asFlow()
        .also{log.d { "Searching for $search..."}}
        .mapToList()

    /**
     * Emits a book's chapters again whenever the chapter query's data changes.
     */
    fun chapters(contentId: String) = dbRef.audiobookChapterQueries
        .getForBook(contentId)
        .asFlow()
        .mapToList()

    /**
     * Runs synchronously and returns null when no chapter matches the book, part and chapter
     * given.
     */
    fun chapter(contentId: String, part: Long, chapter: Long) = dbRef.audiobookChapterQueries
        .get(contentId, part, chapter)
        .executeAsOneOrNull()

    /**
     * Returns the unexecuted count query so a caller can observe or run it.
     */
    fun countQuery() = dbRef.audiobookQueries.count()

    /**
     * Runs the count immediately; executeAsOne expects exactly one result row.
     */
    fun count() = dbRef.audiobookQueries.count().executeAsOne()

    /**
     * Counts only books whose contentID is in ids.
     */
    fun countIn(ids:List<String>) = dbRef.audiobookQueries.countIn(ids).executeAsOne()

    /**
     * Null when no audiobook is stored.
     */
    fun lastPlayedAudiobookID() = dbRef
        .audiobookQueries.lastPlayed().asFlow().mapToOneOrNull()

}
