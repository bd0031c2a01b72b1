/*
 * Describes one download command (content id, optional part and chapter, license, action, type and
 * wifi flag) that can be passed between Android components as a Parcelable. Each request gets a
 * random UUID id unless one is given, and the secondary constructors only fill in defaults before
 * calling the primary one. Matching is loose: equals treats a shared id as enough and otherwise
 * compares the content and command fields, while sameContent ignores the action as well.
 */
package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import timber.log.Timber

data class DownloadRequest(val id: String = UUID.randomUUID().toString(),
                           val contentId: String,
                           val part: Int = CHAPTER_NOT_SET,
                           val chapter: Int = CHAPTER_NOT_SET,
                           val licenseId: String,
                           var action: Action = Action.START,
                           val type: Type = Type.TO_END_WRAP,
                           val restrictToWifi: Boolean = false) : Parcelable {

    /**
     * Lets callers skip id while still choosing part and chapter; each call generates a fresh
     * UUID.
     */
    constructor(contentId: String,
                part: Int = CHAPTER_NOT_SET,
                chapter: Int = CHAPTER_NOT_SET,
                licenseId: String,
                action: Action = Action.START,
                type: Type = Type.TO_END_WRAP,
                restrictToWifi: Boolean = false) : this(UUID.randomUUID().toString(), contentId, part, chapter, licenseId, action, type, restrictToWifi)

    /**
     * Targets the whole content: part and chapter are both CHAPTER_NOT_SET.
     */
    constructor(contentId: String,
                licenseId: String,
                action: Action = Action.START,
                type: Type = Type.TO_END_WRAP,
                restrictToWifi: Boolean = false) : this(UUID.randomUUID().toString(), contentId, CHAPTER_NOT_SET, CHAPTER_NOT_SET, licenseId, action, type, restrictToWifi)

    /**
     * Shortest form: always a START request of type TO_END_WRAP for the whole content.
     */
    constructor(contentId: String,
                licenseId: String,
                restrictToWifi: Boolean = false) : this(UUID.randomUUID().toString(), contentId, CHAPTER_NOT_SET, CHAPTER_NOT_SET, licenseId, Action.START, Type.TO_END_WRAP, restrictToWifi)

    /**
     * Logs each comparison at debug level, then decides in order: same reference, exact class
     * match, shared id, then field by field. licenseId and restrictToWifi never take part, so two
     * requests that differ only in license or wifi flag compare equal.
     */
    override fun equals(other: Any?): Boolean {
        Timber.d("Comparing $this to $other")
        if (this === other) {
            return true
        }

        if (DownloadRequest::class.java != other?.javaClass) {
            return false
        }

        val downloadRequest = other as DownloadRequest

        // Requests sharing an id are always equal, whatever their other fields
        if (id == downloadRequest.id) return true

        // Example: with different ids, the same content, part 2, chapter 5 and type, but START
        // against PAUSE, the result is false at the action check.
        if (contentId != downloadRequest.contentId) return false
        if (part != downloadRequest.part) return false
        if (chapter != downloadRequest.chapter) return false
        if (action != downloadRequest.action) return false
        if (type != downloadRequest.type) return false

        return true
    }

    /**
     * The hash leaves out id, so requests equal on their other fields hash alike whatever their
     * ids. Requests that share an id but differ elsewhere can still hash differently.
     */
    override fun hashCode(): Int {
        Timber.d("Getting hashcode!")
        var result = contentId.hashCode()
        result = 31 * result + part
        result = 31 * result + chapter
        result = 31 * result + action.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Prints every field, licenseId included, with type placed before action, unlike the
     * constructor order.
     */
    override fun toString(): String {
        return "DownloadRequest(id='$id', contentId=$contentId, part=$part, chapter=$chapter, licenseId=$licenseId, type=$type, action=$action, restrictToWifi=$restrictToWifi)"
    }

    enum class Type {
        SINGLE,

        TO_END,

        TO_END_WRAP
    }

    enum class Action {
        START,
        STOP,
        PAUSE,
        PAUSE_ALL,
        CANCEL,
        CANCEL_ALL,
        DELETE,
        DELETE_ALL
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadRequest> {
            override fun createFromParcel(parcel: Parcel): DownloadRequest {
                // Reads fields in exactly the order writeToParcel writes them; changing one side
                // without the other shifts every later read. Action and Type come back through
                // valueOf on their names, which throws for a name that no constant has, and any
                // nonzero int reads as restrictToWifi true.
                return DownloadRequest(parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        Action.valueOf(parcel.readString()),
                        Type.valueOf(parcel.readString()),
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DownloadRequest?> = arrayOfNulls(size)
        }

        /**
         * Value -1 stands for a part or chapter that was not chosen; the whole-content
         * constructors use it for both.
         */
        const val CHAPTER_NOT_SET = -1
    }

    override fun describeContents() = 0

    /**
     * Enums go out by name, not by ordinal, so reordering constants keeps existing parcels
     * readable, while renaming a constant makes them fail in valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(contentId)
        out.writeInt(part)
        out.writeInt(chapter)
        out.writeString(licenseId)
        out.writeString(action.name)
        out.writeString(type.name)
        out.writeInt(if (restrictToWifi) 1 else 0)
    }

    /**
     * Matches requests aimed at the same target regardless of id and action: a PAUSE and a START
     * for content "a", part 0, chapter 3, type SINGLE return true here, while equals rejects them
     * unless their ids match.
     */
    fun sameContent(other: DownloadRequest): Boolean {
        if (contentId != other.contentId) return false
        if (part != other.part) return false
        if (chapter != other.chapter) return false
        if (type != other.type) return false
        return true
    }
}
