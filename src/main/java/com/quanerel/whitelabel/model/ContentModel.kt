package com.quanerel.whitelabel.model

/**
 * Items of the paged library list: books, and the section headers inserted between them.
 */
sealed class ContentModel {

    /**
     * A stored book. List columns are kept as lists here; chapters are assigned after
     * construction. Durations and offsets are milliseconds.
     */
    class AudiobookWithChapters(
        val contentID: String,
        val contentDescription: String,
        val authors: List<String>,
        val imageURL: String,
        val publisher: String,
        val subTitle: String,
        val title: String,
        val series: List<String>?,
        val abridgement: String,
        val chapterized: Boolean,
        val actualSize: Long,
        val streetDate: String,
        val copyright: String,
        val bisacCodes: List<String>,
        val narrators: List<String>,
        val licenseID: String,
        val dateAdded: String,
        val genre: String,
        val expirationDate: String?,
        val productID: String?,
        val computedRuntime: Long,
        val lastUsedDate: Long
    ) : ContentModel() {
        /**
         * Empty until chapters are assigned, so an empty list must be valid for every method
         * below.
         */
        var chapters: List<AudiobookChapter> = listOf()

        /**
         * Chapters in listening order: by part, then by chapter number.
         */
        fun sortedChapters(): List<AudiobookChapter> =
            chapters.sortedWith(compareBy({ it.partNumber }, { it.chapterNumber }))

        /**
         * The first match in stored order wins if two chapters share a part and chapter number.
         */
        fun chapter(part: Long, chapter: Long): AudiobookChapter? =
            chapters.firstOrNull { it.partNumber == part && it.chapterNumber == chapter }

        /**
         * Widens to Long so Int callers reach the same lookup.
         */
        fun chapter(part: Int, chapter: Int): AudiobookChapter? = chapter(part.toLong(), chapter.toLong())

        /**
         * Position of the chapter in sortedChapters(), -1 when it is not part of this book.
         */
        fun indexOfChapter(chapter: AudiobookChapter): Int = sortedChapters().indexOf(chapter)

        /**
         * The saved position's chapter of this book with its offset; null when nothing is saved or
         * the book has no such chapter.
         */
        fun chapterPositionFomSaved(savedPosition: SavedPosition?): ChapteredSavedPosition? {
            val position = savedPosition ?: return null
            // A position saved against chapter numbers this book lacks yields null, not a nearby
            // chapter.
            val savedChapter = chapter(position.part, position.chapter) ?: return null
            return ChapteredSavedPosition(savedChapter, position.offset)
        }

        /**
         * Milliseconds listened up to offset into chapter, counting every chapter before it.
         */
        private fun elapsedForPoint(chapter: AudiobookChapter, offset: Long): Long =
            sortedChapters().takeWhile { it != chapter }.sumOf { it.duration } + offset

        /**
         * Whole percent of the book's duration listened up to this point, 0 to 100.
         */
        fun percentageForPoint(chapter: AudiobookChapter, offset: Long): Int {
            // Chapters of 60000 and 120000 ms, point 30000 into the second: elapsed 90000, 90000 *
            // 100 / 180000 = 50.
            val total = chapters.sumOf { it.duration }
            // Guards the division below when there are no chapters or all durations are zero.
            if (total <= 0L) return 0
            // Multiplies before dividing so integer division only truncates the final percent,
            // e.g. 119999 of 180000 gives 66.
            return (elapsedForPoint(chapter, offset) * 100 / total).toInt().coerceIn(0, 100)
        }

        /**
         * Milliseconds left in the book from this point, never below 0.
         */
        fun remainingForPoint(chapter: AudiobookChapter, offset: Long): Long =
            maxOf(0L, chapters.sumOf { it.duration } - elapsedForPoint(chapter, offset))

        /**
         * True when the position has reached the end of the book.
         */
        fun finished(position: ChapteredSavedPosition?): Boolean {
            val point = position ?: return false
            // An offset past the end of the last chapter also counts as finished, since remaining
            // is clamped to 0.
            return remainingForPoint(point.chapter, point.offset) <= 0L
        }

        /**
         * The cover to show at the given width; the stored URL names one image for every size.
         * In incognito mode no cover is shown.
         */
        fun sizedImageURL(width: Int, incognito: Boolean = false): String? =
            if (incognito) null else imageURL

        /**
         * The cover for a square frame; the stored cover is already square.
         */
        fun squaredImageURL(): String = imageURL

        companion object {
            /**
             * Milliseconds as "h:mm:ss", or "m:ss" under an hour.
             */
            fun timeStringForTime(time: Long): String {
                // Example: 3725000 ms gives 3725 s, 1 hour, 2 minutes, "1:02:05"; 65000 ms gives
                // "1:05". Milliseconds under a second are dropped.
                val seconds = time / 1000
                val hours = seconds / 3600
                val minutes = seconds / 60 % 60
                return if (hours > 0) {
                    String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
                } else {
                    String.format("%d:%02d", minutes, seconds % 60)
                }
            }
        }
    }

    /**
     * A section header in the library list (first letter of title or author, or the genre).
     */
    class AudiobookSeparator(label: String) : ContentModel() {
        /**
         * The label is kept unchanged as the header text.
         */
        val title: String = label
    }
}
