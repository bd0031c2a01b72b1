/*
 * Maps rows of the listenedEvents table to and from a listening event whose fields Gson can send
 * as JSON. MAPPER reads a cursor row into a new instance by column name. Builder collects the same
 * column names into ContentValues for writing. canExtendWith decides whether a new playback
 * position continues this event instead of starting another. The three id fields are this class's
 * own; part, chapter, positions and the rest are inherited from BaseListenedEvent.
 */
package io.audioengine.mobile;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import rx.functions.Func1;

class ListenedEventV3 extends BaseListenedEvent {

  static final String TABLE = "listenedEvents";

  /**
   * Selects every column of every row, with no filter or ordering, so MAPPER sees the full column
   * set.
   */
  static final String EVENT_LIST_QUERY = "SELECT * FROM " + TABLE;

  /**
   * Each column is looked up by name through ListeningDb, whose getColumnIndexOrThrow throws if
   * the name is missing from the cursor. A renamed column therefore breaks mapping instead of
   * yielding defaults. These names must match the Builder keys.
   */
  static final Func1<Cursor, ListenedEventV3> MAPPER = new Func1<Cursor, ListenedEventV3>() {
    @Override public ListenedEventV3 call(Cursor cursor) {
      ListenedEventV3 event = new ListenedEventV3();
      event.id                = ListeningDb.getInt(cursor, "id");
      event.mContentId        = ListeningDb.getString(cursor, "contentId");
      event.mAccountId        = ListeningDb.getString(cursor, "accountId");
      event.mCheckoutId       = ListeningDb.getString(cursor, "checkoutId");
      event.mPartNumber       = ListeningDb.getInt(cursor, "partNumber");
      event.mChapterNumber    = ListeningDb.getInt(cursor, "chapterNumber");
      event.mStartPosition    = ListeningDb.getLong(cursor, "startPosition");
      event.mEndPosition      = ListeningDb.getLong(cursor, "endPosition");
      event.mTimestamp        = ListeningDb.getString(cursor, "timestamp");
      event.mPathToEar        = ListeningDb.getString(cursor, "pathToEar");
      event.mScreenState      = ListeningDb.getString(cursor, "screenState");
      return event;
    }
  };

  /**
   * Gson writes these three fields under snake_case JSON keys, while the database columns use the
   * camelCase names in MAPPER and Builder.
   */
  @SerializedName("audiobook_id")
  String mContentId;
  @SerializedName("account_id")
  String mAccountId;
  @SerializedName("checkout_id")
  String mCheckoutId;

  /**
   * Used by MAPPER, which assigns every field itself after construction.
   */
  ListenedEventV3() {
    // Empty constructor required for mapping.
  }

  /**
   * Part, chapter and start position go to the base constructor; this class only stores the
   * content, account and checkout ids.
   */
  ListenedEventV3(String contentId, String accountId,
      String checkoutId, int partNumber, int chapterNumber, long startingPosition) {
    super(partNumber, chapterNumber, startingPosition);
    mContentId        = contentId;
    mAccountId        = accountId;
    mCheckoutId       = checkoutId;
  }

  /**
   * Returns true only when the content id, part and chapter all match and the position is 0, 1 or
   * 2 past mEndPosition. For example, with mEndPosition 100, positions 100, 101 and 102 extend the
   * event, but 99 and 103 do not. mContentId must be non-null or equals throws; a null argument
   * just gives false.
   */
  @Override
  public boolean canExtendWith(String contentId, int partNumber, int chapterNumber,
      long position) {
    return mContentId.equals(contentId) && mPartNumber == partNumber && mChapterNumber == chapterNumber &&
        (mEndPosition == position - 1 || mEndPosition == position - 2 || mEndPosition == position);
  }

  /**
   * Fills ContentValues under the column names MAPPER reads. Only keys that were set are present,
   * so an update writes only those columns. build returns the live instance, so a later setter
   * call still changes values already handed out.
   */
  static final class Builder {

    private final ContentValues values = new ContentValues();

    public Builder accountId(String accountId) {
      values.put("accountId", accountId);
      return this;
    }

    public ContentValues build() {
      return values;
    }

    public Builder chapterNumber(Integer chapterNumber) {
      values.put("chapterNumber", chapterNumber);
      return this;
    }

    public Builder checkoutId(String checkoutId) {
      values.put("checkoutId", checkoutId);
      return this;
    }

    public Builder contentId(String contentId) {
      values.put("contentId", contentId);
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

    public Builder screenState(String screenState) {
      values.put("screenState", screenState);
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
