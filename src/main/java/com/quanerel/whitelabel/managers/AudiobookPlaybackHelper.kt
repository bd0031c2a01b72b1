/*
 * Plays audiobooks either on the local AudioEngine player or, while a Cast session is connected,
 * on a remote receiver; each control and getter chooses by whether castSession is set. A play
 * request works out a chapter and offset from the database and saved positions, starts the
 * now-playing service, then hands the actual load to one background HandlerThread so that loads
 * run one after another. Control calls to the Cast client are posted to the main looper, and
 * getters called off the main thread block on a Semaphore until the main thread has read the
 * value. Cast session and media-client callbacks turn remote status into PlaybackEvent and
 * PlayerState values on castEvents and castStatus, and when a session starts or ends the current
 * position moves between local and remote playback. Sleep timers arrive through SleepTimerBus and
 * either count down a fixed time or follow the chapter's remaining time, pausing when they run
 * out.
 */
package com.quanerel.whitelabel.managers

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.managers.busses.ReviewBus
import com.quanerel.whitelabel.managers.busses.SleepTimerBus
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.Authentication
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.model.SleepEvent
import com.quanerel.whitelabel.model.SleepTimerState
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.RemoteMediaClient.ProgressListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.Chapter
import io.audioengine.mobile.Content
import io.audioengine.mobile.PlayRequest
import io.audioengine.mobile.PlaybackEngine
import io.audioengine.mobile.PlaybackEvent
import io.audioengine.mobile.PlayerState
import java.util.Calendar
import java.util.concurrent.Semaphore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import timber.log.Timber

/**
 * Takes the context for preferences, strings, services and the main looper, a SavedPositionManager
 * consulted when starting or resuming a book, and a PerformanceMonitor told each time a local play
 * request is issued; the database helper comes from Koin.
 */
class AudiobookPlaybackHelper(
    val context: Context,
    val savedPositionManager: SavedPositionManager,
    private val performanceMonitor: PerformanceMonitor
) : KoinComponent {
    /**
     * Resolved lazily by Koin on first use; every chapter, book and authentication lookup in this
     * class goes through it.
     */
    internal val databaseHelper: DatabaseHelper by inject()

    /**
     * Holds the latest remote player state; as a BehaviorSubject it hands the most recent state to
     * a new subscriber at once. Only Cast session and status handling publish to it.
     */
    private val castStatusSubject: BehaviorSubject<PlayerState> = BehaviorSubject.create()
    val castStatus: Observable<PlayerState> = castStatusSubject.asObservable()
    /**
     * Carries Cast-side PlaybackEvents built with the same codes as the local engine's events, so
     * subscribers can treat both sources alike; as a PublishSubject it drops events sent before
     * anyone subscribes.
     */
    private val castEventsSubject: PublishSubject<PlaybackEvent> = PublishSubject.create()
    val castEvents: Observable<PlaybackEvent> = castEventsSubject.asObservable()
    /**
     * Assigned on the main looper only when Google Play services report success; until then, or
     * without Play services, it stays uninitialized and reading it throws.
     */
    lateinit var castSessionManager: SessionManager
    /**
     * A non-null value means a Cast session is connected, and the controls and getters below then
     * target the remote receiver instead of the local engine.
     */
    internal var castSession: CastSession? = null
    /**
     * Mirrors the last value on castStatus through the subscription at the end of the second init
     * block. It is reset to null when a session starts or resumes, so the first PLAYING status is
     * reported as a fresh start.
     */
    var lastState: PlayerState? = null
    /**
     * Current sleep timer selection and remaining time, copied from every SleepTimerBus event,
     * including the ticks this class sends itself.
     */
    private var sleepTimerState: SleepTimerState? = null
    private var sleepTimerTimeRemaining: Long = 0
    /**
     * Fixed-length countdown, used for every selection except end of chapter.
     */
    private var sleepTimer: CountDownTimer? = null
    /**
     * Listens for the local engine's chapter-completed event while an end-of-chapter timer is
     * active.
     */
    private var endOfChapterSubscription: Subscription? = null
    /**
     * Identity of the tick runnable that is currently valid; replacing or clearing it makes an
     * older runnable that is already posted stop at its next run.
     */
    private var endOfChapterTick: Runnable? = null

    /**
     * Watches the local engine for completed chapters on an IO thread. A review prompt goes out
     * over ReviewBus when review prompting is built in, the stored reviewed version differs from
     * the installed versionCode and the finished chapter is the book's second-last. A missing
     * preference entry reads as -1.
     */
    init {
        AudioEngine.instance?.playbackEngine?.events()?.observeOn(Schedulers.io())
            ?.filter { it.code == PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED }?.subscribe {
                val chapter = it.chapter
                if (chapter != null) {
                    val info = context.packageManager.getPackageInfo(context.packageName, 0)
                    if (BuildConfig.PROMPT_FOR_REVIEW && PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt(REVIEWED, -1) != info.versionCode && isSecondLastChapter(chapter)
                    ) {
                        ReviewBus.send(true)
                    }
                }
            }
    }

    /**
     * Keeps castSession in step with the Cast framework and moves playback between devices. Ending
     * a session restarts the remote position locally, starting one hands local playback to the
     * receiver, and resuming one attaches the media listeners again.
     */
    private val castSessionManagerListener = object : SessionManagerListener<Session> {
        override fun onSessionEnded(session: Session, error: Int) {
            Timber.d("CAST SESSION ENDED")
            castSession = null
        }

        // Publishes BUFFERING and clears castSession first, so the posted playChapterAtOffset call
        // takes the local branch; the remote status is still read through the session argument,
        // which the local val shadows.
        override fun onSessionEnding(session: Session) {
            Timber.d("CAST SESSION ENDING")
            castStatusSubject.onNext(PlayerState.BUFFERING)
            castSession = null

            val castSession = session as? CastSession
            // The receiver's custom data carries the part and chapter numbers this class sent in
            // its load request; without them there is nothing to restore.
            val status = castSession?.remoteMediaClient?.mediaStatus?.customData

            status?.apply {
                val contentID = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.contentId
                val part = get("part") as? Int
                val chapter = get("chapter") as? Int
                // Stream position is in milliseconds, the unit the local engine takes as an
                // offset; for example 754000 becomes a local start 12 min 34 s into the chapter.
                val progress = castSession?.remoteMediaClient?.mediaStatus?.streamPosition ?: 0L
                Timber.d("Session ending metadata: $contentID $part $chapter $progress")

                if (contentID != null && part != null && chapter != null) {
                    // The chapter row is looked up only for duration, the chapterized flag and the
                    // index; when it is missing, 0, false and -1 are used so the hand-off still
                    // goes ahead.
                    val timerChapter = databaseHelper.chapter(contentID, part.toLong(), chapter.toLong())
                    val position = AudiobookChapter(
                        contentID,
                        part.toLong(),
                        chapter.toLong(),
                        timerChapter?.duration ?: 0L,
                        null,
                        null,
                        null,
                        timerChapter?.chapterized ?: false,
                        timerChapter?.chapterIndex ?: -1
                    )
                    // Runs on the playback thread with reload set, so the already-playing check
                    // cannot return before the chapter is loaded locally.
                    playbackHandler.post { this@AudiobookPlaybackHelper.onSessionEnding(position, progress) }
                }
            }
        }

        override fun onSessionResumeFailed(session: Session, error: Int) {
            Timber.d("CAST SESSION RESUME FAILED: $error")
        }

        // Adopts the resumed session and asks the receiver for fresh status. The cached status is
        // published again when both it and the current content are known, and the client listeners
        // are attached afterwards on the main looper.
        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            val resumedSession = session as? CastSession
            Timber.d("CAST SESSION RESUMED: $session $resumedSession")
            castSession = session as? CastSession
            castSession?.requestStatus()

            val status = castSession?.remoteMediaClient?.mediaStatus
            val content = currentContent()
            if (status != null && content != null) {
                val customData = status.customData
                val contentID = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.contentId
                val progressMs = castSession?.remoteMediaClient?.mediaStatus?.streamPosition ?: 0L
                val durationMs = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.streamDuration ?: 0L

                // Publishing happens off the callback thread; the values are captured first so the
                // background task does not read the client again.
                AsyncTask.execute {
                    sendStatusAndEvent(status, contentID, customData, progressMs, durationMs)
                }

            } else {
                Timber.d("Resumed session status was $status and content was $content")
            }
            Handler(context.mainLooper).post { this@AudiobookPlaybackHelper.onSessionResumed() }
        }

        override fun onSessionResuming(session: Session, sessionID: String) {
            Timber.d("CAST SESSION RESUMING")
            lastState = null
        }

        // Sent as an error event on castEvents, so listeners for cast events receive the failure
        // message.
        override fun onSessionStartFailed(session: Session, error: Int) {
            Timber.d("CAST SESSION START FAILED: $error")
            val event = PlaybackEvent(
                isError = true,
                message = context.getString(R.string.failed_to_cast)
            )
            castEventsSubject.onNext(event)
        }

        // Marks the remote side as buffering and records the session. It then takes a single
        // snapshot of the local engine state to decide whether there is playback to hand over.
        override fun onSessionStarted(session: Session, sessionID: String) {
            castStatusSubject.onNext(PlayerState.BUFFERING)
            castSession = session as? CastSession
            Timber.d("CAST SESSION START ${castSession.toString()}")
            val engine = AudioEngine.instance?.playbackEngine
            if (engine != null) {
                engine.state?.take(1)?.subscribe {
                    this@AudiobookPlaybackHelper.onSessionStarted(engine, it)
                }
            }
        }

        // Pauses the current target before the new session is adopted and clears lastState, so the
        // first PLAYING status from the receiver produces start events.
        override fun onSessionStarting(session: Session) {
            Timber.d("CAST SESSION STARTING")
            lastState = null
            pause()
        }

        override fun onSessionSuspended(session: Session, reason: Int) {
            Timber.d("CAST SESSION SUSPENDED $reason")
        }
    }

    /**
     * Receives remote media updates; it is attached on the main looper before each cast load and
     * when a session resumes.
     */
    private val clientListener: RemoteMediaClient.Listener = object : RemoteMediaClient.Listener {
        // Each status update is turned into events by sendStatusAndEvent on a background task; the
        // fields are read here on the callback thread and passed on as plain values.
        override fun onStatusUpdated() {
            val status = castSession?.remoteMediaClient?.mediaStatus
            if (status != null) {
                val customData = castSession?.remoteMediaClient?.mediaStatus?.customData
                Timber.d("Status Updated: ${status.playerState} ${customData?.toString(4)}")
                val contentID = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.contentId
                val progressMs = castSession?.remoteMediaClient?.mediaStatus?.streamPosition ?: 0L
                val durationMs = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.streamDuration ?: 0L
                AsyncTask.execute {
                    sendStatusAndEvent(status, contentID, customData, progressMs, durationMs)
                }
            }
        }

        // A metadata change means the receiver loaded media, so a PLAYBACK_PREPARING event at
        // position 0 is sent for the content and chapter taken from its custom data.
        override fun onMetadataUpdated() {
            Timber.d("METADATA UPDATED")
            val customJSONData = castSession?.remoteMediaClient?.mediaStatus?.customData
            val contentID = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.contentId

            AsyncTask.execute {
                if (customJSONData != null && contentID != null) {
                    castEventsSubject.onNext(
                        buildEvent(
                            isError = false,
                            code = PlaybackEvent.PLAYBACK_PREPARING,
                            content = Content(id = contentID),
                            chapter = Chapter(
                                part = customJSONData.get("part") as Int,
                                chapter = customJSONData.get("chapter") as Int
                            ),
                            position = 0L,
                            duration = 0L,
                            message = "Playback preparing"
                        )
                    )
                }
            }

            val client = castSession?.remoteMediaClient
            val listener = progressListener

            Timber.d("remote client: $client listener: $listener")
        }

        override fun onQueueStatusUpdated() {}
        override fun onPreloadStatusUpdated() {}
        override fun onSendingRemoteMediaRequest() {
        }

        override fun onAdBreakStatusUpdated() {
        }
    }

    /**
     * Registered with a 1000 ms interval, so it fires about once a second while media is loaded on
     * the receiver; both values are in milliseconds.
     */
    private val progressListener = ProgressListener { progressMs, durationMs ->
        Timber.d("Progress Update: $progressMs / $durationMs")
        castEventsSubject.onNext(PlaybackEvent(code = PlaybackEvent.PLAYBACK_PROGRESS_UPDATE, position = progressMs, duration = durationMs))
        castEventsSubject.onNext(PlaybackEvent(code = PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED, position = progressMs, duration = durationMs))
    }

    /**
     * Handler for a dedicated HandlerThread started in the init below. Posted work runs one task
     * at a time in post order, which serialises loads, resume lookups and sleep-timer cancels.
     */
    val playbackHandler: Handler

    /**
     * A SleepTimerBus event with update false asks for a new timer. Update events carry ticks or a
     * cancel, and a null selection among them stops the countdown. Cast setup is posted to the
     * main looper, which CastContext requires, and runs only when Play services report SUCCESS; a
     * RuntimeException there is printed and leaves Cast unset.
     */
    init {
        val playbackThread = HandlerThread("PlaybackHelper Thread")
        playbackThread.start()

        this.playbackHandler = Handler(playbackThread.looper)
        SleepTimerBus.observable().subscribe { sleepEvent ->
            sleepTimerState = sleepEvent.currentSelection
            sleepTimerTimeRemaining = sleepEvent.timeRemaining
            if (!sleepEvent.update) {
                startSleepTimer(sleepEvent)
            } else {
                if (sleepEvent.currentSelection == null) {
                    sleepTimer?.cancel()
                }
            }
        }
        Handler(context.mainLooper).post {
            try {
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                    castSessionManager = CastContext.getSharedInstance(context).sessionManager
                    castSession = castSessionManager.currentCastSession
                    castSessionManager.addSessionManagerListener(castSessionManagerListener)
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }

        // Keeps lastState equal to the newest castStatus value; sendStatusAndEvent relies on it to
        // suppress repeated PLAYING events.
        castStatus.subscribe { lastState = it }
    }

    /**
     * Wrapper that passes every cast event's fields by name; duration defaults to 0.
     */
    private fun buildEvent(
        isError: Boolean = false,
        code: Int?,
        content: Content?,
        chapter: Chapter?,
        position: Long?,
        duration: Long? = 0L,
        message: String
    ): PlaybackEvent {
        return PlaybackEvent(
            isError = isError,
            code = code,
            message = message,
            content = content,
            chapter = chapter,
            position = position,
            duration = duration
        )
    }

    /**
     * Maps one Cast MediaStatus to PlaybackEvents on castEvents and, when there is something new,
     * a PlayerState on castStatus. UNKNOWN and IDLE both send PLAYBACK_STOPPED but map to STOPPED
     * and IDLE. PLAYING sends BUFFERING_ENDED, then STARTED, only when lastState is not already
     * PLAYING. For example, of two PLAYING updates in a row, only the first sends those events.
     * Other state codes publish no state.
     */
    fun sendStatusAndEvent(
        status: MediaStatus,
        contentID: String?, customData: JSONObject?,
        progressMs: Long,
        durationMs: Long
    ) {
        val content = if (contentID == null) null else Content(contentID)
        // A value not stored as Int comes out as null, which leaves chapter null; content needs
        // only the media's content id.
        val part = customData?.get("part") as? Int
        val chapterValue = customData?.get("chapter") as? Int
        val chapter = if (chapterValue != null && part != null) {
            Chapter(part = part, chapter = chapterValue)
        } else null
        val playerState = when (status.playerState) {
            MediaStatus.PLAYER_STATE_UNKNOWN -> {
                castEventsSubject.onNext(
                    buildEvent(
                        isError = false,
                        code = PlaybackEvent.PLAYBACK_STOPPED,
                        content = content,
                        chapter = chapter,
                        position = progressMs,
                        duration = durationMs,
                        message = "Playback stopped"
                    )
                )
                PlayerState.STOPPED
            }
            MediaStatus.PLAYER_STATE_IDLE -> {
                castEventsSubject.onNext(
                    buildEvent(
                        isError = false,
                        code = PlaybackEvent.PLAYBACK_STOPPED,
                        content = content,
                        chapter = chapter,
                        position = progressMs,
                        duration = durationMs,
                        message = "Playback stopped"
                    )
                )
                PlayerState.IDLE
            }
            MediaStatus.PLAYER_STATE_PAUSED -> {
                castEventsSubject.onNext(
                    buildEvent(
                        isError = false,
                        code = PlaybackEvent.PLAYBACK_PAUSED,
                        content = content,
                        chapter = chapter,
                        position = progressMs,
                        duration = durationMs,
                        message = "Playback paused"
                    )
                )
                PlayerState.PAUSED
            }
            MediaStatus.PLAYER_STATE_PLAYING -> {
                Timber.d("PLAYING, Last state: $lastState")
                if (lastState != PlayerState.PLAYING) {
                    castEventsSubject.onNext(
                        buildEvent(
                            isError = false,
                            code = PlaybackEvent.PLAYBACK_BUFFERING_ENDED,
                            content = content,
                            chapter = chapter,
                            position = progressMs,
                            duration = durationMs,
                            message = "Playback buffering ended"
                        )
                    )

                    castEventsSubject.onNext(
                        buildEvent(
                            isError = false,
                            code = PlaybackEvent.PLAYBACK_STARTED,
                            content = content,
                            chapter = chapter,
                            position = progressMs,
                            duration = durationMs,
                            message = "Playback started"
                        )
                    )
                    PlayerState.PLAYING
                } else null
            }
            MediaStatus.PLAYER_STATE_BUFFERING -> {
                castEventsSubject.onNext(
                    buildEvent(
                        isError = false,
                        code = PlaybackEvent.PLAYBACK_BUFFERING_STARTED,
                        content = content,
                        chapter = chapter,
                        position = progressMs,
                        duration = durationMs,
                        message = "Playback buffering started"
                    )
                )
                PlayerState.BUFFERING
            }
            else -> {
                null
            }
        }
        // A null playerState means nothing new to report, so castStatus and lastState keep their
        // previous values.
        if (playerState != null) {
            castStatusSubject.onNext(playerState)
        }
    }

    /**
     * Restarts the remote position locally after the caller has already cleared castSession; the
     * Long stream position is narrowed to Int milliseconds.
     */
    private fun onSessionEnding(currentPos: AudiobookChapter, currentProgress: Long) {
        playChapterAtOffset(currentPos, currentProgress.toInt(), true)
    }

    /**
     * Called on the main looper. Both listeners are needed so that status changes and one-second
     * progress updates from the receiver reach castEvents.
     */
    private fun onSessionResumed() {
        castSession?.remoteMediaClient?.addListener(clientListener)
        castSession?.remoteMediaClient?.addProgressListener(progressListener, 1000L)
    }

    /**
     * Any engine state other than IDLE counts as local playback to hand over, PAUSED included, and
     * the book is then loaded on the receiver with autoplay. With an IDLE engine nothing is handed
     * over; the receiver's existing status is published again, as on resume.
     */
    private fun onSessionStarted(engine: PlaybackEngine, preCastState: PlayerState) {
        if (preCastState != PlayerState.IDLE) {
            // Local playback was active: hand the current position over to the cast device
            engine.pause()
            val content = engine.content ?: return
            val chapter = engine.chapter ?: return
            // Part and chapter numbers come from the stored row; if the row is missing they become
            // -1 and the cast load carries those values.
            val storedChapter = databaseHelper.chapter(content.id, chapter.part.toLong(), chapter.chapter.toLong())
            val position = engine.position
            val audiobookChapter = AudiobookChapter(
                content.id,
                storedChapter?.partNumber ?: -1L,
                storedChapter?.chapterNumber ?: -1L,
                storedChapter?.duration ?: 0L,
                null,
                null,
                null,
                storedChapter?.chapterized ?: false,
                storedChapter?.chapterIndex ?: -1
            )
            // Posted to the playback thread with reload, so the same-chapter check cannot return
            // alreadyPlaying; castSession is already set, so the load goes to the receiver.
            playbackHandler.post { playChapterAtOffset(audiobookChapter, position.toInt(), true, true) }
        } else {
            castSession?.requestStatus()
            val status = castSession?.remoteMediaClient?.mediaStatus
            val content = currentContent()
            if (status != null && content != null) {
                val customData = status.customData
                val contentID = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.contentId
                val progressMs = castSession?.remoteMediaClient?.mediaStatus?.streamPosition ?: 0L
                val durationMs = castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.streamDuration ?: 0L

                AsyncTask.execute {
                    sendStatusAndEvent(status, contentID, customData, progressMs, durationMs)
                }
            } else {
                Timber.d("Resumed session status was $status and content was $content")
            }
            Handler(context.mainLooper).post { onSessionResumed() }
        }
    }

    // True when the chapter is the second-last chapter of its book
    private fun isSecondLastChapter(chapter: Chapter): Boolean {
        if (chapter.contentId != null) {
            // Blocks the calling IO thread until the book query emits once.
            val book = chapter.contentId?.let { runBlocking { databaseHelper.audiobookWithChapters(it).first() } }
            // Takes the element before the last of the chapters list in stored order. A list of
            // fewer than two chapters is not guarded here.
            val secondLastChapter = book?.let { it.chapters?.get(it.chapters.size - 2) }
            Timber.tag("REVIEW").d("Comparing $chapter AND $secondLastChapter")
            // A chapter counts as second-last only when both its part and its chapter number equal
            // that entry's.
            if (secondLastChapter != null && secondLastChapter.partNumber == chapter.part.toLong() &&
                secondLastChapter.chapterNumber == chapter.chapter.toLong()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The preference key is a string resource; when the setting has never been written, the
     * restriction is on.
     */
    private fun restrictToWifi(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.wifi_setting_title), true)
    }

    /**
     * Runs on the main looper for the blocking getters; releasing after the block means the result
     * variable is written before the waiting thread's acquire returns.
     */
    private fun runOnMain(block: () -> Unit, s: Semaphore) {
        block()
        s.release()
    }

    /**
     * Continues without reloading: on Cast the play call is posted to the main looper, and locally
     * the engine resumes where it is.
     */
    fun internalResume() {
        if (castSession != null) {
            Handler(context.mainLooper).post {
                castSession?.remoteMediaClient?.play()
            }
        } else {
            AudioEngine.instance?.playbackEngine?.resume()
        }
    }

    /**
     * Works out which chapter and offset to start from, then calls playChapterAtOffset without
     * reload. A track of -1 continues from the saved position, or from the first chapter if the
     * book is finished; any other track indexes the sorted chapters. Each unresolved case falls
     * back to the first chapter at offset 0, and a missing book or one with no chapters gives a
     * failed result.
     */
    fun play(audiobookID: String, track: Int = -1): PlaybackResult {
        Timber.d("Playing book $audiobookID")
        val audiobook = runBlocking { databaseHelper.audiobook(audiobookID).first() }
            ?: return PlaybackResult(PlaybackResultType.failed, context.getString(R.string.playback_failed_reason_invalid_book))

        var chapter: AudiobookChapter? = null
        var offset = 0

        Timber.d("")
        if (track == -1) {
            Timber.d("Getting saved position to play from...")
            val savedPosition = audiobook.chapterPositionFomSaved(savedPositionManager.getSavedPosition(audiobookID, true))
            Timber.d("Got position $savedPosition")
            // An unfinished book with no saved position leaves chapter null and falls through to
            // the first chapter below.
            if (!audiobook.finished(savedPosition)) {
                if (savedPosition != null) {
                    Timber.d("Setting position to play from to $savedPosition")
                    chapter = savedPosition.chapter
                    offset = savedPosition.offset.toInt()
                }
            } else {
                Timber.d("Book has been finished. Starting over...")
                chapter = audiobook.sortedChapters().first()
            }
        } else {
            // getOrNull gives null for an out-of-range track, for example track 5 of a
            // three-chapter book, which then starts at the first chapter.
            chapter = audiobook.sortedChapters().getOrNull(track)
        }

        Timber.d("Got chapter $chapter")
        if (chapter == null) {
            chapter = audiobook.sortedChapters().firstOrNull() ?: return PlaybackResult(PlaybackResultType.failed, context.getString(R.string.playback_failed_reason_invalid_book))
        }

        return playChapterAtOffset(
            audiobookChapter = chapter,
            offset = offset
        )
    }

    /**
     * Starts a chapter at an offset in milliseconds. When reload is false and the same book and
     * chapter is playing, paused or buffering, it returns alreadyPlaying without touching
     * playback. Otherwise it loads authentication and the book synchronously, starts the
     * now-playing service, queues the real load on the playback thread and returns success at
     * once, so success means queued, not started.
     */
    fun playChapterAtOffset(audiobookChapter: AudiobookChapter, offset: Int, reload: Boolean = false, autoplay: Boolean = true): PlaybackResult {
        val playbackEngine = AudioEngine.instance?.playbackEngine
        // sameBook is false whenever there is no current content or the content has no id.
        val sameBook = this.currentContent()?.let {
            this.currentContent()?.id?.let {
                audiobookChapter.audiobookID == this.currentContent()?.id
            } ?: false
        } ?: false
        // Part and chapter numbers are compared as Long because the stored chapter keeps them as
        // Long and the engine chapter as Int.
        val sameChapter = this.currentChapter()?.let {
            audiobookChapter.partNumber == this.currentChapter()?.part?.toLong() &&
                audiobookChapter.chapterNumber == this.currentChapter()?.chapter?.toLong()
        } ?: false

        Timber.d("Deciding whether or not to interrupt: samebook: $sameBook sameChapter: $sameChapter")
        // While casting, each of these status checks may block on the main looper.
        if (sameBook && !reload && sameChapter && (isPlaying() || isPaused() || isBuffering())) {
            return PlaybackResult(PlaybackResultType.alreadyPlaying)
        }

        // Missing authentication fails before anything is started.
        val authentication = runBlocking { databaseHelper.authentication().first() } ?: return PlaybackResult(PlaybackResultType.failed, context.getString(R.string.playback_failed_reason_unauthorized))

        // Only the current row is needed: the query flow never completes.
        val audiobook = runBlocking { databaseHelper.audiobook(audiobookChapter.audiobookID).first() }
            ?: return PlaybackResult(PlaybackResultType.failed, context.getString(R.string.playback_failed_reason_invalid_book))

        // Started on every accepted play request. From Android O the service is started with
        // startForegroundService, which obliges it to call startForeground soon after.
        val nowPlayingIntent = Intent(context, NowPlayingService::class.java)
        nowPlayingIntent.action = "com.quanerel.whitelabel.player.notify"

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(nowPlayingIntent)
        } else {
            Timber.d("Starting NowPlayingService")
            context.startForegroundService(nowPlayingIntent)
        }

        // The engine reference is captured on the caller's thread and used later on the playback
        // thread.
        playbackHandler.post { playChapterAtOffsetLocked(audiobookChapter, authentication, audiobook, offset, autoplay, playbackEngine) }

        return PlaybackResult(PlaybackResultType.success)
    }

    /**
     * Runs only on the playback thread. It first pauses whatever is playing, which through pause
     * also cancels any sleep timer. It then loads the chapter on the receiver or issues a local
     * PlayRequest, and records the book's last-used time in epoch milliseconds.
     */
    private fun playChapterAtOffsetLocked(
        audiobookChapter: AudiobookChapter,
        authentication: Authentication,
        audiobook: ContentModel.AudiobookWithChapters,
        offset: Int,
        autoplay: Boolean,
        playbackEngine: PlaybackEngine?
    ) {
        pause()
        Timber.d("Deciding where to play $audiobookChapter")
        // Playback speed preference, 1.0 when unset; only the local request uses it.
        val speed = PreferenceManager.getDefaultSharedPreferences(context).getFloat("speed_control", 1.0f)
        val session = castSession
        if (session != null) {
            Timber.d("Playing on cast device")
            authentication.accountID
            // The custom data tells the receiver which account, license, part and chapter to
            // stream. The same part and chapter keys are read back from the receiver's status by
            // sendStatusAndEvent, currentChapter and the session-ending handler.
            val customData = JSONObject()
            customData.put("session_key", authentication.sessionKey)
            customData.put("account_id", authentication.accountID)
            customData.put("license_id", audiobook.licenseID)
            customData.put("part", audiobookChapter.partNumber)
            customData.put("chapter", audiobookChapter.chapterNumber)
            // The receiver gets the offset in whole seconds by integer division; for example
            // 125400 ms becomes 125.
            customData.put("offset", offset / 1000)
            val info = MediaInfo.Builder(audiobook.contentID)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/mpeg")
                .setCustomData(customData)
                .build()
            val options = MediaLoadOptions.Builder()
                .setAutoplay(autoplay)
                .build()
            // Listeners are added before the load so the first status and metadata updates of the
            // new media reach them; all three Cast client calls run on the main looper.
            Handler(context.mainLooper).post {
                session.remoteMediaClient?.addListener(clientListener)
                session.remoteMediaClient?.addProgressListener(progressListener, 1000L)
                session.remoteMediaClient?.load(info, options)
            }
        } else {
            Timber.d("Playing locally")
            // Audio focus is requested from the engine before playing, and the offset stays in
            // milliseconds.
            playbackEngine?.manageAudioFocus(true)
            val request = PlayRequest(
                audiobook.licenseID,
                audiobookChapter.audiobookID,
                audiobookChapter.partNumber.toInt(),
                audiobookChapter.chapterNumber.toInt(),
                offset.toLong(),
                speed,
                restrictToWifi()
            )
            playbackEngine?.play(request)
            // Only local playback reports the play call to the performance monitor.
            performanceMonitor.playCalled()
        }
        databaseHelper.updateLastUsed(audiobook.contentID, Calendar.getInstance().time.time)
    }

    /**
     * Cancels the sleep timer every time, so user pauses and the pause before each load both end a
     * running timer.
     */
    fun pause() {
        Timber.d("Pause")
        cancelSleepTimer()
        if (castSession != null) {
            Handler(context.mainLooper).post {
                this.castSession?.remoteMediaClient?.pause()
            }
        } else {
            AudioEngine.instance?.playbackEngine?.pause()
        }
    }

    /**
     * Goes through the playback thread so the saved-position lookup and any reload run in order
     * with queued loads.
     */
    fun resume() {
        Timber.d("Resume")
        playbackHandler.post { resumeLocked() }
    }

    /**
     * Asks the saved-position manager for a position for the current content. When that resolves
     * to a chapter of this book, playback restarts there through playChapterAtOffset; otherwise
     * internalResume continues in place.
     */
    private fun resumeLocked() {
        val contentID = currentContent()?.id
        if (contentID != null) {
            val savedPosition = savedPositionManager.getNetworkPositionIfLocalStale(contentID)
            val audiobook = runBlocking { databaseHelper.audiobook(contentID).first() }
            val position = audiobook?.chapterPositionFomSaved(savedPosition)
            if (position != null) {
                playChapterAtOffset(position.chapter, position.offset.toInt())
                return
            }
        }
        internalResume()
    }

    /**
     * Seeks whichever player is active; Cast seeks are posted to the main looper.
     */
    fun seekTo(position: Long) {
        if (castSession != null) {
            Handler(context.mainLooper).post {
                this.castSession?.remoteMediaClient?.seek(position)
            }
        } else {
            AudioEngine.instance?.playbackEngine?.seekTo(position)
        }
    }

    /**
     * The Cast playback rate is a Double, so the Float speed is widened.
     */
    fun setSpeed(speed: Float) {
        if (castSession != null) {
            Handler(context.mainLooper).post {
                this.castSession?.remoteMediaClient?.setPlaybackRate(speed.toDouble())
            }
        } else {
            AudioEngine.instance?.playbackEngine?.setSpeed(speed)
        }
    }

    /**
     * Replaces any running timer: the countdown is cancelled, the chapter-completed subscription
     * dropped, and endOfChapterTick cleared so an older tick runnable stops itself. End of chapter
     * pauses on the engine's chapter-completed event and reports the remaining time each second.
     * Every other selection runs a CountDownTimer of timeRemaining milliseconds with a 1000 ms
     * tick.
     */
    fun startSleepTimer(sleepEvent: SleepEvent) {
        sleepTimer?.cancel()
        endOfChapterSubscription?.unsubscribe()
        endOfChapterTick = null
        if (sleepEvent.currentSelection == SleepTimerState.endOfChapter) {
            // The completion event is delivered on the playback thread, where it pauses, cancels
            // the timer and drops this subscription.
            endOfChapterSubscription =
                AudioEngine.instance?.playbackEngine?.events()
                    ?.filter { it.code == PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED }?.observeOn(AndroidSchedulers.from(playbackHandler.looper))
                    ?.subscribe {
                        pause()
                        cancelSleepTimer()
                        endOfChapterSubscription?.unsubscribe()
                    }

            // Reports duration minus position each second on the playback thread. The loop stops
            // when the value reaches exactly 0 (the 50001 subscription above then pauses and
            // cancels), the selection becomes null, or a newer timer replaces it.
            val updateTimerTime = object : Runnable {
                override fun run() {
                    if (sleepTimerState != null && endOfChapterTick === this) {
                        // For example, a duration of 600000 ms at position 540000 ms reports 60000
                        // ms remaining.
                        val timeRemaining = currentDuration() - currentPosition()
                        timerTick(timeRemaining)
                        if (timeRemaining != 0L) {
                            playbackHandler.postDelayed(this, 1000)
                        }
                    }
                }
            }
            endOfChapterTick = updateTimerTime
            playbackHandler.post(updateTimerTime)
        } else {
            // onTick reports the remaining milliseconds; onFinish pauses playback and cancels the
            // timer, which sends the cleared state on SleepTimerBus.
            sleepTimer = object :
                CountDownTimer(sleepEvent.timeRemaining, 1000) {
                override fun onFinish() {
                    pause()
                    cancelSleepTimer()
                }

                override fun onTick(timeRemaining: Long) {
                    timerTick(timeRemaining)
                }

            }
            sleepTimer?.start()
        }
    }

    /**
     * Sends the remaining time as an update event, which the bus subscription in init copies into
     * sleepTimerTimeRemaining; nothing is sent once the selection is null.
     */
    fun timerTick(timeRemaining: Long) {
        val sleepState = sleepTimerState
        if (sleepState != null) {
            val sleepEvent = SleepEvent(timeRemaining, sleepState, true)
            SleepTimerBus.send(sleepEvent)
        }
    }

    /**
     * Runs on the playback thread. The final event has a null selection and update set, so the
     * init subscription clears sleepTimerState, which also ends an end-of-chapter tick loop at its
     * next run.
     */
    fun cancelSleepTimer() {
        playbackHandler.post {
            endOfChapterSubscription?.unsubscribe()
            sleepTimer?.cancel()
            sleepTimer = null
            val sleepEvent = SleepEvent(0L, null, true)
            SleepTimerBus.send(sleepEvent)
        }
    }

    /**
     * On Cast, the flag is read on the main looper, and a caller on any other thread blocks on a
     * Semaphore until it is read; false when the client is missing.
     */
    fun isPlaying(): Boolean {
        if (castSession != null) {
            var isPlaying = false
            val block: () -> Unit = { this.castSession?.remoteMediaClient?.isPlaying?.let { isPlaying = it } }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }

            return isPlaying
        } else {
            return AudioEngine.instance?.playbackEngine?.isPlaying ?: false
        }
    }

    /**
     * Same blocking main-looper read as isPlaying, for the paused flag.
     */
    fun isPaused(): Boolean {
        if (castSession != null) {
            var isPaused = false
            val block: () -> Unit = { this.castSession?.remoteMediaClient?.isPaused?.let { isPaused = it } }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }

            return isPaused
        } else {
            return AudioEngine.instance?.playbackEngine?.isPaused ?: false
        }
    }

    /**
     * Same blocking main-looper read as isPlaying, for the buffering flag.
     */
    fun isBuffering(): Boolean {
        if (castSession != null) {
            var isBuffering = false
            val block: () -> Unit = { this.castSession?.remoteMediaClient?.isBuffering?.let { isBuffering = it } }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }

            return isBuffering
        } else {
            return AudioEngine.instance?.playbackEngine?.isBuffering ?: false
        }
    }

    /**
     * Stopping also cancels the sleep timer.
     */
    fun stop() {
        cancelSleepTimer()
        if (castSession != null) {
            Handler(context.mainLooper).post {
                this.castSession?.remoteMediaClient?.stop()
            }
        } else {
            AudioEngine.instance?.playbackEngine?.stop()
        }
    }

    /**
     * On Cast, chapter navigation is a JSON message with an action field sent on the custom
     * namespace for the receiver to handle; locally the engine moves directly.
     */
    fun nextChapter() {
        if (castSession != null) {
            val customData = JSONObject()

            customData.put("action", "next_chapter")

            Handler(context.mainLooper).post {
                this.castSession?.sendMessage(CAST_NAMESPACE, customData.toString(0))
            }
        } else {
            AudioEngine.instance?.playbackEngine?.nextChapter()
        }
    }

    /**
     * Works like nextChapter, with the previous_chapter action.
     */
    fun previousChapter() {
        if (castSession != null) {
            val customData = JSONObject()

            customData.put("action", "previous_chapter")

            Handler(context.mainLooper).post {
                this.castSession?.sendMessage(CAST_NAMESPACE, customData.toString(0))
            }
        } else {
            AudioEngine.instance?.playbackEngine?.previousChapter()
        }
    }

    /**
     * Milliseconds of the current chapter. Cast reads the stream duration through the blocking
     * main-looper pattern. Locally, a non-zero engine duration wins, then the stored chapter
     * duration, then 0. For example, an engine chapter reporting 0 with a stored row of 1800000
     * returns 1800000.
     */
    fun currentDuration(): Long {
        if (this.castSession != null) {

            var duration = 0L
            val block: () -> Unit = { this.castSession?.remoteMediaClient?.streamDuration?.let { duration = it } }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }

            return duration
        } else {

            val chapter = AudioEngine.instance?.playbackEngine?.chapter
            if (chapter != null) {
                val id = chapter.contentId
                Timber.d("Current chapter contentID: $id")
                val chapterDuration = chapter.duration
                return if (chapterDuration != 0L) chapterDuration
                else {
                    if (id != null) {
                        databaseHelper.chapter(id, chapter.part.toLong(), chapter.chapter.toLong())?.duration
                            ?: 0
                    } else {
                        0
                    }
                }
            }
            return 0

        }
    }

    /**
     * Cast uses the client's approximate stream position, estimated from the last status. If the
     * engine throws IndexOutOfBoundsException reading its position, the chapter duration is
     * returned, as if playback were at the chapter's end.
     */
    fun currentPosition(): Long {
        if (this.castSession != null) {
            var position = 0L
            val block: () -> Unit =
                { this.castSession?.remoteMediaClient?.approximateStreamPosition?.let { position = it } }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }

            return position
        }

        return try {
            AudioEngine.instance?.playbackEngine?.position ?: 0
        } catch (_: IndexOutOfBoundsException) {
            currentDuration()
        }
    }

    /**
     * Defaults to 1.0 when the receiver or engine reports no rate.
     */
    fun speed(): Float {
        if (this.castSession != null) {
            var speed = 1.0f
            val block: () -> Unit = {
                val castSpeed = this.castSession?.remoteMediaClient?.mediaStatus?.playbackRate?.toFloat()
                Timber.d("CURRENT CAST SPEED $castSpeed")
                if (castSpeed != null) {
                    speed = castSpeed
                }
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }

            return speed
        } else {

            return AudioEngine.instance?.playbackEngine?.speed ?: 1.0f

        }
    }

    /**
     * Both sleep values reflect the last SleepTimerBus event seen, ticks included.
     */
    fun currentSleepTimerState(): SleepTimerState? {
        return sleepTimerState
    }

    fun currentSleepTimeRemaining(): Long {
        return sleepTimerTimeRemaining
    }


    /**
     * While casting, content is reported only once the receiver's status has custom data and a
     * content id, so a session with no media loaded gives null; locally it is the engine's
     * content.
     */
    fun currentContent(): Content? {
        if (castSession != null) {
            Timber.tag("PLAYPAUSE").d("Cast session is not null. Getting content from cast session...")
            var content: Content? = null
            val block: () -> Unit =
                {
                    this.castSession?.remoteMediaClient?.mediaStatus?.customData?.apply {
                        this@AudiobookPlaybackHelper.castSession?.remoteMediaClient?.mediaStatus?.mediaInfo?.contentId?.also {
                            content = Content(id = it)
                        }
                    }
                }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }
            return content
        } else {
            val tree = Timber.tag("PLAYPAUSE")
            val audioEngine = AudioEngine.instance?.playbackEngine?.content
            tree.d("Getting content from playback engine. It is $audioEngine")
            return AudioEngine.instance?.playbackEngine?.content
        }
    }

    /**
     * The cast chapter is rebuilt from the part and chapter keys in the custom data; if either is
     * missing or not an Int, the result is null.
     */
    fun currentChapter(): Chapter? {
        if (castSession != null) {
            var chapter: Chapter? = null
            val block: () -> Unit = {
                this.castSession?.remoteMediaClient?.mediaStatus?.customData?.apply {
                    val part = get("part") as? Int
                    val chapterValue = get("chapter") as? Int
                    if (chapterValue != null && part != null) {
                        chapter = Chapter(part = part, chapter = chapterValue)
                    }
                }
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
            } else {
                val s = Semaphore(0)
                Handler(context.mainLooper).post { runOnMain(block, s) }
                s.acquire()
            }

            return chapter
        } else {
            return AudioEngine.instance?.playbackEngine?.chapter
        }
    }

    companion object {
        /**
         * Preference key whose Int value is compared with the installed versionCode before a
         * review is requested.
         */
        const val REVIEWED = "app-reviewed"

        /**
         * Custom Cast message namespace used for the chapter navigation messages.
         */
        private const val CAST_NAMESPACE = "urn:x-cast:com.quanerel.whitelabel.cast.message"

        private const val FIRST_AUDIO_METRIC = "PlaybackTimeToFirstAudio"
    }

    /**
     * In this class, reason is set only on failed results, as a localised message.
     */
    data class PlaybackResult(val type: PlaybackResultType, val reason: String? = null)

    /**
     * alreadyPlaying comes only from playChapterAtOffset's same-chapter check.
     */
    enum class PlaybackResultType {
        success,
        alreadyPlaying,
        failed
    }
}
