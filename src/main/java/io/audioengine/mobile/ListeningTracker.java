/*
 * Records listening progress as events, stores them in local SQLite tables through BriteDatabase,
 * and uploads them on a timer. listenToSecond either extends the open event or saves it and starts
 * a new one; endCurrentEvent stamps the event with the source's current path to ear, screen state
 * and speed, then inserts it. start runs uploadDelayed on a one-thread scheduler, first at once
 * and then every five minutes. Each run sends the v4 rows and then any rows in the legacy table,
 * and deletes rows only after a 200 or 204 reply. db must be injected, which the constructor does,
 * before any other method is used.
 */
package io.audioengine.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ListeningTracker {

    /**
     * Minutes between upload runs, since start pairs it with TimeUnit.MINUTES.
     */
    private static final int UPLOAD_INTERVAL = 5;
    /**
     * Once an open event's end minus start reaches 60, it is saved before the next position is
     * recorded. For example, start 100 and end 160 is saved, and the next call opens a new event.
     */
    private static final int MAX_EVENT_LENGTH = 60;
    /**
     * Handle to the repeating upload task; null until start runs, cancelled by stop.
     */
    private ScheduledFuture<?> schedule;

    private final ListeningService listeningService;
    private final ListeningSource listeningSource;

    private ArrayList<ListenedEventV4> listenedEventV4s;
    private ScheduledExecutorService scheduledExecutorService;

    Gson gson;

    BriteDatabase db;

    /**
     * The event still being extended, or null when none is open; replaced only inside synchronized
     * methods.
     */
    private ListenedEventV4 currentEvent;

    /**
     * Injection runs first so db is set before any query. The Retrofit base URL is the
     * "audiobooks.server" system property plus "listening/v4/" when that property is set, and the
     * built-in default otherwise.
     */
    public ListeningTracker(Context context, ListeningSource listeningSource) {
        ListeningComponent component = DaggerListeningComponent.builder()
          .listeningModule(new ListeningModule(context))
          .build();
        component.inject(this);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(System.getProperty("audiobooks.server") != null ? System.getProperty("audiobooks.server") + "listening/v4/" : "https://listening.example/v4" + File.separator)
          .client(httpClient.build())
          .addConverterFactory(GsonConverterFactory.create())
          .build();
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        this.listeningSource = listeningSource;
        listenedEventV4s = new ArrayList<>();
        listeningService = retrofit.create(ListeningService.class);
        gson = new Gson();
    }

    /**
     * Copies every field, id included, into the ContentValues that save inserts.
     */
    private ContentValues build(ListenedEventV4 event) {
        return new ListenedEventV4.Builder()
          .id(event.id)
          .playlistToken(event.mPlaylistToken)
          .partNumber(event.mPartNumber)
          .chapterNumber(event.mChapterNumber)
          .startPosition(event.mStartPosition)
          .endPosition(event.mEndPosition)
          .timestamp(event.mTimestamp)
          .pathToEar(event.mPathToEar)
          .screenState(event.mScreenState)
          .speedControl(event.mSpeedControl)
          .build();
    }

    /**
     * Does nothing when no event is open; otherwise it ends, stores and clears the event, so a
     * second call is harmless. The insert result is only logged.
     */
    synchronized void endCurrentEvent() {
        if (currentEvent != null) {
            currentEvent.end(
              listeningSource.getPathToEar(),
              listeningSource.getScreenState(),
              listeningSource.getSpeed()
            );
            long result = save(currentEvent);
            Timber.d("Saved current event %s with result %s", gson.toJson(currentEvent), result);
            currentEvent = null;
        }
    }

    /**
     * Blocks until the query's first emission and returns every stored v4 row.
     */
    ArrayList<ListenedEventV4> get() {
        return (ArrayList<ListenedEventV4>) db.createQuery("listenedEventsv4", "SELECT * FROM listenedEventsv4")
          .mapToList(ListenedEventV4.MAPPER)
          .toBlocking()
          .first();
    }

    /**
     * Blocks on a COUNT(*) query; the cursor is closed in finally even when the "No rows"
     * assertion is thrown.
     */
    public boolean haveEvents()
      throws SQLException {
        int count = db.createQuery("listenedEventsv4", "SELECT COUNT(*) FROM listenedEventsv4").map(new Func1<SqlBrite.Query, Integer>() {
            @Override public Integer call(SqlBrite.Query query) {
                Cursor cursor = query.run();
                try {
                    if (!cursor.moveToNext()) {
                        throw new AssertionError("No rows");
                    }
                    return cursor.getInt(0);
                } finally {
                    cursor.close();
                }
            }
        }).toBlocking().first();
        return count > 0;
    }

    /**
     * Each call reports one playback position. The length check runs first, so a long event is
     * split even if it could still be extended. If canExtendWith accepts the token, part, chapter
     * and position, only the end position moves; otherwise the old event is saved and a new one
     * starts at this position.
     */
    public synchronized void listenToSecond(String playlistToken, Content content, Chapter chapter, Long position) {
        if (currentEvent != null && currentEvent.mEndPosition - currentEvent.mStartPosition >= MAX_EVENT_LENGTH) {
            endCurrentEvent();
        }
        if (currentEvent != null && currentEvent.canExtendWith(playlistToken, chapter.part(), chapter.chapter(), position)) {
            currentEvent.mEndPosition = position;
        } else {
            endCurrentEvent();
            currentEvent = new ListenedEventV4(playlistToken, chapter.part(), chapter.chapter(), position);
        }
    }

    public void listeningEnded() {
        endCurrentEvent();
    }

    /**
     * Catching RuntimeException matters because an exception escaping a scheduleAtFixedRate task
     * stops all of its later runs. uploadListened reports failure by returning false, so the
     * legacy upload is still attempted after a v4 failure.
     */
    protected Runnable uploadDelayed = new Runnable() {
        @Override
        public void run() {
            try {
                uploadListened();
                uploadMigrated();
            } catch (RuntimeException e) {
                Timber.e(e, "Error uploading listened events: %s", e.getMessage());
            }
        }
    };

    /**
     * One delete per uploaded event, matched on its id.
     */
    void purge(List<ListenedEventV4> events) {
        for (ListenedEventV4 listenedEventV4 : events) {
            db.delete("listenedEventsv4", "ID = ?", listenedEventV4.id.toString());
        }
    }

    /**
     * Same as purge, but for the legacy "listenedEvents" table.
     */
    void purgeV3(List<ListenedEventV3> events) {
        for (ListenedEventV3 listenedEventV3 : events) {
            db.delete("listenedEvents", "ID = ?", listenedEventV3.id.toString());
        }
    }

    /**
     * Returns 0 for a null event. CONFLICT_IGNORE makes a row that conflicts with an existing one
     * be skipped instead of raising an error.
     */
    long save(ListenedEventV4 event) {
        long result = 0;
        if (event != null) {
            ContentValues contentValues = build(event);
            result = db.insert("listenedEventsv4", contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }

        return result;
    }

    /**
     * Shutting down the old executor cancels its periodic task, so calling start again does not
     * stack two upload schedules. The new schedule runs once immediately.
     */
    public void start() {
        scheduledExecutorService.shutdown();
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        schedule = scheduledExecutorService.scheduleAtFixedRate(uploadDelayed, 0, UPLOAD_INTERVAL, TimeUnit.MINUTES);
    }

    /**
     * Needs start to have run first, because schedule is null until then. shutdownNow interrupts
     * an upload that is in progress.
     */
    public void stop() {
        schedule.cancel(true);
        scheduledExecutorService.shutdownNow();
    }

    /**
     * Returns true when there is nothing to send or the server answers 200 or 204. It returns
     * false on any other status and on IO or SQL errors. Only the rows read into eventsToSave are
     * purged, so rows inserted during the request wait for the next run.
     */
    boolean uploadListened() {
        ArrayList<ListenedEventV4> eventsToSave = new ArrayList<>();
        try {
            if (haveEvents()) {
                eventsToSave = get();
                ListenedEventsV4Bundle bundle =
                  new ListenedEventsV4Bundle(listeningSource.getUuid(), listeningSource.getAudioEngineInfo(), listeningSource.getSystemInfo(), eventsToSave);
                Response<ListeningUploadResponse> listeningUploadResponseRESTResponse =
                  listeningService.uploadEvents(listeningSource.getSessionId(), bundle).execute();
                if (listeningUploadResponseRESTResponse.code() == HttpURLConnection.HTTP_OK || listeningUploadResponseRESTResponse.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    // 200 or 204
                    purge(eventsToSave);
                } else {
                    Timber.e("Error uploading listened events: %s - %s", listeningUploadResponseRESTResponse.code(),
                      listeningUploadResponseRESTResponse.message());
                    return false;
                }
            }
        } catch (IOException | SQLException e) {
            Timber.e("Error getting listening key: %s", e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Reads the legacy table once (take(1)) on the io scheduler and uploads it through the
     * migrated-events endpoint. This runs asynchronously, so uploadDelayed may return before it
     * finishes. A missing legacy table surfaces as a "no such table" error, which is deliberately
     * not logged.
     */
    void uploadMigrated() {
        v3Events().subscribeOn(Schedulers.io()).take(1).subscribe(new Subscriber<List<ListenedEventV3>>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable throwable) {
                String message = throwable.getMessage();
                if (message == null || !message.contains("no such table")) {
                    Timber.e("Exception checking v3 events: %s", message);
                }
            }

            @Override public void onNext(List<ListenedEventV3> listenedEventV3s) {
                try {
                    ListenedEventsV3Bundle bundle =
                      new ListenedEventsV3Bundle(listeningSource.getUuid(), listeningSource.getAudioEngineInfo(), listeningSource.getSystemInfo(),
                        listenedEventV3s);
                    Response<ListeningUploadResponse> listeningUploadResponseRESTResponse =
                      listeningService.uploadMigratedEvents(listeningSource.getSessionId(), bundle).execute();
                    if (listeningUploadResponseRESTResponse.code() == HttpURLConnection.HTTP_OK ||
                      listeningUploadResponseRESTResponse.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                        // 200 or 204
                        purgeV3(listenedEventV3s);
                    } else {
                        Timber.e("Error uploading listened events: %s - %s", listeningUploadResponseRESTResponse.code(),
                          listeningUploadResponseRESTResponse.message());
                    }
                } catch (IOException e) {
                    Timber.e("Error getting listening key: %s", e.getMessage());
                }
            }
        });
    }

    /**
     * Emits the whole legacy table mapped with ListenedEventV3.MAPPER; callers decide how many
     * emissions to take.
     */
    Observable<List<ListenedEventV3>> v3Events() {
        return db.createQuery("listenedEvents", "SELECT * FROM listenedEvents").mapToList(ListenedEventV3.MAPPER);
    }
}
