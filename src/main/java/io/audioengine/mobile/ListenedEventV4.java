/*
 * Maps rows of the listenedEventsv4 table to and from a listening event identified by a playlist
 * token instead of content, account and checkout ids. It adds a playback speed field. MAPPER reads
 * a cursor row by column name, and Builder writes the same names into ContentValues. canExtendWith
 * decides whether a position continues the current event. end records the speed alongside the base
 * end data.
 */
package io.audioengine.mobile;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import rx.functions.Func1;

class ListenedEventV4 extends BaseListenedEvent {

  static final String TABLE = "listenedEventsv4";

  /**
   * Reads the whole V4 table unfiltered and unordered; it is a separate table from the V3 one.
   */
  static final String EVENT_LIST_QUERY = "SELECT * FROM " + TABLE;

  /**
   * Column lookups go through ListeningDb and throw on a missing column name. The names must match
   * the Builder keys, including speedControl.
   */
  static final Func1<Cursor, ListenedEventV4> MAPPER = new Func1<Cursor, ListenedEventV4>() {
    @Override public ListenedEventV4 call(Cursor cursor) {
      ListenedEventV4 event = new ListenedEventV4();
      event.id                = ListeningDb.getInt(cursor, "id");
      event.mPlaylistToken    = ListeningDb.getString(cursor, "playlistToken");
      event.mPartNumber       = ListeningDb.getInt(cursor, "partNumber");
      event.mChapterNumber    = ListeningDb.getInt(cursor, "chapterNumber");
      event.mStartPosition    = ListeningDb.getLong(cursor, "startPosition");
      event.mEndPosition      = ListeningDb.getLong(cursor, "endPosition");
      event.mTimestamp        = ListeningDb.getString(cursor, "timestamp");
      event.mPathToEar        = ListeningDb.getString(cursor, "pathToEar");
      event.mScreenState      = ListeningDb.getString(cursor, "screenState");
      // Read as a primitive float and then boxed, so a mapped event always holds a non-null speed
      // even though the field type is Float.
      event.mSpeedControl     = ListeningDb.getFloat(cursor, "speedControl");
      return event;
    }
  };

  /**
   * Gson writes the token and speed under snake_case JSON keys; the columns use the camelCase
   * names.
   */
  @SerializedName("playlist_token")
  String mPlaylistToken;

  @SerializedName("speed_control")
  Float mSpeedControl;

  /**
   * Used by MAPPER, which sets every field after construction.
   */
  ListenedEventV4() {
    // Empty constructor required for mapping.
  }

  /**
   * Only the token is stored here; part, chapter and start position go to the base constructor.
   */
  ListenedEventV4(String playlistToken, int partNumber, int chapterNumber, long startingPosition) {
    super(partNumber, chapterNumber, startingPosition);
    mPlaylistToken = playlistToken;
  }

  /**
   * Same rule as V3: the token, part and chapter must match, and the position must be 0, 1 or 2
   * past mEndPosition. For example, an end of 500 accepts 500, 501 and 502. The comparison is
   * called on the argument, so a null playlistToken throws, while a null mPlaylistToken only gives
   * false.
   */
  @Override
  boolean canExtendWith(String playlistToken, int partNumber, int chapterNumber,
     long position) {
    return playlistToken.equals(mPlaylistToken) && mPartNumber == partNumber && mChapterNumber == chapterNumber
        && (mEndPosition == position - 1 || mEndPosition == position - 2 || mEndPosition == position);
  }

  /**
   * Passes path and screen state to the base end first, then stores the speed, which the base
   * method does not take.
   */
  void end(String pathToEar, String screenState, Float speedControl) {
    super.end(pathToEar, screenState);
    mSpeedControl = speedControl;
  }

  /**
   * Leaves out positions, timestamp and speed; it only identifies the row and its place in the
   * book.
   */
  @Override public String toString() {
    return "id: " + id + " playlist token: " + mPlaylistToken + " part " + mPartNumber + " chapter " + mChapterNumber;
  }

  /**
   * Has no account, content or checkout keys, matching the V4 columns that MAPPER reads. build
   * returns the same ContentValues it keeps filling.
   */
  static final class Builder {

    private final ContentValues values = new ContentValues();

    public ContentValues build() {
      return values;
    }

    public Builder chapterNumber(Integer chapterNumber) {
      values.put("chapterNumber", chapterNumber);
      return this;
    }

    public Builder endPosition(Long endPosition) {
      values.put("endPosition", endPosition);
      return this;
    }

    public Builder id(Integer id) {
      values.put("id", id);
      return this;
    }

    public Builder partNumber(Integer partNumber) {
      values.put("partNumber", partNumber);
      return this;
    }

    public Builder pathToEar(String pathToEar) {
      values.put("pathToEar", pathToEar);
      return this;
    }

    public Builder playlistToken(String playlistToken) {
      values.put("playlistToken", playlistToken);
      return this;
    }

    public Builder screenState(String screenState) {
      values.put("screenState", screenState);
      return this;
    }

    public Builder speedControl(Float speedControl) {
      values.put("speedControl", speedControl);
      return this;
    }

    public Builder startPosition(Long startPosition) {
      values.put("startPosition", startPosition);
      return this;
    }

    public Builder timestamp(String timestamp) {
      values.put("timestamp", timestamp);
      return this;
    }
  }
}
