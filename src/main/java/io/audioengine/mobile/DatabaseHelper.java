/*
 * Holds the SQLite schema for three tables (content, chapters, audio), the SQL strings that query
 * them, and cursor mappers that turn rows into Content, Chapter, AudioRoot or plain String values.
 * Two ContentValues builders go the other way, producing rows for inserts and updates whose column
 * names match the create statements. One helper instance per process opens database version 7;
 * onCreate builds the tables and indexes on a fresh install, while onUpgrade rebuilds schemas from
 * version 4 or older and adds or seeds the audio table. Author, narrator and series lists are
 * stored as one string and split on commas when read back.
 */
package io.audioengine.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

import rx.functions.Func1;

/**
 * A SQLite database helper class holding the table names, columns and queries.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static DatabaseHelper INSTANCE;

    private final Context context;

    // Database
    static final String DATABASE_NAME = "audioengine.db";

    // Table names
    static final String CONTENT_TABLE = "content";
    static final String CHAPTER_TABLE = "chapters";
    static final String AUDIO_TABLE = "audio";

    // Common column names
    static final String ID_COLUMN = "_id";

    //Content columns
    static final String CONTENT_ID_COLUMN = "contentId";
    static final String TITLE_COLUMN = "title";
    static final String SUBTITLE_COLUMN = "subtitle";
    static final String DESCRIPTION_COLUMN = "description";
    static final String GENRE_COLUMN = "genre";
    static final String GENRE_LIST_COLUMN = "genreList";
    static final String SERIES_COLUMN = "series";
    static final String AUTHOR_COLUMN = "author";
    static final String NARRATOR_COLUMN = "narrator";
    static final String PUBLISHER_COLUMN = "publisher";
    static final String ABRIDGMENT_COLUMN = "abridgment";
    static final String RUNTIME_COLUMN = "runtime";
    static final String SAMPLE_URL_COLUMN = "sampleUrl";
    static final String LANGUAGE_COLUMN = "language";
    static final String STREET_DATE_COLUMN = "streetDate";
    static final String GRADE_LEVEL_COLUMN = "gradeLevel";
    static final String COVER_URL_COLUMN = "coverUrl";
    static final String SIZE_COLUMN = "size";
    static final String CHAPTERIZED_COLUMN = "chapterized";
    static final String COMMON_CORE_COLUMN = "commonCore";
    static final String COPYRIGHT_COLUMN = "copyright";
    static final String BISAC1_COLUMN = "BISAC1";
    static final String BISAC2_COLUMN = "BISAC2";
    static final String BISAC3_COLUMN = "BISAC3";
    static final String TIMES_BESTSELLER_DATE_COLUMN = "timesBestSellerDate";
    static final String AWARDS_COLUMN = "awards";
    static final String META_DATA_SIGNATURE_COLUMN = "metaDataSignature";
    static final String TITLE_AQUISITION_STATUS_COLUMN = "titleAcquisitionStatus";

    //Chapter columns
    static final String PART_NUMBER_COLUMN = "partNumber";
    static final String CHAPTER_NUMBER_COLUMN = "chapterNumber";
    static final String DURATION_COLUMN = "duration";
    static final String KEY_COLUMN = "key";
    /**
     * The column is named "path" but holds either a local file path or an http URL;
     * QUERY_V3_CHAPTERS tells them apart with LIKE 'http%', and initDownloadRoot slices it on '/'
     * characters.
     */
    static final String URL_COLUMN = "path";
    static final String DOWNLOAD_STATUS_COLUMN = "downloadStatus";
    static final String ACCOUNT_ID_COLUMN = "accountId";
    static final String CONSUMER_ID_COLUMN = "consumerId";
    static final String PLAYLIST_TOKEN_COLUMN = "playlistToken";

    //Audio columns
    static final String CURRENT_DOWNLOAD_ROOT_COLUMN = "downloadRoot";
    static final String NEW_DOWNLOAD_ROOT_COLUMN = "newDownloadRoot";

    // Create statements
    private static final String CREATE_CONTENT_TABLE = "CREATE TABLE " + CONTENT_TABLE + "( "
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT," + CONTENT_ID_COLUMN + " text NOT NULL UNIQUE, " + TITLE_COLUMN + " text, " + SUBTITLE_COLUMN
            + " text, " + DESCRIPTION_COLUMN + " text, " + GENRE_COLUMN + " text, " + GENRE_LIST_COLUMN + " text, " + SERIES_COLUMN + " text, "
            + AUTHOR_COLUMN + " text, " + NARRATOR_COLUMN + " text, " + PUBLISHER_COLUMN + " text, " + ABRIDGMENT_COLUMN + " text, " + RUNTIME_COLUMN + " text, "
            + SAMPLE_URL_COLUMN + " text, " + LANGUAGE_COLUMN + " text, " + STREET_DATE_COLUMN + " text, " + GRADE_LEVEL_COLUMN + " text, " + COVER_URL_COLUMN
            + " text, " + SIZE_COLUMN + " integer, " + CHAPTERIZED_COLUMN + " text, " + COMMON_CORE_COLUMN + " text, " + COPYRIGHT_COLUMN + " text, "
            + BISAC1_COLUMN + " text, " + BISAC2_COLUMN + " text, " + BISAC3_COLUMN + " text, " + TIMES_BESTSELLER_DATE_COLUMN + " text, " + AWARDS_COLUMN
            + " text, " + META_DATA_SIGNATURE_COLUMN + " text, " + TITLE_AQUISITION_STATUS_COLUMN + " text);";

    /**
     * The UNIQUE constraint allows one row per (contentId, chapterNumber, partNumber), so
     * inserting the same chapter of the same title twice violates it instead of adding a
     * duplicate.
     */
    private static final String CREATE_CHAPTER_TABLE = "CREATE TABLE " + CHAPTER_TABLE + "( " + ID_COLUMN
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + CONTENT_ID_COLUMN + " text NOT NULL, " + PART_NUMBER_COLUMN + " INTEGER NOT NULL, "
            + CHAPTER_NUMBER_COLUMN + " INTEGER NOT NULL, " + DURATION_COLUMN + " integer, " + SIZE_COLUMN + " integer, " + KEY_COLUMN + " text, "
            + PLAYLIST_TOKEN_COLUMN + " text, " + DOWNLOAD_STATUS_COLUMN + " text, " + URL_COLUMN + " text, UNIQUE (" + CONTENT_ID_COLUMN + "," + CHAPTER_NUMBER_COLUMN
            + "," + PART_NUMBER_COLUMN + "));";

    /**
     * One row per content item, keyed by contentId; newDownloadRoot has no NOT NULL, so rows may
     * exist with only the current root set.
     */
    private static final String CREATE_AUDIO_TABLE = "CREATE TABLE " + AUDIO_TABLE + "(" + CONTENT_ID_COLUMN + " TEXT PRIMARY KEY, " + CURRENT_DOWNLOAD_ROOT_COLUMN
            + " TEXT, " + NEW_DOWNLOAD_ROOT_COLUMN + " TEXT);";

    // Queries
    static final String QUERY_ALL_CONTENT = "SELECT * FROM " + CONTENT_TABLE;
    static final String QUERY_CONTENT_BY_ID = "SELECT * FROM " + CONTENT_TABLE + " WHERE " + CONTENT_ID_COLUMN + " = ?";
    /**
     * Sorts by part, then chapter, so for one title (part 1, chapter 2) comes before (part 2,
     * chapter 1).
     */
    static final String QUERY_CHAPTER_BY_CONTENT_ID = "SELECT * FROM " + CHAPTER_TABLE + " WHERE " + CONTENT_ID_COLUMN + " = ? ORDER BY " + PART_NUMBER_COLUMN
            + " " + DatabaseHelper.ASCENDING + ", " + CHAPTER_NUMBER_COLUMN + " " + DatabaseHelper.ASCENDING;
    /**
     * Bind arguments in the order contentId, part number, chapter number.
     */
    static final String QUERY_CHAPTER_BY_ID_PART_CHAPTER = "SELECT * FROM " + CHAPTER_TABLE + " WHERE " + CONTENT_ID_COLUMN + " = ? AND " + PART_NUMBER_COLUMN
            + " = ? AND " + CHAPTER_NUMBER_COLUMN + " = ?";
    static final String QUERY_CHAPTER_STATUS_BY_ID_PART_CHAPTER = "SELECT " + DOWNLOAD_STATUS_COLUMN + " FROM " + CHAPTER_TABLE + " WHERE " + CONTENT_ID_COLUMN
            + " = ? AND " + PART_NUMBER_COLUMN + " = ? AND " + CHAPTER_NUMBER_COLUMN + " = ?";
    static final String QUERY_CHAPTER_STATUS_BY_CONTENT_ID = "SELECT " + DOWNLOAD_STATUS_COLUMN + " FROM " + CHAPTER_TABLE + " WHERE " + CONTENT_ID_COLUMN + " = ?";
    static final String QUERY_CHAPTER_BY_DOWNLOAD_STATUS = "SELECT * FROM " + CHAPTER_TABLE + " WHERE " + DOWNLOAD_STATUS_COLUMN + " = ?";
    /**
     * The caller supplies the LIKE pattern, including any % wildcard, for example a directory
     * prefix followed by %.
     */
    static final String QUERY_CHAPTER_BY_DOWNLOAD_LOCATION = "SELECT * FROM " + CHAPTER_TABLE + " WHERE " + URL_COLUMN + " LIKE ?";
    /**
     * Matches chapters marked DOWNLOADED whose stored path still begins with http rather than a
     * local file path.
     */
    static final String QUERY_V3_CHAPTERS = "SELECT * FROM " + CHAPTER_TABLE + " WHERE " + DOWNLOAD_STATUS_COLUMN + " = 'DOWNLOADED' AND " + URL_COLUMN + " LIKE 'http%'";
    /**
     * GROUP BY on the only selected column returns each contentId once, the same rows DISTINCT
     * would give.
     */
    static final String QUERY_ALL_CHAPTER_CONTENT_IDS = "SELECT " + CONTENT_ID_COLUMN + " FROM " + CHAPTER_TABLE + " GROUP BY " + CONTENT_ID_COLUMN;
    static final String QUERY_CONTENT_ID_BY_CHAPTER_STATUS = "SELECT DISTINCT " + CONTENT_ID_COLUMN + " FROM " + CHAPTER_TABLE + " WHERE " + DOWNLOAD_STATUS_COLUMN
            + " = ?";
    /**
     * Returns the distinct download statuses among one title's chapters; chapters DOWNLOADED,
     * DOWNLOADED, NOT_DOWNLOADED yield two rows.
     */
    static final String QUERY_CONTENT_STATUS_BY_CHAPTER_STATUS = "SELECT DISTINCT " + DOWNLOAD_STATUS_COLUMN + " FROM " + CHAPTER_TABLE + " WHERE "
            + CONTENT_ID_COLUMN + " = ?";
    static final String QUERY_ALL_AUDIO_ROOTS = "SELECT * FROM " + AUDIO_TABLE;
    static final String QUERY_AUDIO_ROOT_BY_ID = "SELECT * FROM " + AUDIO_TABLE + " WHERE " + CONTENT_ID_COLUMN + " = ?";

    // Some more info
    static final String ASCENDING = "ASC";
    static final String DESCENDING = "DESC";
    /**
     * Where clause for updating a single chapter row; arguments follow the same contentId, part,
     * chapter order as QUERY_CHAPTER_BY_ID_PART_CHAPTER.
     */
    static final String UPDATE_CHAPTER_CLAUSE = CONTENT_ID_COLUMN + " = ? AND " + PART_NUMBER_COLUMN + " = ? AND " + CHAPTER_NUMBER_COLUMN + " = ?";

    /**
     * Maps the row the cursor is currently on and does not move the cursor; genre, genre list,
     * BISAC and awards columns are not read here.
     */
    static final Func1<Cursor, Content> CONTENT_MAPPER = cursor -> {
        Content.Builder contentBuilder = new Content.Builder();

        contentBuilder.id(Db.getString(cursor, CONTENT_ID_COLUMN));
        contentBuilder.title(Db.getString(cursor, TITLE_COLUMN));
        contentBuilder.subTitle(Db.getString(cursor, SUBTITLE_COLUMN));
        contentBuilder.description(Db.getString(cursor, DESCRIPTION_COLUMN));
        contentBuilder.coverUrl(Db.getString(cursor, COVER_URL_COLUMN));
        contentBuilder.sampleUrl(Db.getString(cursor, SAMPLE_URL_COLUMN));
        contentBuilder.gradeLevel(Db.getString(cursor, GRADE_LEVEL_COLUMN));
        contentBuilder.commonCore(Db.getBoolean(cursor, COMMON_CORE_COLUMN));
        contentBuilder.chapterized(Db.getBoolean(cursor, CHAPTERIZED_COLUMN));
        contentBuilder.publisher(Db.getString(cursor, PUBLISHER_COLUMN));

        // Splits on commas with any spaces around them, so "A , B,C" becomes [A, B, C]; a NULL
        // column leaves the builder's authors unset.
        if (Db.getString(cursor, AUTHOR_COLUMN) != null) {
            contentBuilder.authors(Arrays.asList(Db.getString(cursor, AUTHOR_COLUMN).split("\\s*,\\s*")));
        }

        if (Db.getString(cursor, NARRATOR_COLUMN) != null) {
            contentBuilder.narrators(Arrays.asList(Db.getString(cursor, NARRATOR_COLUMN).split("\\s*,\\s*")));
        }

        contentBuilder.size(Db.getLong(cursor, SIZE_COLUMN));

        if (Db.getString(cursor, SERIES_COLUMN) != null) {
            contentBuilder.series(Arrays.asList(Db.getString(cursor, SERIES_COLUMN).split("\\s*,\\s*")));
        }

        contentBuilder.runtime(Db.getString(cursor, RUNTIME_COLUMN));
        contentBuilder.language(Db.getString(cursor, LANGUAGE_COLUMN));
        contentBuilder.abridgement(Db.getString(cursor, ABRIDGMENT_COLUMN));
        contentBuilder.copyright(Db.getString(cursor, COPYRIGHT_COLUMN));
        contentBuilder.titleAcquisitionStatus(Db.getString(cursor, TITLE_AQUISITION_STATUS_COLUMN));
        // ContentBuilder writes these date columns as Date.getTime() milliseconds, and Db.getDate
        // reads them back.
        contentBuilder.streetDate(Db.getDate(cursor, STREET_DATE_COLUMN));
        contentBuilder.timesBestsellerDate(Db.getDate(cursor, TIMES_BESTSELLER_DATE_COLUMN));
        contentBuilder.metadataSig(Db.getString(cursor, META_DATA_SIGNATURE_COLUMN));

        return contentBuilder.build();
    };

    static final Func1<Cursor, Chapter> CHAPTER_MAPPER = cursor -> {
        Chapter.Builder chapterBuilder = new Chapter.Builder();

        chapterBuilder.contentId(Db.getString(cursor, CONTENT_ID_COLUMN));
        chapterBuilder.part(Db.getInt(cursor, PART_NUMBER_COLUMN));
        chapterBuilder.chapter(Db.getInt(cursor, CHAPTER_NUMBER_COLUMN));
        // A NULL status maps to NOT_DOWNLOADED; any other value must equal a DownloadStatus
        // constant name, which ChapterBuilder.downloadStatus writes with name(), or valueOf throws
        // IllegalArgumentException.
        chapterBuilder.downloadStatus(Db.getString(cursor, DOWNLOAD_STATUS_COLUMN) != null ? DownloadStatus.valueOf(Db.getString(cursor, DOWNLOAD_STATUS_COLUMN)) : DownloadStatus.NOT_DOWNLOADED);
        chapterBuilder.duration(Db.getInt(cursor, DURATION_COLUMN));
        chapterBuilder.size(Db.getLong(cursor, SIZE_COLUMN));

        // Key and url are set only when present, so NULL columns leave the Chapter builder's own
        // defaults in place.
        if (Db.getString(cursor, KEY_COLUMN) != null) {
            chapterBuilder.key(Db.getString(cursor, KEY_COLUMN));
        }

        if (Db.getString(cursor, URL_COLUMN) != null) {
            chapterBuilder.url(Db.getString(cursor, URL_COLUMN));
        }

        chapterBuilder.playlistToken(Db.getString(cursor, PLAYLIST_TOKEN_COLUMN));

        return chapterBuilder.build();
    };

    /**
     * The log shows the cursor's total row count, not anything about this row.
     */
    static final Func1<Cursor, AudioRoot> AUDIO_ROOT_MAPPER = cursor -> {
        Timber.d("Audio Root cursor size is %d", cursor.getCount());

        String contentId = Db.getString(cursor, CONTENT_ID_COLUMN);
        // A NULL contentId or current download root throws NullPointerException out of the mapper;
        // only newDownloadRoot may be null.
        Objects.requireNonNull(contentId);
        String downloadRoot = Db.getString(cursor, CURRENT_DOWNLOAD_ROOT_COLUMN);
        Objects.requireNonNull(downloadRoot);
        String newDownloadRoot = Db.getString(cursor, NEW_DOWNLOAD_ROOT_COLUMN);
        return new AudioRoot(contentId, downloadRoot, newDownloadRoot);
    };

    static final Func1<Cursor, String> CONTENT_ID_MAPPER = cursor -> Db.getString(cursor, CONTENT_ID_COLUMN);

    /**
     * Reads column 0, so it fits single-column queries such as QUERY_CHAPTER_STATUS_BY_CONTENT_ID
     * or QUERY_ALL_CHAPTER_CONTENT_IDS.
     */
    static final Func1<Cursor, String> STRING_MAPPER = cursor -> Db.getString(cursor, 0);

    private DatabaseHelper(Context context) {
        // Schema version 7; raising it makes SQLiteOpenHelper call onUpgrade with the stored
        // version, so each new version needs a matching branch there.
        super(context, DATABASE_NAME, null, 7);
        this.context = context;
    }

    /**
     * Only the Context from the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DatabaseHelper(context);
        }

        return INSTANCE;
    }

    /**
     * Runs only when the database file does not yet exist; onUpgrade handles existing installs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONTENT_TABLE);
        db.execSQL(CREATE_CHAPTER_TABLE);
        db.execSQL(CREATE_AUDIO_TABLE);
        db.execSQL("CREATE INDEX contentId ON " + CONTENT_TABLE + "(" + CONTENT_ID_COLUMN + ")");
        db.execSQL("CREATE INDEX chapterContentId ON " + CHAPTER_TABLE + "(" + CONTENT_ID_COLUMN + ")");
        db.execSQL("CREATE INDEX chapterId ON " + CHAPTER_TABLE + "(" + CONTENT_ID_COLUMN + ", " + PART_NUMBER_COLUMN + ", " + CHAPTER_NUMBER_COLUMN + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("Old version %d. New version %d", oldVersion, newVersion);

        try {
            // Schemas from version 4 or older are migrated by renaming the old tables, creating
            // them again with the current definitions, copying the old columns across and dropping
            // the copies; columns the old tables lacked are left NULL.
            if (oldVersion <= 4) {
                db.execSQL("ALTER TABLE " + CONTENT_TABLE + " RENAME TO " + CONTENT_TABLE + "_old;");
                db.execSQL("ALTER TABLE " + CHAPTER_TABLE + " RENAME TO " + CHAPTER_TABLE + "_old;");

                db.execSQL(CREATE_CONTENT_TABLE);
                db.execSQL(CREATE_CHAPTER_TABLE);

                db.execSQL(
                        "INSERT INTO " + CONTENT_TABLE + " (" + CONTENT_ID_COLUMN + ", " + TITLE_COLUMN + ", " + SUBTITLE_COLUMN + ", " + DESCRIPTION_COLUMN + ", "
                                + GENRE_COLUMN + ", " + AUTHOR_COLUMN + ", " + NARRATOR_COLUMN + ", " + PUBLISHER_COLUMN + ", " + ABRIDGMENT_COLUMN + ", " + RUNTIME_COLUMN
                                + ", " + SAMPLE_URL_COLUMN + ", " + LANGUAGE_COLUMN + ", " + STREET_DATE_COLUMN + ", " + GRADE_LEVEL_COLUMN + ", " + COVER_URL_COLUMN
                                + ", " + SIZE_COLUMN + ", " + CHAPTERIZED_COLUMN + ", " + COMMON_CORE_COLUMN + ") SELECT " + CONTENT_ID_COLUMN + ", " + TITLE_COLUMN + ", "
                                + SUBTITLE_COLUMN + ", " + DESCRIPTION_COLUMN + ", " + GENRE_COLUMN + ", " + AUTHOR_COLUMN + ", " + NARRATOR_COLUMN + ", " + PUBLISHER_COLUMN
                                + ", " + ABRIDGMENT_COLUMN + ", " + RUNTIME_COLUMN + ", " + SAMPLE_URL_COLUMN + ", " + LANGUAGE_COLUMN + ", " + STREET_DATE_COLUMN + ", "
                                + GRADE_LEVEL_COLUMN + ", " + COVER_URL_COLUMN + ", " + SIZE_COLUMN + ", " + CHAPTERIZED_COLUMN + ", " + COMMON_CORE_COLUMN + " FROM " + CONTENT_TABLE
                                + "_old");
                // Chapter tables from version 3 or older have no playlistToken column, so that
                // copy leaves it out; version 4 tables carry it across.
                db.execSQL(
                        oldVersion <= 3 ? "INSERT INTO " + CHAPTER_TABLE + " (" + CONTENT_ID_COLUMN + ", " + PART_NUMBER_COLUMN + ", " + CHAPTER_NUMBER_COLUMN + ", "
                                + DURATION_COLUMN + ", " + SIZE_COLUMN + ", " + KEY_COLUMN + ", " + URL_COLUMN + ", " + DOWNLOAD_STATUS_COLUMN + ") SELECT "
                                + CONTENT_ID_COLUMN + ", " + PART_NUMBER_COLUMN + ", " + CHAPTER_NUMBER_COLUMN + ", " + DURATION_COLUMN + ", " + SIZE_COLUMN + ", " + KEY_COLUMN
                                + ", " + URL_COLUMN + ", " + DOWNLOAD_STATUS_COLUMN + " FROM " + CHAPTER_TABLE + "_old" :
                                "INSERT INTO " + CHAPTER_TABLE + " (" + CONTENT_ID_COLUMN + ", " + PART_NUMBER_COLUMN + ", " + CHAPTER_NUMBER_COLUMN + ", " + DURATION_COLUMN
                                        + ", " + SIZE_COLUMN + ", " + KEY_COLUMN + ", " + PLAYLIST_TOKEN_COLUMN + ", " + URL_COLUMN + ", " + DOWNLOAD_STATUS_COLUMN
                                        + ") SELECT " + CONTENT_ID_COLUMN + ", " + PART_NUMBER_COLUMN + ", " + CHAPTER_NUMBER_COLUMN + ", " + DURATION_COLUMN + ", "
                                        + SIZE_COLUMN + ", " + KEY_COLUMN + ", " + PLAYLIST_TOKEN_COLUMN + ", " + URL_COLUMN + ", " + DOWNLOAD_STATUS_COLUMN + " FROM "
                                        + CHAPTER_TABLE + "_old");

                // Dropped only after both copies succeed, so the old data stays available until it
                // has been moved.
                db.execSQL("DROP TABLE IF EXISTS " + CONTENT_TABLE + "_old");
                db.execSQL("DROP TABLE IF EXISTS " + CHAPTER_TABLE + "_old");
            }

            // Versions 5 and 6 already have the audio table and only lack newDownloadRoot. Every
            // other old version gets the table created and seeded from downloaded chapters.
            if (oldVersion == 5 || oldVersion == 6) {
                // Existing audio rows get NULL in the new column.
                db.execSQL("ALTER TABLE " + AUDIO_TABLE + " ADD COLUMN newDownloadRoot TEXT;");
            } else {
                // For every old version outside 5 and 6, this runs after the chapter copy above,
                // so the downloaded chapters are in place to seed the new table.
                db.execSQL(CREATE_AUDIO_TABLE);
                initDownloadRoot(db);
            }
        } catch (SQLException e) {
            // Rethrowing lets SQLiteOpenHelper roll back its upgrade transaction and makes opening
            // the database fail instead of keeping a half-migrated schema.
            Timber.e("Exception upgrading database: %s", e.getMessage());
            throw e;
        }
    }

    private void initDownloadRoot(SQLiteDatabase db) {
        // The distinct query, grouped by contentId, returns one row per downloaded title with one
        // of its chapter paths.
        Cursor cursor = db.query(true, CHAPTER_TABLE, new String[]{CONTENT_ID_COLUMN, URL_COLUMN}, DOWNLOAD_STATUS_COLUMN + " = ?",
                new String[] { DownloadStatus.DOWNLOADED.toString() }, CONTENT_ID_COLUMN, null, null, null);

        // An empty result, meaning no downloaded chapters, inserts nothing.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String contentId = cursor.getString(0);
                String path = cursor.getString(1);
                // The download root is two directory levels above the chapter file
                String rootPath = path.substring(0, path.lastIndexOf("/"));
                // Example: "/data/books/abc/1/ch1.mp3" becomes "/data/books/abc/1" and then
                // "/data/books/abc". A path with fewer than two '/' characters makes lastIndexOf
                // return -1 and substring throw StringIndexOutOfBoundsException, which is not an
                // SQLException and so bypasses the log in onUpgrade.
                rootPath = rootPath.substring(0, rootPath.lastIndexOf("/"));
                // Only the current root is written; newDownloadRoot stays NULL. The grouping above
                // keeps contentId, the primary key, unique across inserts.
                db.execSQL("INSERT INTO " + AUDIO_TABLE + " (" + CONTENT_ID_COLUMN + ", " + CURRENT_DOWNLOAD_ROOT_COLUMN + ") values(?, ?)",
                        new Object[] { contentId, rootPath });
                cursor.moveToNext();
            }
        }
    }

    /**
     * Collects chapter column values for insert or update calls; each setter overwrites any
     * earlier value for its column, and build returns the same ContentValues object, so setters
     * called after build still change it.
     */
    public static final class ChapterBuilder {

        private final ContentValues values = new ContentValues();

        public ContentValues build() {
            return values;
        }

        public ChapterBuilder chapterNumber(Integer chapterNumber) {
            values.put(CHAPTER_NUMBER_COLUMN, chapterNumber);
            return this;
        }

        public ChapterBuilder contentId(String contentId) {
            values.put(CONTENT_ID_COLUMN, contentId);
            return this;
        }

        public ChapterBuilder downloadStatus(DownloadStatus downloadStatus) {
            // Stores the constant name that CHAPTER_MAPPER turns back with valueOf; a null status
            // throws NullPointerException here.
            values.put(DOWNLOAD_STATUS_COLUMN, downloadStatus.name());
            return this;
        }

        public ChapterBuilder duration(Long duration) {
            values.put(DURATION_COLUMN, duration);
            return this;
        }

        public ChapterBuilder key(String key) {
            values.put(KEY_COLUMN, key);
            return this;
        }

        public ChapterBuilder partNumber(Integer partNumber) {
            values.put(PART_NUMBER_COLUMN, partNumber);
            return this;
        }

        public ChapterBuilder playlistToken(String playlistToken) {
            values.put(PLAYLIST_TOKEN_COLUMN, playlistToken);
            return this;
        }

        public ChapterBuilder size(Long size) {
            values.put(SIZE_COLUMN, size);
            return this;
        }

        public ChapterBuilder url(String url) {
            values.put(URL_COLUMN, url);
            return this;
        }

    }

    /**
     * Collects content column values the same way as ChapterBuilder: the last call for a column
     * wins, and build returns the live ContentValues.
     */
    public static final class ContentBuilder {

        private final ContentValues values = new ContentValues();

        public ContentBuilder abridgement(String abridgment) {
            values.put(ABRIDGMENT_COLUMN, abridgment);
            return this;
        }

        public ContentBuilder aquisitionStatus(String aquisitionStatus) {
            values.put(TITLE_AQUISITION_STATUS_COLUMN, aquisitionStatus);
            return this;
        }

        public ContentBuilder author(List<String> authors) {
            // CONTENT_MAPPER reads this column back by splitting it on commas, so the joined
            // string must separate entries with commas for the list to round-trip.
            values.put(AUTHOR_COLUMN, StringUtils.concatAttributeList(authors));
            return this;
        }

        public ContentValues build() {
            return values;
        }

        public ContentBuilder chapterized(Boolean chapterized) {
            values.put(CHAPTERIZED_COLUMN, chapterized);
            return this;
        }

        public ContentBuilder commonCore(Boolean commonCore) {
            values.put(COMMON_CORE_COLUMN, commonCore);
            return this;
        }

        public ContentBuilder contentId(String contentId) {
            values.put(CONTENT_ID_COLUMN, contentId);
            return this;
        }

        public ContentBuilder copyright(String copyright) {
            values.put(COPYRIGHT_COLUMN, copyright);
            return this;
        }

        public ContentBuilder coverUrl(String coverUrl) {
            values.put(COVER_URL_COLUMN, coverUrl);
            return this;
        }

        public ContentBuilder description(String description) {
            values.put(DESCRIPTION_COLUMN, description);
            return this;
        }

        public ContentBuilder genre(String genre) {
            values.put(GENRE_COLUMN, genre);
            return this;
        }

        public ContentBuilder gradeLevel(String gradeLevel) {
            values.put(GRADE_LEVEL_COLUMN, gradeLevel);
            return this;
        }

        public ContentBuilder language(String language) {
            values.put(LANGUAGE_COLUMN, language);
            return this;
        }

        public ContentBuilder metadataSignature(String metadataSignature) {
            values.put(META_DATA_SIGNATURE_COLUMN, metadataSignature);
            return this;
        }

        public ContentBuilder narrator(List<String> narrators) {
            values.put(NARRATOR_COLUMN, StringUtils.concatAttributeList(narrators));
            return this;
        }

        public ContentBuilder publisher(String publisher) {
            values.put(PUBLISHER_COLUMN, publisher);
            return this;
        }

        public ContentBuilder runtime(String runtime) {
            values.put(RUNTIME_COLUMN, runtime);
            return this;
        }

        public ContentBuilder sampleUrl(String sampleUrl) {
            values.put(SAMPLE_URL_COLUMN, sampleUrl);
            return this;
        }

        public ContentBuilder series(List<String> series) {
            values.put(SERIES_COLUMN, StringUtils.concatAttributeList(series));
            return this;
        }

        public ContentBuilder size(Long size) {
            values.put(SIZE_COLUMN, size);
            return this;
        }

        public ContentBuilder streetDate(Date streetDate) {
            // A null date leaves the column out of the values, so an insert stores NULL and an
            // update keeps the existing value; otherwise epoch milliseconds are stored, for
            // example new Date(0) gives 0.
            if (streetDate != null) {
                values.put(STREET_DATE_COLUMN, streetDate.getTime());
            }
            return this;
        }

        public ContentBuilder subTitle(String subTitle) {
            values.put(SUBTITLE_COLUMN, subTitle);
            return this;
        }

        public ContentBuilder timesBestSellerDate(Date timesBestSellerDate) {
            // Same rule as streetDate: skipped when null, otherwise written as epoch milliseconds.
            if (timesBestSellerDate != null) {
                values.put(TIMES_BESTSELLER_DATE_COLUMN, timesBestSellerDate.getTime());
            }
            return this;
        }

        public ContentBuilder title(String title) {
            values.put(TITLE_COLUMN, title);
            return this;
        }

    }
}
