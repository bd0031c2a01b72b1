package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable

/**
 * Both strings are read back with a non-null assertion, so a parcel lacking them fails on
 * unparcelling.
 */
data class PlayRequest(
    val license: String,
    val contentId: String,
    val part: Int,
    val chapter: Int,
    /**
     * Starting position in the chapter
     */
    val position: Long = 0L,
    /**
     * set playback speed
     */
    val speed: Float = 1.0f,
    /**
     * Whether playback is restricted to wifi, or null if not set for this request
     */
    val restrictToWifi: Boolean? = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(license)
        parcel.writeString(contentId)
        parcel.writeInt(part)
        parcel.writeInt(chapter)
        parcel.writeLong(position)
        parcel.writeFloat(speed)
        // A null flag is written as a single 0; otherwise 1 followed by the value
        if (restrictToWifi == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (restrictToWifi) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayRequest> {
        override fun createFromParcel(parcel: Parcel): PlayRequest {
            // Fields must be read in exactly the order writeToParcel writes them; reordering
            // either side shifts every later value.
            return PlayRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlayRequest?> {
            return arrayOfNulls(size)
        }
    }
}
