package io.audioengine.mobile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.annotations.SerializedName;

/**
 * POJO to represent events of a user listening to audio content.
 */
abstract class BaseListenedEvent {

    private static final String TAG = "ListenedEvent";

    public static final String TABLE = "listenedEvents";

    /**
     * UTC timestamp, set when this event ends.
     */
    @SerializedName("timestamp")
    public String mTimestamp;

    /**
     * Where the audio is being sent.
     */
    @SerializedName("path_to_ear")
    public String mPathToEar;

    /**
     * State of the screen when this event ended.
     */
    @SerializedName("screen_state")
    public String mScreenState;

    /**
     * The listened to part number for this event.
     */
    @SerializedName("part_number")
    public Integer mPartNumber;

    /**
     * The listened to chapter number for this event.
     */
    @SerializedName("chapter_number")
    public Integer mChapterNumber;

    /**
     * Start playback position of the chapter for this event.
     */
    @SerializedName("start_position")
    public Long mStartPosition;

    /**
     * End playback position of the chapter for this event.
     */
    @SerializedName("end_position")
    public Long mEndPosition;

    /**
     * The db id for this event.
     */
    transient Integer id;

    public BaseListenedEvent() {

    }

    /**
     * A new event starts with no length: its start and end are the same position.
     */
    BaseListenedEvent(int partNumber, int chapterNumber, long position) {
        this.mPartNumber = partNumber;
        this.mChapterNumber = chapterNumber;
        this.mStartPosition = position;
        this.mEndPosition = position;
    }

    /**
     * Tells whether a new position on the given output can continue this event instead of starting
     * another one.
     */
    abstract boolean canExtendWith(String playlistToken, int partNumber, int chapterNumber, long position);

    void end(String pathToEar, String screenState) {
        // The timestamp is the end time in UTC to the second, for example "2020-01-31T14:05:09",
        // with no zone suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimestamp = dateFormat.format(new Date());
        mScreenState = screenState;
        mPathToEar = pathToEar;
    }
}
