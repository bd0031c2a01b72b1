/*
 * Holds one chapter's identity, length, download state and locations. It travels between
 * components as a Parcelable, and a changed copy is made through its Builder. Equality and hashing
 * use only the content id plus part and chapter numbers, so a copy with a new download status,
 * size or url still matches the old one in sets, maps and list lookups.
 */
package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * One audio file of a [Content]. The constructor order is the one [ChapterJsonAdapter] reads.
 * Two chapters are equal when their content id, part and chapter numbers are equal, so a chapter
 * built from those three finds its full copy in a list.
 */
@JsonClass(generateAdapter = true)
data class Chapter(
    val contentId: String? = null,
    val part: Int = 0,
    val chapter: Int = 0,
    val duration: Long = 0L,
    val downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED,
    val size: Long = 0L,
    val key: String? = null,
    val url: String? = null,
    val playlistToken: String? = null
) : Parcelable {

    fun part(): Int = part

    fun chapter(): Int = chapter

    fun playlistToken(): String? = playlistToken

    /**
     * For content "abc", part 1, chapter 3 this gives "abc Part 1 Chapter 3"; a null id prints as
     * "null".
     */
    fun friendlyName(): String = "$contentId Part $part Chapter $chapter"

    /**
     * Copies all nine fields, so changing one value on the builder before build() yields an
     * otherwise identical chapter.
     */
    fun toBuilder(): Builder = Builder()
        .contentId(contentId).part(part).chapter(chapter).duration(duration)
        .downloadStatus(downloadStatus).size(size).key(key).url(url).playlistToken(playlistToken)

    override fun equals(other: Any?): Boolean =
        other is Chapter && other.contentId == contentId && other.part == part && other.chapter == chapter

    /**
     * Uses the same three fields as equals, so equal chapters hash alike; for example, a null id,
     * part 1 and chapter 2 give (0 * 31 + 1) * 31 + 2 = 33.
     */
    override fun hashCode(): Int = ((contentId?.hashCode() ?: 0) * 31 + part) * 31 + chapter

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in CREATOR field by field; reordering either side
     * shifts every later value into the wrong field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentId)
        out.writeInt(part)
        out.writeInt(chapter)
        out.writeLong(duration)
        // Written by enum name, so the reader's valueOf throws if the name is not a DownloadStatus
        // constant.
        out.writeString(downloadStatus.name)
        out.writeLong(size)
        out.writeString(key)
        out.writeString(url)
        out.writeString(playlistToken)
    }

    /**
     * Builder for [Chapter].
     */
    class Builder {
        private var contentId: String? = null
        private var part: Int = 0
        private var chapter: Int = 0
        private var duration: Long = 0L
        /**
         * Defaults equal the constructor's, so a builder with nothing set builds the same chapter
         * as Chapter().
         */
        private var downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED
        private var size: Long = 0L
        private var key: String? = null
        private var url: String? = null
        private var playlistToken: String? = null

        fun contentId(contentId: String?): Builder = apply { this.contentId = contentId }
        fun part(part: Int): Builder = apply { this.part = part }
        fun chapter(chapter: Int): Builder = apply { this.chapter = chapter }
        fun duration(duration: Long): Builder = apply { this.duration = duration }
        fun downloadStatus(downloadStatus: DownloadStatus): Builder = apply { this.downloadStatus = downloadStatus }
        fun size(size: Long): Builder = apply { this.size = size }
        fun key(key: String?): Builder = apply { this.key = key }
        fun url(url: String?): Builder = apply { this.url = url }
        fun playlistToken(playlistToken: String?): Builder = apply { this.playlistToken = playlistToken }

        fun build(): Chapter =
            Chapter(contentId, part, chapter, duration, downloadStatus, size, key, url, playlistToken)
    }

    companion object {
        /** Boilerplate to enable parcel use */
        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> = object : Parcelable.Creator<Chapter> {
            override fun createFromParcel(parcel: Parcel): Chapter = Chapter(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                DownloadStatus.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Chapter?> = arrayOfNulls(size)
        }
    }
}
