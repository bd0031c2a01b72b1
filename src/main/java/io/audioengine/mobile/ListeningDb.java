package io.audioengine.mobile;

import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import timber.log.Timber;

final class ListeningDb {

  public static final int BOOLEAN_FALSE = 0;
  static final int BOOLEAN_TRUE = 1;

  /** No instances. */
  private ListeningDb() {
    throw new AssertionError("No instances.");
  }

  /**
   * Only 1 reads as true. Any other stored value, such as 2, reads as false.
   */
  static boolean getBoolean(Cursor cursor, String columnName) {
    return getInt(cursor, columnName) == BOOLEAN_TRUE;
  }

  static Date getDate(Cursor cursor, String columnName) {
    // The 'Z' is matched as a literal. The time zone is set to UTC, so the text is parsed as
    // UTC. Returns null for a null column or unparseable text, and the latter is logged.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    if (getString(cursor, columnName) != null) {
      try {
        return sdf.parse(getString(cursor, columnName));
      } catch (ParseException e) {
        Timber.e(e, "Exception parsing date: " + e.getMessage());
      }
    }
    return null;
  }

  static float getFloat(Cursor cursor, String columnName) {
    return cursor.getFloat(cursor.getColumnIndexOrThrow(columnName));
  }

  /**
   * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, rather than
   * returning -1.
   */
  static int getInt(Cursor cursor, String columnName) {
    return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
  }

  static long getLong(Cursor cursor, String columnName) {
    return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
  }

  static String getString(Cursor cursor, String columnName) {
    return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
  }
}
