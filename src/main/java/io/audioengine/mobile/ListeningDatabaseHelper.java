package io.audioengine.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of listened events: listenedEventsv4, and the legacy listenedEvents of version 1
 * databases, read only to upload and delete what is left in it.
 */
class ListeningDatabaseHelper extends SQLiteOpenHelper {

    private static ListeningDatabaseHelper INSTANCE;

    static final String DATABASE_NAME = "listening.db";

    private static final String CREATE_LISTENED_EVENTS_V4_TABLE = "CREATE TABLE " + ListenedEventV4.TABLE + "( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, playlistToken text, partNumber INTEGER, chapterNumber INTEGER, "
            + "startPosition integer, endPosition integer, timestamp text, pathToEar text, screenState text, speedControl real);";

    private ListeningDatabaseHelper(Context context) {
        // Version 2 added listenedEventsv4; version 1 held only the legacy listenedEvents.
        super(context, DATABASE_NAME, null, 2);
    }

    /**
     * One helper per process, built with the first caller's context; contexts passed later are
     * ignored.
     */
    static ListeningDatabaseHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ListeningDatabaseHelper(context);
        }

        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets only the v4 table. The legacy table exists only in databases first
        // created at version 1.
        db.execSQL(CREATE_LISTENED_EVENTS_V4_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 adds the v4 table and leaves the legacy table and its rows in
        // place.
        if (oldVersion < 2) {
            db.execSQL(CREATE_LISTENED_EVENTS_V4_TABLE);
        }
    }
}
