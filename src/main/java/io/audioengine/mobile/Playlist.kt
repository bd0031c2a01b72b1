package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defines the entire collection of chapters that can be consumed by the client.
 *
 * @property chapters The collection of [Chapter]s that comprise this playlist.
 * @property expirationDate A date-string indicating when this playlist will be no longer accessible.
 * @property token The playlist token.
 */
@JsonClass(generateAdapter = true)
data class Playlist(
    @Json(name = "playlist")
    val chapters: List<Chapter> = emptyList(),

    @Json(name = "expires")
    val expirationDate: String? = null,

    @Json(name = "playlist_token")
    val token: String? = null
) : Parcelable {

    /**
     * @return The collection of [Chapter]s that comprise this playlist.
     */
    fun chapters(): List<Chapter> = chapters

    /**
     * @return The expiration date of this playlist.
     */
    fun expirationDate(): String? = expirationDate

    /**
     * @return The playlist token.
     */
    fun token(): String? = token

    /**
     * Retrieve the [Chapter] object located at the provided [part] and [chapter] position.
     *
     * @param part Identifies the part number of the [Chapter] to find.
     * @param chapter Identifies the chapter number of the [Chapter] to find.
     * @return Returns the [Chapter] that matches the provided search parameters.
     */
    fun getChapter(part: Int?, chapter: Int?): Chapter {
        // Both numbers are required, and a null in either raises an AudioEngineException instead
        // of returning a default chapter.
        if (part == null) throw AudioEngineException("Part number cannot be null.")
        if (chapter == null) throw AudioEngineException("Chapter number cannot be null.")
        // This is a linear scan that returns the first entry matching both part and chapter, so if
        // duplicates exist, the earlier one wins.
        for (chapterObj in chapters) {
            if (chapterObj.part == part && chapterObj.chapter == chapter) {
                return chapterObj
            }
        }
        // A missing chapter never returns null; callers must catch AudioEngineException.
        throw AudioEngineException("No chapter found for Part $part, Chapter $chapter")
    }

    /**
     * Retrieve the first [Chapter] object in this playlist
     *
     * @return Returns the first [Chapter] object in this [Playlist]
     */
    fun getFirstChapter(): Chapter? {
        // An empty playlist gives null here, whereas the other lookups throw.
        return if (chapters.isNotEmpty()) {
            chapters[0]
        } else {
            null
        }
    }

    /**
     * Retrieve the next [Chapter] object based on the provided parent [Chapter] object.
     *
     * @param chapter The chapter object whose successor is returned.
     * @return Returns the next [Chapter] when searching by chapter.
     */
    fun getNextChapter(chapter: Chapter): Chapter {
        try {
            // indexOf uses data-class equality, so the argument must equal a list entry in every
            // property. An unknown chapter gives index -1, which is reported as no next chapter.
            val index = chapters.indexOf(chapter)
            if (index < 0) throw AudioEngineException("No next chapter found for Part ${chapter.part}, Chapter ${chapter.chapter}")
            return chapters[index + 1]
        } catch (e: IndexOutOfBoundsException) {
            // Only an out-of-range index reaches this point, which happens when the chapter is the
            // last entry.
            throw AudioEngineException("No next chapter found for Part ${chapter.part}, Chapter ${chapter.chapter}")
        }
    }

    /**
     * Retrieve the next [Chapter] object based on the provided [part] and [chapter] number.
     *
     * @param part Identifies the part number of the [Chapter] to find.
     * @param chapter Identifies the chapter number of the [Chapter] to find.
     * @return Returns the next [Chapter] when searching by part and chapter.
     */
    fun getNextChapter(part: Int?, chapter: Int?): Chapter {
        if (part == null) throw AudioEngineException("Part number cannot be null.")
        if (chapter == null) throw AudioEngineException("Chapter number cannot be null.")
        try {
            // The list entry matching both the part and chapter number is looked up first.
            return getNextChapter(getChapter(part, chapter))
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException("No next chapter found for Part $part, Chapter $chapter")
        }
    }

    /**
     * Retrieve the previous [Chapter] object based on the provided parent [Chapter] object.
     *
     * @param chapter The chapter object whose predecessor is returned.
     * @return Returns the previous [Chapter] when searching by chapter.
     */
    fun getPreviousChapter(chapter: Chapter): Chapter {
        try {
            // An unknown chapter gives index -1, and -1 - 1 = -2, which throws. The first chapter
            // gives -1, which also throws.
            return chapters[chapters.indexOf(chapter) - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException("No previous chapter found for Part ${chapter.part}, Chapter ${chapter.chapter}")
        }
    }

    /**
     * Retrieve the previous [Chapter] object based on the provided [part] and [chapter] number.
     *
     * @param part Identifies the part number of the [Chapter] to find.
     * @param chapter Identifies the chapter number of the [Chapter] to find.
     * @return Returns the previous [Chapter] when searching by part and chapter.
     */
    fun getPreviousChapter(part: Int?, chapter: Int?): Chapter {
        if (part == null) throw AudioEngineException("Part number cannot be null.")
        if (chapter == null) throw AudioEngineException("Chapter number cannot be null.")
        try {
            // The list entry matching both the part and chapter number is looked up first.
            return getPreviousChapter(getChapter(part, chapter))
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException("No previous chapter found for Part $part, Chapter $chapter")
        }
    }

    /**
     * Check if the provided [chapter] object is the last chapter in the [Playlist].
     *
     * @param chapter The chapter object to check if last chapter in playlist.
     * @return Returns a boolean indicating if the chapter object is the last in the playlist.
     */
    fun isLastChapter(chapter: Chapter): Boolean {
        // This relies on indexOf equality. For an empty playlist, an unknown chapter gives -1 == 0
        // - 1, which is true.
        return chapters.indexOf(chapter) == chapters.size - 1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel exactly: first the count, then each chapter,
     * then the expiration date, then the token.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(chapters.size)
        for (chapter in chapters) {
            // Each chapter is written with writeParcelable, so the reader must use readParcelable
            // with a class loader that can resolve Chapter.
            out.writeParcelable(chapter, flags)
        }
        out.writeString(expirationDate)
        out.writeString(token)
    }

    /**
     * Builder for [Playlist].
     */
    class Builder {
        private var chapters: List<Chapter> = emptyList()
        private var expirationDate: String? = null
        private var token: String? = null

        fun chapters(chapters: List<Chapter>): Builder {
            this.chapters = chapters
            return this
        }

        fun expirationDate(expirationDate: String?): Builder {
            this.expirationDate = expirationDate
            return this
        }

        fun token(token: String?): Builder {
            this.token = token
            return this
        }

        fun build(): Playlist {
            return Playlist(chapters, expirationDate, token)
        }
    }

    companion object {
        /** Boilerplate to enable parcel use */
        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = object : Parcelable.Creator<Playlist> {
            override fun createFromParcel(parcel: Parcel): Playlist {
                // This count is the size written by writeToParcel and bounds the chapter loop.
                val chapterSize = parcel.readInt()
                val chapters: MutableList<Chapter> =
                    ArrayList(chapterSize)
                for (i in 0 until chapterSize) {
                    // readParcelable has a nullable result here, so a null entry would be added to
                    // a list declared as non-null Chapter.
                    chapters.add(parcel.readParcelable<Chapter>(Playlist::class.java.classLoader))
                }
                // The two strings are read in the same order writeToParcel wrote them: expiration
                // date first, then token.
                return Playlist(
                    chapters,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Playlist?> {
                return arrayOfNulls(size)
            }
        }
    }
}
