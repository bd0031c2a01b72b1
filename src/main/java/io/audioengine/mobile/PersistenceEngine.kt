/*
 * Keeps audiobook content rows, per-chapter rows and per-content download roots in three SQLite
 * tables through an injected BriteDatabase. Reads come back as Rx Observables that emit again
 * whenever the queried table changes. Chapter rows are keyed by contentId together with part and
 * chapter number. put(Content) upserts the content row and then registers its chapters in one
 * transaction. Each chapter insert ignores conflicts, and an existing row is updated from only the
 * chapter's non-empty fields. Some methods block on a query's first emission (getContent by
 * status, setNewAudioRoot, hasAudioRoot), so they run synchronously on the caller's thread.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase

import org.koin.core.component.inject
import rx.Observable

import timber.log.Timber

import java.io.File

class PersistenceEngine : AEKoinComponent() {

  /**
   * Resolved lazily by Koin; the init block touches it first, so injection happens when the engine
   * is constructed.
   */
  private val db: com.squareup.sqlbrite.BriteDatabase by inject()

  init {
    db.setLoggingEnabled(false)
  }

  fun put(content: Content): Long {
    // CONFLICT_REPLACE replaces a conflicting content row, and insert returns -1 when the write
    // fails.
    return db.insert("content", buildUpdate(content), SQLiteDatabase.CONFLICT_REPLACE)
        .also {
          // Chapters are registered only after a successful content write, and only when there are
          // some.
          if (it != -1L && !content.chapters.isEmpty()) {
            // We have a new piece of content that needs chapters registered also
            put(content.id, content.chapters)
          }
        }
  }

  @Throws(SQLiteConstraintException::class)
  fun put(contentId: String, chapter: Chapter): Long {
    // CONFLICT_IGNORE returns -1 when a constraint already holds this row, which sends control to
    // the update path; the method still returns -1 in that case.
    val rows = db.insert("chapters", buildInsert(contentId, chapter), SQLiteDatabase.CONFLICT_IGNORE)
    // We have the table entry
    if (rows == -1L) {
      // The update values come from buildUpdate, which leaves out downloadStatus and any empty
      // field, so a re-put never resets a stored chapter's status.
      update(contentId, chapter)
    }
    return rows
  }

  @Throws(SQLiteConstraintException::class)
  fun put(contentId: String, chapters: List<Chapter>) {
    val transaction = db.newTransaction()
    try {
      // Runs inside one transaction, so the chapters are committed together; if a put throws,
      // markSuccessful is skipped and nothing is committed.
      chapters.forEach { put(contentId, it) }
      transaction.markSuccessful()
    } finally {
      // end() commits only if markSuccessful ran; otherwise every chapter insert and update above
      // is rolled back.
      transaction.end()
    }
  }

  fun update(contentId: String, chapter: Chapter) {
    // The affected-row count from the three-argument overload is discarded.
    update(contentId, chapter, buildUpdate(contentId, chapter))
  }

  /**
   * Returns the number of chapter rows changed, which is 0 when the contentId, part and chapter
   * triple matches nothing.
   */
  fun update(contentId: String, chapter: Chapter, values: ContentValues): Int {
    return db.update(
        "chapters",
        values,
        "contentId = ? AND partNumber = ? AND chapterNumber = ?",
        *arrayOf(contentId, "${chapter.part}", "${chapter.chapter}")
    )
  }

  /**
   * Applies the same values to each listed chapter, so either all of them change or none do.
   */
  fun update(contentId: String, chapters: List<Chapter>, values: ContentValues) {
    val transaction = db.newTransaction()
    try {
      chapters.forEach { ch ->
        val args = arrayOf(contentId, "${ch.part}", "${ch.chapter}")
        val query = "contentId = ? AND partNumber = ? AND chapterNumber = ?"
        db.update("chapters", values, query, *args)
      }
      transaction.markSuccessful()
    } finally {
      // Closing the transaction ends it, and without markSuccessful the updates are not committed.
      transaction.close()
    }
  }

  fun getContent(downloadStatus: DownloadStatus): Observable<List<String>> {
    Timber.d("Getting content list for status %s", downloadStatus)
    // Emits every distinct contentId, then keeps those whose aggregate status equals
    // downloadStatus. Each id costs one blocking status query, and this repeats on every change to
    // the chapters table.
    return db.createQuery("chapters", "SELECT contentId FROM chapters GROUP BY contentId")
        .mapToList(DatabaseHelper.CONTENT_ID_MAPPER)
        .flatMap { t: List<String> ->
          Observable.just(t.filter { status(it).toBlocking().first() == downloadStatus })
        }
  }

  fun getContent(contentId: String): Observable<Content> {
    // Emits null when no content row exists.
    return db.createQuery("content", "SELECT * FROM content WHERE contentId = ?", contentId)
        .mapToOneOrDefault(DatabaseHelper.CONTENT_MAPPER, null)
  }

  fun getChapter(contentId: String, part: Int?, chapter: Int?): Observable<Chapter> {
    // A null part or chapter throws before the query is even created.
    return db.createQuery(
        "chapters",
        "SELECT * FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
        *arrayOf(contentId, part!!.toString(), chapter!!.toString())
    ).mapToOneOrDefault(DatabaseHelper.CHAPTER_MAPPER, null)
  }

  fun chapterByLocation(location: String): Observable<Chapter> {
    // location is used as a LIKE pattern, so any % or _ in it acts as a wildcard, and ASCII
    // letters match regardless of case.
    return db.createQuery("chapters", "SELECT * FROM chapters WHERE path LIKE ?", location)
        .mapToOneOrDefault(DatabaseHelper.CHAPTER_MAPPER, null)
  }

  /**
   * Chapters are ordered by part number, then by chapter number within the part.
   */
  fun getChapters(contentId: String): Observable<List<Chapter>> {
    return db.createQuery(
        "chapters",
        "SELECT * FROM chapters WHERE contentId = ? ORDER BY partNumber ASC, chapterNumber ASC",
        contentId
    ).mapToList(DatabaseHelper.CHAPTER_MAPPER)
  }

  fun getChapters(status: DownloadStatus): Observable<List<Chapter>> {
    // The status is matched by its string form, just as buildInsert stores it.
    return db.createQuery("chapters", "SELECT * FROM chapters WHERE downloadStatus = ?", "$status")
        .mapToList(DatabaseHelper.CHAPTER_MAPPER)
  }

  /**
   * Touches every chapter of the content and returns how many rows changed.
   */
  fun updateChapters(content: Content, values: ContentValues): Int = db.update(
      "chapters",
      values,
      SQLiteDatabase.CONFLICT_FAIL,
      "contentId = ?",
      *arrayOf(content.id)
  )

  fun updateAllChapters(values: ContentValues) {
    // A null where clause updates every chapter row.
    db.update("chapters", values, null)
  }

  fun v3Chapters(): Observable<List<Chapter>> {
    // Picks downloaded chapters whose path starts with "http"; LIKE ignores ASCII case here.
    return db.createQuery("chapters", "SELECT * FROM chapters WHERE downloadStatus = 'DOWNLOADED' AND path LIKE 'http%'")
        .mapToList(DatabaseHelper.CHAPTER_MAPPER)
  }

  fun clear() {
    // "_id NOT NULL" matches every row with an id, which empties both tables while the audio table
    // is left untouched.
    db.delete("chapters", "_id NOT NULL")
    db.delete("content", "_id NOT NULL")
  }

  /**
   * Returns the number of chapter rows removed, which is 0 or more.
   */
  fun delete(contentId: String, part: Int, chapter: Int): Int {
    return db.delete(
        "chapters",
        "contentId = ? AND partNumber = ? AND chapterNumber = ?",
        *arrayOf(contentId, "$part", "$chapter")
    )
  }

  fun size(contentId: String): Observable<Long> {
    // A missing row maps to a Content that carries only the id. A positive size gets 16 added per
    // whole 20480. For example, 40960 gives 40960 + 2*16 = 40992, and 30000 gives 30000 + 1*16 =
    // 30016 through integer division. A zero or negative size gives 0.
    return db.createQuery("content", "SELECT * FROM content WHERE contentId = ?", contentId)
        .mapToOneOrDefault(DatabaseHelper.CONTENT_MAPPER, Content(id = contentId))
        .map { if (it.size > 0L) (it.size) + (it.size / 20480 * 16) else 0L }
  }

  fun size(contentId: String, part: Int?, chapter: Int?): Observable<Long> {
    // Emits 0 when no matching chapter row exists; a null part or chapter throws.
    return db.createQuery(
        "chapters",
        "SELECT size FROM chapters" +
            " WHERE contentId" +
            " = ? AND partNumber" +
            " = ? AND chapterNumber" +
            " = ?",
        *arrayOf(contentId, part!!.toString(), chapter!!.toString())
    ).mapToOneOrDefault(LongCountMapper(), 0L)
  }

  fun duration(contentId: String): Observable<Long> {
    // Reads duration across all of the content's chapters and emits 0 when there are none.
    return db.createQuery(
        "chapters",
        "SELECT duration FROM chapters" +
            " WHERE contentId" +
            " = ?",
        contentId
    ).mapToOneOrDefault(LongCountMapper(), 0L)
  }

  fun downloadedDuration(contentId: String): Observable<Long> {
    // Counts only chapters whose status is DOWNLOADED.
    return db.createQuery(
        "chapters",
        "SELECT duration FROM chapters" +
            " WHERE contentId" +
            " = ? AND downloadStatus = ?",
        *arrayOf(contentId, "${DownloadStatus.DOWNLOADED}")
    ).mapToOneOrDefault(LongCountMapper(), 0L)
  }

  /**
   * Unlike size(), a null part or chapter becomes the string "null" here. That matches no row, so
   * the result is 0 instead of an exception.
   */
  fun duration(contentId: String, part: Int?, chapter: Int?): Observable<Long> {
    return db.createQuery(
        "chapters",
        "SELECT duration FROM chapters" +
            " WHERE contentId" +
            " = ? AND partNumber" +
            " = ? AND chapterNumber = ?",
        *arrayOf(contentId, "$part", "$chapter")
    ).mapToOneOrDefault(LongCountMapper(), 0L)
  }

  /**
   * DISTINCT yields one row per status present; ChapterDownloadStatusMapper folds them into one
   * value, and no chapters gives NOT_DOWNLOADED.
   */
  fun status(contentId: String): Observable<DownloadStatus> {
    return db.createQuery(
        "chapters",
        "SELECT DISTINCT downloadStatus FROM chapters WHERE contentId = ?",
        contentId
    ).mapToOneOrDefault(ChapterDownloadStatusMapper(), DownloadStatus.NOT_DOWNLOADED)
  }

  fun status(contentId: String, chapter: Chapter): Observable<DownloadStatus> {
    // Emits NOT_DOWNLOADED when this chapter has no row.
    return db.createQuery(
        "chapters",
        "SELECT downloadStatus FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
        *arrayOf(contentId, "${chapter.part}", "${chapter.chapter}")
    ).mapToOneOrDefault(ChapterDownloadStatusMapper(), DownloadStatus.NOT_DOWNLOADED)
  }

  /**
   * Deletes the audio root first, then the chapters, and then the content row. Only the count of
   * deleted content rows is returned.
   */
  fun delete(content: Content): Int {
    deleteAudioRoot(content.id)
    db.delete("chapters", "contentId = ?", *arrayOf(content.id))
    return db.delete("content", "contentId = ?", *arrayOf(content.id))
  }

  /**
   * Every chapter not already DOWNLOADED goes back to NOT_DOWNLOADED, whatever status it had, and
   * finished chapters keep theirs.
   */
  fun resetAllDownloadStatus() {
    val values = ContentValues().apply {
      put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
    }
    db.update(
        "chapters",
        values,
        "downloadStatus != ?",
        *arrayOf(DownloadStatus.DOWNLOADED.name)
    )
  }

  /**
   * Same reset as above, limited to a single content.
   */
  fun resetDownloadStatus(contentId: String) {
    val values = ContentValues().apply {
      put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
    }
    db.update(
        "chapters",
        values,
        "contentId = ? AND downloadStatus != ?",
        *arrayOf(contentId, DownloadStatus.DOWNLOADED.name)
    )
  }

  /**
   * Unlike the other resets, this one also clears a DOWNLOADED chapter.
   */
  fun resetDownloadStatus(contentId: String, partNumber: Int, chapterNumber: Int) {
    val values = ContentValues().apply {
      put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
    }
    db.update(
        "chapters",
        values,
        "contentId = ? AND partNumber = ? AND chapterNumber = ?",
        *arrayOf(contentId, "$partNumber", "$chapterNumber")
    )
  }

  fun getPercentageOfTotalSize(
    contentId: String,
    part: Int?,
    chapter: Int?,
  ): Observable<Float> {
    // zipWith pairs emissions in order, giving a fraction of total duration. For example, 900 of
    // 3600 gives 0.25. When the total is 0 the division gives Infinity, or NaN if the chapter's
    // duration is also 0.
    return duration(contentId).zipWith(duration(contentId, part, chapter)) { total, block ->
      block.toFloat() / total
    }
  }

  fun getDownloadedPercentage(contentId: String): Observable<Float> {
    // Gives a value from 0 to 100, for example 1800 of 3600 gives 50.0; a total of 0 gives 0 so no
    // division happens.
    return downloadedDuration(contentId).zipWith(duration(contentId)) { partialSize, totalSize ->
      if (totalSize == 0L) 0f else partialSize.toFloat() / totalSize * 100
    }
  }

  fun deleteAudioRoot(contentId: String) {
    Timber.d("Deleting audio root for %s", contentId)
    db.delete("audio", "contentId = ?", contentId)
  }

  fun setCurrentAudioRoot(contentId: String, root: String) {
    Timber.d("Setting current audio root to %s.", root)
    // Make sure the stored root ends with a path separator
    val correctPath =
      root.takeIf { it.endsWith(File.separator) } ?: "${root}${File.separator}"
    val values = ContentValues().apply {
      put("contentId", contentId)
      put("downloadRoot", correctPath)
    }
    // REPLACE overwrites any conflicting audio row. For example, "/data/books" is stored as
    // "/data/books/" on Unix-like systems.
    db.insert("audio", values, SQLiteDatabase.CONFLICT_REPLACE)
  }

  fun setNewAudioRoot(contentId: String, root: String) {
    Timber.d("Setting new audio root to %s.", root)
    // Blocks on the current root only so it can be logged.
    Timber.d("With current %s", getAudioRoot(contentId).toBlocking().first())
    val correctPath =
      root.takeIf { it.endsWith(File.separator) } ?: "${root}${File.separator}"
    val values = ContentValues().apply {
      put("newDownloadRoot", correctPath)
    }
    // Updates an existing audio row only; without one, nothing is stored.
    db.update("audio", values, "contentId = ?", contentId)
  }

  fun getCorruptAudio(): Observable<AudioRoot> {
    Timber.d("Getting corrupt audio...")
    // take(1) reads a single snapshot so the stream completes instead of watching the table. Each
    // root is emitted separately, and only those with a new location pass the filter.
    return db.createQuery("audio", "SELECT * FROM audio")
        .mapToList(DatabaseHelper.AUDIO_ROOT_MAPPER)
        .take(1)
        .flatMapIterable {
          Timber.d("Got list of %d locations", it.size)
          it
        }
        .filter { audioRoot ->
          Timber.d("Checking location %s", audioRoot)
          audioRoot.newLocation != null
        }
  }

  fun getAudioRoot(contentId: String): Observable<String> {
    // Emits null when the content has no audio row.
    return db.createQuery(
        "audio",
        "SELECT downloadRoot FROM audio WHERE contentId = ?",
        contentId
    ).mapToOneOrDefault(DatabaseHelper.STRING_MAPPER, null)
  }

  fun hasAudioRoot(contentId: String): Boolean {
    val query =
      "SELECT * FROM audio WHERE contentId = ?"
    // The mapper's value is never used; it only shows whether a row came back.
    val results = db.createQuery("audio", query, contentId)
        .mapToOneOrDefault(DatabaseHelper.CONTENT_ID_MAPPER, null)
    // True only when a row is found for the content id.
    return results
        .toBlocking()
        .first() != null
  }

  /**
   * Null or empty strings and zero numbers are skipped, so a partial chapter cannot blank stored
   * columns. A null contentId leaves that column out.
   */
  fun buildUpdate(contentId: String?, chapter: Chapter): ContentValues {
    return DatabaseHelper.ChapterBuilder().apply {
      contentId?.let { contentId(it) }
      partNumber(chapter.part)
      chapterNumber(chapter.chapter)

      if (!chapter.url.isNullOrEmpty()) {
        url(chapter.url!!)
      }
      if (chapter.duration != 0L) {
        duration(chapter.duration)
      }

      if (chapter.size != 0L) {
        size(chapter.size)
      }

      if (!chapter.key.isNullOrEmpty()) {
        key(chapter.key!!)
      }
      if (!chapter.playlistToken.isNullOrEmpty()) {
        playlistToken(chapter.playlistToken!!)
      }
    }.build()
  }

  /**
   * Every content field is written as it is, with no empty-value checks.
   */
  fun buildUpdate(content: Content): ContentValues = DatabaseHelper.ContentBuilder().apply {
    contentId(content.id)
    title(content.title)
    subTitle(content.subTitle)
    description(content.description)
    coverUrl(content.coverUrl)
    abridgement(content.abridgement)
    publisher(content.publisher)
    language(content.language)
    size(content.size)
    runtime(content.runtime)
    copyright(content.copyright)
    commonCore(content.commonCore)
    chapterized(content.chapterized)
    gradeLevel(content.gradeLevel)
    sampleUrl(content.sampleUrl)
    series(content.series)
    aquisitionStatus(content.titleAcquisitionStatus)
    streetDate(content.streetDate)
    timesBestSellerDate(content.timesBestsellerDate)
    metadataSignature(content.metadataSig)
  }.build()

  /**
   * Unlike buildUpdate, duration and size are written even when 0, and downloadStatus is included;
   * only null strings and a null contentId are left out.
   */
  fun buildInsert(contentId: String?, chapter: Chapter): ContentValues {
    return DatabaseHelper.ChapterBuilder().apply {
      contentId?.let { contentId(it) }
      partNumber(chapter.part)
      chapterNumber(chapter.chapter)
      chapter.url?.let { url(it) }
      duration(chapter.duration)
      size(chapter.size)
      chapter.key?.let { key(it) }
      chapter.playlistToken?.let { playlistToken(it) }
      downloadStatus(chapter.downloadStatus)
    }.build()
  }
}
