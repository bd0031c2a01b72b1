/*
 * Plays a list of chapters through one ExoPlayer instance that lives on a private HandlerThread,
 * and reports progress, player states and playback events on two buses. Calls such as loadAndPlay,
 * pause, seekTo and start mostly post work to that thread. ExoPlayer's listener callbacks then
 * turn player states and discontinuities into PlaybackEvents and PlayerStates. Loading happens in
 * two stages: loadAndPlay prepares a playlist holding only the requested chapter, and
 * onTimelineChanged later seeks, starts playback and inserts the other chapters around it. Each
 * media source carries its Chapter as its tag, which is how the current, next and previous
 * chapters are read back from the timeline.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.android.exoplayer2.util.Util;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;

import static io.audioengine.mobile.DownloadStatus.DOWNLOADED;
import static io.audioengine.mobile.PlayerState.BUFFERING;
import static io.audioengine.mobile.PlayerState.IDLE;
import static io.audioengine.mobile.PlayerState.PAUSED;
import static io.audioengine.mobile.PlayerState.PLAYING;
import static io.audioengine.mobile.PlayerState.STOPPED;

/**
 * Implements the ExoPlayer listener interfaces so this object receives the player callbacks, and
 * ListeningSource so the listening tracker can read session, device and speed details from it.
 */
class QuanerelMediaPlayer implements Player.EventListener, AudioRendererEventListener, ListeningSource {

    /**
     * Subscription of the chapter-insertion stream started in onTimelineChanged; loadAndPlay
     * cancels it so chapters from an earlier load are not added to the new playlist.
     */
    private Subscription loadingChapters;

    /**
     * Null until the block posted in the constructor runs on the player thread; every read of it
     * assumes that block has already run.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Replaced on each loadAndPlay; insertions from onTimelineChanged and replacements in
     * updatePlaylist write to whichever instance is current, under the preparing lock.
     */
    private ConcatenatingMediaSource concatenatingMediaSource;
    private final HandlerThread quanerelMediaPlayerThread;
    /**
     * Player calls and event building are posted here, so they run one at a time in posting order.
     */
    private final Handler quanerelMediaPlayerHandler;
    private final AudioManager audioManager;
    private final SharedPreferences sharedPreferences;
    private final PowerManager powerManager;

    /**
     * Request from the last accepted loadAndPlay; its speed and position are applied once the
     * player is prepared, and its wifi flag governs later chapter changes.
     */
    private PlayRequest playRequest;
    /**
     * Starts as a Content with an empty id so getContent and event building have a value before
     * the first load.
     */
    private Content content = Content.builder().id("").build();

    /**
     * chapters and requestedChapter are set by loadAndPlay and read by onTimelineChanged;
     * currentChapter is refreshed on the player thread by updateCurrentChapter.
     */
    private List<Chapter> chapters;
    private Chapter requestedChapter;
    private Chapter currentChapter;
    /**
     * Last ExoPlayer playback state seen by onPlayerStateChanged (1 idle, 2 buffering, 3 ready, 4
     * ended), used to tell which transition just happened.
     */
    private int previousState;

    /**
     * Position cached on the player thread so getPosition can answer from any thread without
     * touching the player.
     */
    private long currentPosition;
    /**
     * Speed seen on the last progress tick; starting at 1.0 means a first tick at normal speed
     * sends no rate-change event.
     */
    private float lastSpeed;
    /**
     * Set by a seek discontinuity or by seekTo with seeking true, and cleared when the player next
     * reaches ready, which is when SEEK_COMPLETE is sent.
     */
    private boolean seeking;

    private PersistenceEngine persistenceEngine;
    private AudioEngineConfig audioEngineConfig;
    private PlayerEventBus eventBus;
    private PlayerStateBus stateBus;
    private ListeningTracker listeningTracker;

    /**
     * Held as one instance so removeCallbacks can cancel the pending tick.
     */
    private Runnable progressUpdate = this::broadcastProgress;
    /**
     * Lock shared by loadAndPlay, onTimelineChanged and updatePlaylist so the loaded chapter
     * fields and the playlist source change together.
     */
    private final Object preparing;
    private boolean focusPause;

    QuanerelMediaPlayer(AudioEngineConfig audioEngineConfig,
                        PersistenceEngine persistenceEngine,
                        SharedPreferences sharedPreferences,
                        AudioManager audioManager,
                        PowerManager powerManager,
                        PlayerEventBus eventBus,
                        PlayerStateBus stateBus) {

        preparing = new Object();
        concatenatingMediaSource = new ConcatenatingMediaSource();
        this.audioEngineConfig = audioEngineConfig;
        this.persistenceEngine = persistenceEngine;
        this.sharedPreferences = sharedPreferences;
        this.audioManager = audioManager;
        this.powerManager = powerManager;

        quanerelMediaPlayerThread = new HandlerThread("QuanerelMediaPlayer");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        quanerelMediaPlayerThread.start();
        quanerelMediaPlayerHandler = new Handler(quanerelMediaPlayerThread.getLooper());
        listeningTracker = new ListeningTracker(this.audioEngineConfig.context(), this);
        // Tracking starts only when listening is not restricted for the host package; the other
        // tracker calls check the same condition.
        if (!restrictListening()) {
            listeningTracker.start();
        }

        // The player is built on the handler thread, so ExoPlayer takes that thread's looper as
        // its application thread and delivers this listener's callbacks there.
        quanerelMediaPlayerHandler.post(() -> {
            timber.log.Timber.d("Creating ExoPlayer on thread %s", Thread.currentThread().toString());
            simpleExoPlayer = new SimpleExoPlayer.Builder(audioEngineConfig.context()).build();
            // Some reads (next/previous window, timeline) are made from the caller's thread; ExoPlayer
            // 2.14 throws on those unless told to only warn, as the versions before it did.
            simpleExoPlayer.setThrowsWhenUsingWrongThread(false);
            simpleExoPlayer.addListener(QuanerelMediaPlayer.this);
        });

        this.eventBus = eventBus;
        this.stateBus = stateBus;

        // IDLE is sent at once, before the player exists, and previousState is set to the idle
        // value to match.
        sendState(IDLE);
        previousState = 1;
        lastSpeed = 1.0f;
    }

    /**
     * Runs on the player thread while the player is ready and set to play, or buffering; in any
     * other state it returns without rescheduling, which ends the tick chain.
     */
    private void broadcastProgress() {

        if ((simpleExoPlayer.getPlaybackState() == 3 && getPlayWhenReady()) || simpleExoPlayer.getPlaybackState() == 2) {

            Chapter chapter = getChapter();
            long position = simpleExoPlayer.getCurrentPosition();
            currentPosition = position;
            long duration = simpleExoPlayer.getDuration();
            float speed = simpleExoPlayer.getPlaybackParameters().speed;

            if (content != null && chapter != null) {
                eventBus.send(new PlaybackEvent(null, false, PlaybackEvent.PLAYBACK_PROGRESS_UPDATE, "Progress updated.",
                        null, content, chapter,
                        position, duration, simpleExoPlayer.getBufferedPosition(),
                        simpleExoPlayer.getBufferedPercentage(), speed, chapter.getDownloadStatus() != DOWNLOADED));
            }

            // Whole seconds of the chapter position, truncated: 12,999 ms gives second 12, the
            // value the listening tracker records.
            Long second = position / 1000L;

            // A rate-change event goes out only on the tick where the speed first differs from the
            // previous tick, for example 1.0 followed by 1.5.
            if (speed != lastSpeed) {
                lastSpeed = speed;
                eventBus.send(new PlaybackEvent(null, false, PlaybackEvent.PLAYBACK_RATE_CHANGE, "Progress update",
                        null, content, getChapter(),
                        position, duration, simpleExoPlayer.getBufferedPosition(),
                        simpleExoPlayer.getBufferedPercentage(), speed, chapter.getDownloadStatus() != DOWNLOADED));


            }

            if (!restrictListening()) {
                listeningTracker.listenToSecond(chapter.getPlaylistToken(), content, chapter, second);
            } else {
                timber.log.Timber.d("Listening tracking has been restricted.");
            }

            // The delay shrinks with speed so ticks come about once per second of content: speed
            // 1.5 gives round(666.7) = 667 ms, and speed 0.5 gives 2000 ms.
            timber.log.Timber.d("Scheduling next update for %d milliseconds", Math.round((1000.0f / speed)));
            quanerelMediaPlayerHandler.postDelayed(progressUpdate, Math.round((1000.0f / speed)));
        }
    }

    /**
     * Downloaded chapters are read through the engine's own data source over the persistence
     * engine; others are streamed over HTTP with a user agent carrying the SDK version. The
     * chapter becomes the source tag, which getChapters, seekTo and updateCurrentChapter read back
     * as the window tag.
     */
    private MediaSource createMediaSource(Chapter chapter) {

        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
        if (!chapter.getDownloadStatus().equals(DownloadStatus.DOWNLOADED)) {
            dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(audioEngineConfig.context(), String.format("Android SDK %s", audioEngineConfig.version())));
        } else {
            dataSourceFactory = new AudioEngineDataSourceFactory(audioEngineConfig.context(), persistenceEngine);
        }

        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .setTag(chapter)
                .createMediaSource(Uri.parse(chapter.getUrl()));
    }

    /**
     * Maps the player's next window index into getChapters; when there is no next window (-1) or
     * the index lies beyond the chapters inserted so far, it falls back to the current chapter so
     * callers still get a download status to check.
     */
    private Chapter getNextChapter() {
        int nextWindowIndex = simpleExoPlayer.getNextWindowIndex();
        List<Chapter> chapters = getChapters();

        if (nextWindowIndex != -1 && chapters.size() > nextWindowIndex) {
            return chapters.get(nextWindowIndex);
        }

        return getChapter() == null ? new Chapter() : getChapter();
    }

    private boolean getPlayWhenReady() {
        return simpleExoPlayer.getPlayWhenReady();
    }

    /**
     * Mirror of getNextChapter for the previous window, with the same fallback to the current
     * chapter.
     */
    private Chapter getPreviousChapter() {
        int previousWindowIndex = simpleExoPlayer.getPreviousWindowIndex();
        List<Chapter> chapters = getChapters();

        if (previousWindowIndex != -1 && chapters.size() > previousWindowIndex) {
            return chapters.get(previousWindowIndex);
        }

        return getChapter() == null ? new Chapter() : getChapter();
    }

    /**
     * True only when the timeline has windows and none follows the current one.
     */
    private boolean lastChapter() {
        return !simpleExoPlayer.getCurrentTimeline().isEmpty() && simpleExoPlayer.getNextWindowIndex() == -1;
    }

    /**
     * Builds the event from the player's content position, duration, buffer and speed; the
     * streaming flag is true whenever the chapter is not downloaded.
     */
    private PlaybackEvent playbackEvent(boolean error,
                                        Integer code,
                                        String detailMessage) {

        timber.log.Timber.d("Building playback event. Getting correct chapter.");

        // Code 50001 is sent after the player has already moved on, so the chapter that finished
        // is the previous window.
        if (code.equals(PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED)) {
            Chapter chapter = getPreviousChapter();
            return new PlaybackEvent(null, error, code, detailMessage, null, content, chapter,
                    simpleExoPlayer.getContentPosition(), simpleExoPlayer.getDuration(),
                    simpleExoPlayer.getBufferedPosition(), simpleExoPlayer.getBufferedPercentage(),
                    simpleExoPlayer.getPlaybackParameters().speed, (chapter.getDownloadStatus() != DOWNLOADED));
        } else {
            timber.log.Timber.d("Getting chapter for code %d", code);

            Chapter chapter = getChapter();
            return new PlaybackEvent(null, error, code, detailMessage, null, content, getChapter(),
                    simpleExoPlayer.getContentPosition(), simpleExoPlayer.getDuration(),
                    simpleExoPlayer.getBufferedPosition(), simpleExoPlayer.getBufferedPercentage(),
                    simpleExoPlayer.getPlaybackParameters().speed, (chapter.getDownloadStatus() != DOWNLOADED));
        }
    }

    /**
     * Listening tracking is turned off when the host app's package name equals one fixed value.
     */
    private boolean restrictListening() {
        return audioEngineConfig.context().getPackageName().equals("com.quanerel.authorsdirect");
    }

    private void sendEvent(boolean error,
                           Integer code,
                           String detailMessage) {

        // Posted so the event is built on the player thread after any work already queued, such as
        // the chapter refresh from onPositionDiscontinuity.
        quanerelMediaPlayerHandler.post(() -> eventBus.send(playbackEvent(error, code, detailMessage)));
    }

    private void sendState(PlayerState state) {
        stateBus.send(state);
    }

    private void startProgressBroadcast() {
        // Removing before posting keeps a single tick chain alive even when the player reports
        // ready-and-playing several times.
        quanerelMediaPlayerHandler.removeCallbacks(progressUpdate);
        quanerelMediaPlayerHandler.post(progressUpdate);
    }

    private void stopProgressBroadcast() {
        quanerelMediaPlayerHandler.removeCallbacks(progressUpdate);
        // Also closes the tracker's listening span, unless tracking is restricted.
        if (!restrictListening()) {
            listeningTracker.listeningEnded();
        }
    }

    private boolean streamingAllowed(PlayRequest request) {
        // A null request is treated as wifi-only; only a request that does not restrict to wifi
        // allows any network.
        if (request == null || request.getRestrictToWifi()) {
            timber.log.Timber.d("Checking if wifi is connected? %s", wifiConnected());
            return wifiConnected();
        } else {
            return true;
        }
    }

    /**
     * Refreshes currentChapter and currentPosition on the player thread. It prefers the current
     * window's tag; with an empty timeline it reads the tag from the playlist source at the
     * current window index after a bounds check, and otherwise keeps the previous chapter.
     */
    private void updateCurrentChapter() {
        timber.log.Timber.d("getChapter literally called on thread %s", Thread.currentThread().toString());
        timber.log.Timber.d("Getting current chapter...");
        quanerelMediaPlayerHandler.post(() -> {
            // The cached position moves with the chapter, so the two always belong together.
            currentPosition = simpleExoPlayer.getCurrentPosition();
            if (simpleExoPlayer.getCurrentTimeline().getWindowCount() > 0) {
                currentChapter = (Chapter) simpleExoPlayer.getCurrentTag();
            } else {
                if (simpleExoPlayer.getCurrentWindowIndex() >= 0 &&
                        concatenatingMediaSource.getSize() > 0 &&
                        simpleExoPlayer.getCurrentWindowIndex() < concatenatingMediaSource.getSize()) {
                    currentChapter = (Chapter) (concatenatingMediaSource.getMediaSource(simpleExoPlayer.getCurrentWindowIndex()).getTag());
                }
            }
        });
    }

    private boolean wifiConnected() {
        ConnectivityManager connManager =
                (ConnectivityManager) audioEngineConfig.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    Observable<PlaybackEvent> events() {
        // Drops events that a slow subscriber cannot take yet, so such a subscriber may miss
        // progress updates.
        return eventBus.toObservable().onBackpressureDrop();
    }

    @Override
    public AudioEngineInfo getAudioEngineInfo() {
        // Reports the SDK version from config together with the fixed engine label v4.
        return new AudioEngineInfo(audioEngineConfig.version(), "v4");
    }

    Chapter getChapter() {
        // Returns an empty Chapter rather than null, so callers can read its download status
        // directly.
        return currentChapter == null ? new Chapter() : currentChapter;
    }

    /**
     * Lists chapters in timeline order from each window's tag, so it holds only chapters already
     * inserted into the playlist.
     */
    List<Chapter> getChapters() {
        List<Chapter> chapters = new ArrayList<>();

        Timeline timeline = simpleExoPlayer.getCurrentTimeline();
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            Timeline.Window timelineWindow = new Timeline.Window();
            timeline.getWindow(i, timelineWindow, true);
            chapters.add((Chapter) timelineWindow.tag);
        }

        return chapters;
    }

    public Content getContent() {
        return content;
    }

    PlayerEventBus getEventBus() {
        return eventBus;
    }

    public String getLicense() {
        return playRequest.getLicense();
    }

    /**
     * Looper of the player thread; onTimelineChanged builds the scheduler for chapter insertions
     * from it.
     */
    Looper getLooper() {
        return quanerelMediaPlayerHandler.getLooper();
    }

    @Override
    public String getPathToEar() {
        // Checks Bluetooth A2DP first, then a wired headset, and reports the speaker otherwise;
        // any exception from the audio manager yields Unknown.
        String path;
        try {
            path = audioManager.isBluetoothA2dpOn() ? "Bluetooth" :
                    audioManager.isWiredHeadsetOn() ? "Wired" : "Speaker";
        } catch (Exception e) {
            timber.log.Timber.e(e, "Exception getting path to ear: " + e.getMessage());
            path = "Unknown";
        }
        return path;
    }

    Observable<PlayerState> getPlayerState() {
        // Keeps only the latest state for a slow subscriber, since earlier states are superseded.
        return stateBus.toObservable().onBackpressureLatest();
    }

    public String getPlaylistToken() {
        Chapter chapter = getChapter();
        return chapter == null ? null : getChapter().playlistToken();
    }

    long getPosition() {
        // Cached value from progress ticks and chapter changes, not a live player read.
        return currentPosition;
    }

    @Override
    public String getScreenState() {
        String state = "On";
        // isScreenOn is used below API 20 and isInteractive from 20 on; either one reporting false
        // gives Off.
        if (Build.VERSION.SDK_INT < 20) {
            if (!powerManager.isScreenOn()) {
                state = "Off";
            }
        } else {
            if (!powerManager.isInteractive()) {
                state = "Off";
            }
        }
        return state;
    }

    @Override
    public String getSessionId() {
        return audioEngineConfig.sessionId();
    }

    @Override
    public Float getSpeed() {
        // Last speed seen by a progress tick, not the value most recently passed to setSpeed.
        return lastSpeed;
    }

    PlayerStateBus getStateBus() {
        return stateBus;
    }

    @Override
    public SystemInfo getSystemInfo() {
        return new SystemInfo(Build.MODEL, Build.VERSION.RELEASE);
    }

    @Override
    public String getUuid() {
        // Generates a random id on first use and stores it in the default shared preferences, so
        // later calls and later app runs reuse it.
        String uuid = PreferenceManager.getDefaultSharedPreferences(audioEngineConfig.context()).getString("AEListenUUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.getDefaultSharedPreferences(audioEngineConfig.context()).edit().putString("AEListenUUID", uuid).apply();
        }
        return uuid;
    }

    void loadAndPlay(Content content,
                     List<Chapter> chapters,
                     Chapter requestedChapter,
                     PlayRequest playRequest) {

        timber.log.Timber.d("Request to load and play...");

        // Only the requested chapter is checked against the wifi rule; a refused load sends
        // RESTRICTED_TO_WIFI and leaves the current playlist and fields untouched.
        if (requestedChapter.getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
            timber.log.Timber.w("No wifi. Sending restricted error.");
            sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
        } else {
            timber.log.Timber.d("Downloaded or streaming allowed. Proceeding...");
            // Cancels the insertion stream of the previous load so its chapters do not go into the
            // new source.
            if (loadingChapters != null && !loadingChapters.isUnsubscribed()) {
                loadingChapters.unsubscribe();
            }

            synchronized (preparing) {
                timber.log.Timber.d("Preparing...");

                this.content = content;
                this.playRequest = playRequest;
                this.chapters = chapters;
                this.requestedChapter = requestedChapter;

                // Only the requested chapter is added here; the rest are inserted once preparation
                // reports a timeline change with reason 0. Each load gets a new source: emptying the
                // one playing from this thread ended its playback before the player switched.
                concatenatingMediaSource = new ConcatenatingMediaSource();
                concatenatingMediaSource.addMediaSource(createMediaSource(requestedChapter));

                // The timeline change that follows preparation drives onTimelineChanged, which
                // reads the fields set above.
                quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.prepare(concatenatingMediaSource));
                timber.log.Timber.d("Added requested chapter and prepared.");
            }
        }
    }

    void next() {
        // The wifi rule is checked against the chapter that would play next, falling back to the
        // current one at the end of the list.
        if (getNextChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
            quanerelMediaPlayerHandler.post(() -> sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi."));
        } else {
            quanerelMediaPlayerHandler.post(() -> {
                timber.log.Timber.d("Calling next on Simple ExoPlayer");
                simpleExoPlayer.next();
            });
        }
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName,
                                          long initializedTimestampMs,
                                          long initializationDurationMs) {

    }

    @Override
    public void onAudioDisabled(DecoderCounters decoderCounters) {

    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format) {

    }

    public void onAudioSessionId(int audioSessionId) {

    }

    @Override
    public void onAudioUnderrun(int bufferSize,
                                    long bufferSizeMs,
                                    long elapsedSinceLastFeedMs) {

        // Only logged; underruns change no state and send no event.
        timber.log.Timber.w("Sink underrun...");
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

        timber.log.Timber.e("Playback Exception type %d: %s", error.type, error.getMessage());
        // Each known exception type is sent as error 51001 with the nested exception's message,
        // and any other type as 51000 with the exception's own message or a default text.
        switch (error.type) {
            case 0:
                timber.log.Timber.d("ExoPlaybackException: TYPE_SOURCE");
                sendEvent(true, 51001, error.getSourceException().getMessage());
                break;
            case 1:
                timber.log.Timber.d("ExoPlaybackException: TYPE_RENDERER");
                sendEvent(true, 51001, error.getRendererException().getMessage());
                break;
            case 2:
                timber.log.Timber.d("ExoPlaybackException: TYPE_UNEXPECTED");
                sendEvent(true, 51001, error.getUnexpectedException().getMessage());
                break;
            case 4:
                timber.log.Timber.d("ExoPlaybackException: TYPE_OUT_OF_MEMORY");
                sendEvent(true, 51001, error.getUnexpectedException().getMessage());
                break;
            case 3:
                timber.log.Timber.d("ExoPlaybackException: TYPE_REMOTE");
                sendEvent(true, 51001, error.getUnexpectedException().getMessage());
                break;
            default:
                timber.log.Timber.d("ExoPlaybackException: %d", error.type);
                sendEvent(true, 51000, error.getMessage() != null ? error.getMessage() : "Unknown ExoPlayer exception occurred.");
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {

        // Maps states 1 to 4 onto PlayerState values and events, comparing with previousState;
        // previousState is updated last so every branch sees the state before this call.
        timber.log.Timber.d("State now %d. Play when ready? %s. Previous state was %d", state, playWhenReady, previousState);

        if (state == 1) {

            sendState(IDLE);
            quanerelMediaPlayerHandler.removeCallbacks(progressUpdate);
            // Noisy-audio handling is switched back on while idle unless the preference turns it
            // off; the default is on.
            if (sharedPreferences.getBoolean("com.quanerel.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
                quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setHandleAudioBecomingNoisy(true));
            }

            // PLAYBACK_STOPPED is sent only when the player drops from ready to idle while set to
            // play, for example after stop() during playback; stopping while paused sends nothing.
            if (previousState == 3 && playWhenReady) {
                sendEvent(false, PlaybackEvent.PLAYBACK_STOPPED, "Playback has stopped.");
            }

        } else if (state == 2) {

            timber.log.Timber.d("Sending event BUFFERING.");
            sendEvent(false, PlaybackEvent.PLAYBACK_BUFFERING_STARTED, "Playback buffering started.");
            sendState(BUFFERING);
        } else if (state == 3) {

            // Buffering ended is reported only when ready directly follows buffering.
            if (previousState == 2) {
                sendEvent(false, PlaybackEvent.PLAYBACK_BUFFERING_ENDED, "Playback buffering ended.");
            }

            // A pending seek completes here, and clearing the flag keeps the next ready state from
            // repeating SEEK_COMPLETE.
            if (seeking) {
                timber.log.Timber.d("Sending SEEK_COMPLETE...");
                sendEvent(false, PlaybackEvent.SEEK_COMPLETE, "Playback seek complete.");
                seeking = false;
            }

            // Ready with play-when-ready starts the tick chain; ready without it counts as a pause
            // and closes the listening span.
            if (playWhenReady) {
                timber.log.Timber.d("Sending event STARTED (playerStateChanged).");
                sendEvent(false, PlaybackEvent.PLAYBACK_STARTED, "Playback started.");
                sendState(PLAYING);
                startProgressBroadcast();
            } else {
                timber.log.Timber.d("Sending event PAUSED.");
                sendEvent(false, PlaybackEvent.PLAYBACK_PAUSED, "Playback paused.");
                sendState(PAUSED);
                stopProgressBroadcast();
            }
        } else if (state == 4) {
            timber.log.Timber.d("State ended. Sending playback ended event.");
            // PLAYBACK_ENDED needs the timeline to have no window after the current one; STOPPED
            // and the end of ticks follow either way.
            if (lastChapter()) {
                sendEvent(false, PlaybackEvent.PLAYBACK_ENDED, "Playback has ended.");
            }
            sendState(STOPPED);
            stopProgressBroadcast();
        }

        previousState = state;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

        timber.log.Timber.d("Discontinuity!!");

        // Because each step is posted, the chapter refresh runs before the events queued after it.
        updateCurrentChapter();
        // Reason 0 is a move into the following chapter: completion is reported for the window
        // before it, then the wifi rule is checked for the new chapter, which either stops the
        // player with RESTRICTED_TO_WIFI or reports playback started.
        if (reason == 0) {
            timber.log.Timber.d("Transition!!");
            sendEvent(false, PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED, "Chapter playback complete.");
            quanerelMediaPlayerHandler.post(() -> {
                if (getChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
                    sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
                    stop();
                } else {
                    sendEvent(false, PlaybackEvent.PLAYBACK_STARTED, "Playback started.");
                }
            });
        } else if (reason == 1) {
            timber.log.Timber.d("Seek!!");
            // Reason 1 is a seek; the flag makes the next ready state send SEEK_COMPLETE. Other
            // reasons are only logged.
            seeking = true;
        } else if (reason == 2) {
            timber.log.Timber.d("Seek adjustment!!");
        } else if (reason == 4) {
            timber.log.Timber.d("Internal!!");
        }
    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline,
                                  int reason) {

        timber.log.Timber.d("Timeline changed!");
        // Only a change with reason 0 runs the load steps; any other reason is only logged.
        if (reason == 0) {
            timber.log.Timber.d("PREPARED!");
            synchronized (preparing) {
                // Runs on the player thread, so start's posted calls queue after this callback
                // while seekTo acts at once on the one-window timeline. Passing false keeps the
                // initial positioning from sending SEEK_COMPLETE.
                start(playRequest.getSpeed());
                seekTo(requestedChapter, playRequest.getPosition(), false);

                // Chapters before the requested one are inserted at their list index and the rest
                // appended, in list order. With A, B, C, D and C requested (index 2): A goes to 0
                // giving A C, B to 1 giving A B C, and D is appended giving A B C D.
                int requestedIndex = chapters.indexOf(requestedChapter);
                // Subscribing on a scheduler over the player thread's looper makes the insertions
                // run there, after this callback returns.
                loadingChapters = Observable.from(chapters).subscribeOn(rx.android.schedulers.AndroidSchedulers.from(getLooper()))
                        .filter(chapter -> !chapter.equals(requestedChapter))
                        .subscribe(new Subscriber<Chapter>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e(e, "Exception loading player: %s", e.getMessage());
                            }

                            @Override
                            public void onNext(Chapter chapter) {
                                timber.log.Timber.d("Inserting %s at %d", chapter.friendlyName(), chapters.indexOf(chapter));
                                // indexOf finds the first equal entry, so a chapter listed twice
                                // is placed by its first position; entries equal to the requested
                                // chapter are filtered out above.
                                if (chapters.indexOf(chapter) < requestedIndex) {
                                    concatenatingMediaSource.addMediaSource(chapters.indexOf(chapter), createMediaSource(chapter));
                                } else {
                                    concatenatingMediaSource.addMediaSource(createMediaSource(chapter));
                                }
                            }
                        });
            }
        }
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline,
                                  Object manifest,
                                  int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    void pause() {
        // Only clears play-when-ready; the ready-state callback then sends PAUSED and stops the
        // ticks.
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setPlayWhenReady(false));
    }

    void previous() {
        // Checks the chapter the player would go back to, or the current chapter when no previous
        // window exists.
        if (getPreviousChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
            quanerelMediaPlayerHandler.post(() -> sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi."));
        } else {
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.previous());
        }
    }

    void resume() {
        timber.log.Timber.d("Resuming...");
        // The wifi check runs on the player thread against the current chapter, and playback
        // resumes at the last speed seen by a progress tick.
        quanerelMediaPlayerHandler.post(() -> {
            timber.log.Timber.d("Checking current chapter download status...");
            if (getChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
                sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
            } else {
                timber.log.Timber.d("Chapter downloaded or streaming allowed.");
                start(getSpeed());
            }
        });
    }

    void seekTo(long position) {
        // Seeks within the current chapter; a position the player rejects is reported as error
        // 51032 naming the position and chapter.
        quanerelMediaPlayerHandler.post(() -> {
            try {
                simpleExoPlayer.seekTo(position);
            } catch (IllegalSeekPositionException e) {
                timber.log.Timber.e(e, "Illegal seek position: %s", e.getMessage());
                sendEvent(true, 51032, String.format("Illegal seek position '%s' in chapter '%s'", position, getChapter().friendlyName()));
            }
        });
    }

    /**
     * Runs on the calling thread rather than being posted. It seeks to the first timeline window
     * whose tag equals the chapter; if no window matches, the position does not change. Any
     * exception is sent as error 51032.
     */
    void seekTo(Chapter chapter,
                long position,
                boolean seeking) {

        this.seeking = seeking;
        try {
            Timeline timeline = simpleExoPlayer.getCurrentTimeline();
            timber.log.Timber.d("Checking %d chapters for current one.", timeline.getWindowCount());
            for (int i = 0; i < timeline.getWindowCount(); i++) {
                Timeline.Window timelineWindow = new Timeline.Window();
                timeline.getWindow(i, timelineWindow, true);
                timber.log.Timber.d("Checking %s", ((Chapter) timelineWindow.tag).friendlyName());
                if (chapter.equals(timelineWindow.tag)) {
                    timber.log.Timber.d("Yes! Seeking to %d, %d", i, position);
                    simpleExoPlayer.seekTo(i, position);
                    break;
                } else {
                    timber.log.Timber.d("Nope.");
                }
            }
        } catch (Exception e) {
            timber.log.Timber.e(e, "Exception while seeking: %s", e.getMessage());
            sendEvent(true, 51032, e.getMessage());
        }
    }

    void setSpeed(float speed) {
        // Pitch stays at 1.0 so only the tempo changes; lastSpeed is updated by the next progress
        // tick, not here.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setPlaybackParameters(playbackParameters));
    }

    /**
     * Posts speed, audio attributes, noisy-audio handling and play-when-ready in that order, and
     * the handler runs them in that order, so playback begins with focus and speed already set.
     * Both preferences default to true when unset.
     */
    void start(float speed) {
        setSpeed(speed);

        timber.log.Timber.d("Starting audio!");
        timber.log.Timber.d("We are managing focus. Requesting now...");
        final com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setUsage(1).setContentType(1).build();
        if (sharedPreferences.getBoolean("com.quanerel.audioengine.playback.MANAGE_AUDIO_FOCUS", true)) {
            // The boolean tells ExoPlayer whether to handle audio focus itself.
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setAudioAttributes(audioAttributes, true));
        } else {
            timber.log.Timber.d("We are not managing focus. Setting play when ready.");
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setAudioAttributes(audioAttributes, false));
        }
        if (sharedPreferences.getBoolean("com.quanerel.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setHandleAudioBecomingNoisy(true));
        } else {
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setHandleAudioBecomingNoisy(false));
        }
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.setPlayWhenReady(true));
    }

    void stop() throws IllegalStateException {
        // Posted, so it returns before the player stops; the idle-state callback then sends IDLE
        // and, when it was playing, PLAYBACK_STOPPED.
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.stop());
    }

    /**
     * Swaps the media source of each chapter that matches the updated one by content id, part and
     * chapter number, keeping its index, so a chapter downloaded since loading is read locally
     * from then on. Skipped when the updated chapter equals the current chapter.
     */
    public void updatePlaylist(Chapter updatedChapter) {

        timber.log.Timber.d("Updating playlist...");
        if (getChapter() != null && !getChapter().equals(updatedChapter)) {
            timber.log.Timber.d("Updating chapter %s", updatedChapter);
            synchronized (preparing) {
                timber.log.Timber.d("Looping through %d media sources...", concatenatingMediaSource.getSize());
                for (int i = 0; i < concatenatingMediaSource.getSize(); i++) {
                    MediaSource mediaSource = concatenatingMediaSource.getMediaSource(i);
                    Chapter oldChapter = (Chapter) mediaSource.getTag();
                    if (oldChapter.getContentId().equals(updatedChapter.getContentId()) &&
                            oldChapter.getPart() == updatedChapter.getPart() &&
                            oldChapter.getChapter() == updatedChapter.getChapter()) {
                        timber.log.Timber.d("Yes! Updating with %s", updatedChapter);
                        // Removing and then adding at the same index keeps the playlist order
                        // intact.
                        concatenatingMediaSource.removeMediaSource(i);
                        concatenatingMediaSource.addMediaSource(i, createMediaSource(updatedChapter));
                    }
                }
            }
        }
    }
}
