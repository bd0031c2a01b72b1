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

import c1.b_2;

import c2.c0_2;
import c2.j0_2;
import c2.j_2;
import c2.k0_2;
import c2.l0_2;
import c2.u0_2;
import c2.v0_2;

import com.google.android.exoplayer2.decoder.d_2;
import com.google.android.exoplayer2.upstream.c_2;

import e2.m_2;

import i3.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import k3.f0_2;

import rx.e_2;
import rx.f_2;
import rx.l_2;

import x2.a0_2;
import x2.g_2;
import x2.i0_2;
import x2.n_2;

import static io.audioengine.mobile.DownloadStatus.DOWNLOADED;
import static io.audioengine.mobile.PlayerState.BUFFERING;
import static io.audioengine.mobile.PlayerState.IDLE;
import static io.audioengine.mobile.PlayerState.PAUSED;
import static io.audioengine.mobile.PlayerState.PLAYING;
import static io.audioengine.mobile.PlayerState.STOPPED;

/**
 * Audio player that owns one ExoPlayer instance and drives it from a private HandlerThread,
 * republishing its callbacks as PlaybackEvent codes and PlayerState values. Most player calls are
 * posted to that thread so the player is touched from the looper it was created on.
 */
class QuanerelMediaPlayer implements l0_2.a_2, m_2, ListeningSource {

    private l_2 loadingChapters;

    private u0_2 simpleExoPlayer;
    private g_2 concatenatingMediaSource;
    private final HandlerThread quanerelMediaPlayerThread;
    private final Handler quanerelMediaPlayerHandler;
    private final AudioManager audioManager;
    private final SharedPreferences sharedPreferences;
    private final PowerManager powerManager;

    private PlayRequest playRequest;
    private Content content = Content.builder().id("").build();

    private List<Chapter> chapters;
    private Chapter requestedChapter;
    private Chapter currentChapter;
    private int previousState;

    private long currentPosition;
    private float lastSpeed;
    private boolean seeking;

    private PersistenceEngine persistenceEngine;
    private AudioEngineConfig audioEngineConfig;
    private PlayerEventBus eventBus;
    private PlayerStateBus stateBus;
    private ListeningTracker listeningTracker;

    /**
     * Kept in a field so the same instance can be posted, re-posted by itself and removed with
     * removeCallbacks; a new lambda each time could not be cancelled.
     */
    private Runnable progressUpdate = this::broadcastProgress;
    /**
     * Lock shared by loadAndPlay, onTimelineChanged and updatePlaylist so the concatenating source
     * and the request fields are not rebuilt while the listener is reading them.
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
        concatenatingMediaSource = new g_2();
        this.audioEngineConfig = audioEngineConfig;
        this.persistenceEngine = persistenceEngine;
        this.sharedPreferences = sharedPreferences;
        this.audioManager = audioManager;
        this.powerManager = powerManager;

        quanerelMediaPlayerThread = new HandlerThread("QuanerelMediaPlayer");
        quanerelMediaPlayerThread.start();
        quanerelMediaPlayerHandler = new Handler(quanerelMediaPlayerThread.getLooper());
        listeningTracker = new ListeningTracker(this.audioEngineConfig.context(), this);
        // The tracker is never started for the package that restrictListening matches.
        if (!restrictListening()) {
            listeningTracker.start();
        }

        // Created asynchronously on the player thread, so simpleExoPlayer is null until this
        // runnable has run; any call that reads it directly from another thread before then fails.
        quanerelMediaPlayerHandler.post(() -> {
            timber.log.a_2.a("Creating ExoPlayer on thread %s", Thread.currentThread().toString());
            simpleExoPlayer = new u0_2.b_2(audioEngineConfig.context()).a();
            simpleExoPlayer.W(QuanerelMediaPlayer.this);
        });

        this.eventBus = eventBus;
        this.stateBus = stateBus;

        sendState(IDLE);
        // Seeds the state comparison in onPlayerStateChanged with 1, the idle state, matching the
        // IDLE just sent.
        previousState = 1;
        lastSpeed = 1.0f;
    }

    private void broadcastProgress() {

        // Runs only while playing (state 3 with play-when-ready) or buffering (state 2); otherwise
        // it does not reschedule, which ends the loop.
        if ((simpleExoPlayer.k() == 3 && getPlayWhenReady()) || simpleExoPlayer.k() == 2) {

            Chapter chapter = getChapter();
            long position = simpleExoPlayer.o();
            currentPosition = position;
            long duration = simpleExoPlayer.l();
            float speed = simpleExoPlayer.Z().a;

            if (content != null && chapter != null) {
                eventBus.send(new PlaybackEvent(null, false, 50009, "Progress updated.",
                        null, content, chapter,
                        position, duration, simpleExoPlayer.h(),
                        simpleExoPlayer.p(), speed, chapter.getDownloadStatus() != DOWNLOADED));
            }

            // Whole seconds, truncated; 2999 ms counts as second 2.
            Long second = position / 1000L;

            // A separate 50010 event is sent only when the speed differs from the last one seen,
            // so rate changes are reported once.
            if (speed != lastSpeed) {
                lastSpeed = speed;
                eventBus.send(new PlaybackEvent(null, false, 50010, "Progress update",
                        null, content, getChapter(),
                        position, duration, simpleExoPlayer.h(),
                        simpleExoPlayer.p(), speed, chapter.getDownloadStatus() != DOWNLOADED));


            }

            if (!restrictListening()) {
                listeningTracker.listenToSecond(chapter.getPlaylistToken(), content, chapter, second);
            } else {
                timber.log.a_2.a("Listening tracking has been restricted.");
            }

            // The interval shrinks with speed so each tick covers about one second of audio: 1000
            // / 1.5 gives 667 ms, 1000 / 0.5 gives 2000 ms.
            timber.log.a_2.a("Scheduling next update for %d milliseconds", Math.round((1000.0f / speed)));
            quanerelMediaPlayerHandler.postDelayed(progressUpdate, Math.round((1000.0f / speed)));
        }
    }

    /**
     * Chapters not yet downloaded are streamed over HTTP; downloaded ones are read through
     * AudioEngineDataSourceFactory. The chapter is attached as the source tag so it can be read
     * back from the timeline window.
     */
    private n_2 createMediaSource(Chapter chapter) {

        com.google.android.exoplayer2.upstream.a_2.a_3 dataSourceFactory;
        if (!chapter.getDownloadStatus().equals(DownloadStatus.DOWNLOADED)) {
            dataSourceFactory = new c_2(f0_2.U(audioEngineConfig.context(), String.format("Android SDK %s", audioEngineConfig.version())));
        } else {
            dataSourceFactory = new AudioEngineDataSourceFactory(audioEngineConfig.context(), persistenceEngine);
        }

        return new a0_2.a_2(dataSourceFactory)
                .b(chapter)
                .a(Uri.parse(chapter.getUrl()));
    }

    /**
     * -1 means there is no next window. The fallback is the current chapter, or an empty Chapter,
     * never null, so callers may read its download status directly.
     */
    private Chapter getNextChapter() {
        int nextWindowIndex = simpleExoPlayer.s();
        List<Chapter> chapters = getChapters();

        if (nextWindowIndex != -1 && chapters.size() > nextWindowIndex) {
            return chapters.get(nextWindowIndex);
        }

        return getChapter() == null ? new Chapter() : getChapter();
    }

    private boolean getPlayWhenReady() {
        return simpleExoPlayer.c();
    }

    private Chapter getPreviousChapter() {
        int previousWindowIndex = simpleExoPlayer.t();
        List<Chapter> chapters = getChapters();

        if (previousWindowIndex != -1 && chapters.size() > previousWindowIndex) {
            return chapters.get(previousWindowIndex);
        }

        return getChapter() == null ? new Chapter() : getChapter();
    }

    /**
     * True only when the timeline is not empty and there is no next window.
     */
    private boolean lastChapter() {
        return !simpleExoPlayer.m().r() && simpleExoPlayer.s() == -1;
    }

    private PlaybackEvent playbackEvent(boolean error,
                                        Integer code,
                                        String detailMessage) {

        timber.log.a_2.a("Building playback event. Getting correct chapter.");

        // Code 50001 is sent after the player has already moved on, so unless this was the last
        // chapter the chapter that finished is the previous window.
        if (!lastChapter() && code.equals(50001)) {
            Chapter chapter = getPreviousChapter();
            return new PlaybackEvent(null, error, code, detailMessage, null, content, chapter,
                    simpleExoPlayer.g(), simpleExoPlayer.l(),
                    simpleExoPlayer.h(), simpleExoPlayer.p(),
                    simpleExoPlayer.Z().a, (chapter.getDownloadStatus() != DOWNLOADED));
        } else {
            timber.log.a_2.a("Getting chapter for code %d", code);

            Chapter chapter = getChapter();
            return new PlaybackEvent(null, error, code, detailMessage, null, content, getChapter(),
                    simpleExoPlayer.g(), simpleExoPlayer.l(),
                    simpleExoPlayer.h(), simpleExoPlayer.p(),
                    simpleExoPlayer.Z().a, (chapter.getDownloadStatus() != DOWNLOADED));
        }
    }

    private boolean restrictListening() {
        return audioEngineConfig.context().getPackageName().equals("com.quanerel.authorsdirect");
    }

    private void sendEvent(boolean error,
                           Integer code,
                           String detailMessage) {

        // Built on the player thread so the position, duration and chapter are read there, at the
        // time the runnable runs rather than when sendEvent is called.
        quanerelMediaPlayerHandler.post(() -> eventBus.send(playbackEvent(error, code, detailMessage)));
    }

    private void sendState(PlayerState state) {
        stateBus.send(state);
    }

    /**
     * Removing first keeps exactly one pending update, so repeated starts do not multiply the
     * ticks.
     */
    private void startProgressBroadcast() {
        quanerelMediaPlayerHandler.removeCallbacks(progressUpdate);
        quanerelMediaPlayerHandler.post(progressUpdate);
    }

    private void stopProgressBroadcast() {
        quanerelMediaPlayerHandler.removeCallbacks(progressUpdate);
        if (!restrictListening()) {
            listeningTracker.listeningEnded();
        }
    }

    /**
     * With no request the check falls back to requiring wifi.
     */
    private boolean streamingAllowed(PlayRequest request) {
        if (request == null || request.getRestrictToWifi()) {
            timber.log.a_2.a("Checking if wifi is connected? %s", wifiConnected());
            return wifiConnected();
        } else {
            return true;
        }
    }

    /**
     * The lookup is posted, so currentChapter is still the old value when this method returns;
     * callers that read getChapter right after may see the previous chapter.
     */
    private void updateCurrentChapter() {
        timber.log.a_2.a("getChapter literally called on thread %s", Thread.currentThread().toString());
        timber.log.a_2.a("Getting current chapter...");
        quanerelMediaPlayerHandler.post(() -> {
            // When the timeline has windows the tag of the current window is used; otherwise the
            // chapter is taken from the concatenating source at the current index, after a bounds
            // check.
            if (simpleExoPlayer.m().q() > 0) {
                currentChapter = (Chapter) simpleExoPlayer.r();
            } else {
                if (simpleExoPlayer.f() >= 0 &&
                        concatenatingMediaSource.X() > 0 &&
                        simpleExoPlayer.f() < concatenatingMediaSource.X()) {
                    currentChapter = (Chapter) (concatenatingMediaSource.T(simpleExoPlayer.f()).p());
                }
            }
        });
    }

    private boolean wifiConnected() {
        ConnectivityManager connManager =
                (ConnectivityManager) audioEngineConfig.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    e_2<PlaybackEvent> events() {
        return eventBus.toObserverable().E();
    }

    @Override
    public AudioEngineInfo getAudioEngineInfo() {
        return new AudioEngineInfo(audioEngineConfig.version(), "v4");
    }

    Chapter getChapter() {
        // Never returns null; an empty Chapter stands in before any chapter is known.
        return currentChapter == null ? new Chapter() : currentChapter;
    }

    /**
     * Rebuilt from the player timeline on each call, so it holds only the chapters inserted so
     * far, in playback order; an empty timeline gives an empty list.
     */
    List<Chapter> getChapters() {
        List<Chapter> chapters = new ArrayList<>();

        v0_2 timeline = simpleExoPlayer.m();
        for (int i = 0; i < timeline.q(); i++) {
            v0_2.c_2 timelineWindow = new v0_2.c_2();
            timeline.p(i, timelineWindow, true);
            chapters.add((Chapter) timelineWindow.b);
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

    Looper getLooper() {
        return quanerelMediaPlayerHandler.getLooper();
    }

    @Override
    public String getPathToEar() {
        String path;
        try {
            path = audioManager.isBluetoothA2dpOn() ? "Bluetooth" :
                    audioManager.isWiredHeadsetOn() ? "Wired" : "Speaker";
        } catch (Exception e) {
            timber.log.a_2.c(e, "Exception getting path to ear: " + e.getMessage());
            path = "Unknown";
        }
        return path;
    }

    e_2<PlayerState> getPlayerState() {
        return stateBus.toObserverable().F();
    }

    public String getPlaylistToken() {
        Chapter chapter = getChapter();
        return chapter == null ? null : getChapter().playlistToken();
    }

    long getPosition() {
        return currentPosition;
    }

    @Override
    public String getScreenState() {
        String state = "On";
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
        return lastSpeed;
    }

    PlayerStateBus getStateBus() {
        return stateBus;
    }

    @Override
    public SystemInfo getSystemInfo() {
        return new SystemInfo(Build.MODEL, Build.VERSION.RELEASE);
    }

    /**
     * Created once and stored in preferences, so the same id is reused on later calls and after
     * restarts.
     */
    @Override
    public String getUuid() {
        String uuid = b_2.a(audioEngineConfig.context()).getString("AEListenUUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            b_2.a(audioEngineConfig.context()).edit().putString("AEListenUUID", uuid).apply();
        }
        return uuid;
    }

    void loadAndPlay(Content content,
                     List<Chapter> chapters,
                     Chapter requestedChapter,
                     PlayRequest playRequest) {

        timber.log.a_2.a("Request to load and play...");

        // A restricted stream is refused up front with 31055 and nothing is loaded.
        if (requestedChapter.getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
            timber.log.a_2.g("No wifi. Sending restricted error.");
            sendEvent(true, 31055, "Playback restricted to wifi.");
        } else {
            timber.log.a_2.a("Downloaded or streaming allowed. Proceeding...");
            // Stops a previous load from inserting its remaining chapters into the source about to
            // be cleared.
            if (loadingChapters != null && !loadingChapters.isUnsubscribed()) {
                loadingChapters.unsubscribe();
            }

            synchronized (preparing) {
                timber.log.a_2.a("Preparing...");

                this.content = content;
                this.playRequest = playRequest;
                this.chapters = chapters;
                this.requestedChapter = requestedChapter;

                // Only the requested chapter is added here; the rest are inserted once preparation
                // reports a timeline change with reason 0.
                concatenatingMediaSource.L();
                concatenatingMediaSource.G(createMediaSource(requestedChapter));

                quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.b0(concatenatingMediaSource));
                timber.log.a_2.a("Added requested chapter and prepared.");
            }
        }
    }

    void next() {
        if (getNextChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
            quanerelMediaPlayerHandler.post(() -> sendEvent(true, 31055, "Playback restricted to wifi."));
        } else {
            quanerelMediaPlayerHandler.post(() -> {
                timber.log.a_2.a("Calling next on Simple ExoPlayer");
                simpleExoPlayer.w();
            });
        }
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName,
                                          long initializedTimestampMs,
                                          long initializationDurationMs) {

    }

    @Override
    public void onAudioDisabled(d_2 decoderCounters) {

    }

    @Override
    public void onAudioEnabled(d_2 counters) {

    }

    @Override
    public void onAudioInputFormatChanged(c2.a0_2 format) {

    }

    @Override
    public void onAudioSessionId(int audioSessionId) {

    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize,
                                    long bufferSizeMs,
                                    long elapsedSinceLastFeedMs) {

        timber.log.a_2.g("Sink underrun...");
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        k0_2.a(this, isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(j0_2 playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        k0_2.c(this, playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(j_2 error) {

        timber.log.a_2.b("Playback Exception type %d: %s", error.o, error.getMessage());
        switch (error.o) {
            case 0:
                timber.log.a_2.a("ExoPlaybackException: TYPE_SOURCE");
                sendEvent(true, 51001, error.f().getMessage());
                break;
            case 1:
                timber.log.a_2.a("ExoPlaybackException: TYPE_RENDERER");
                sendEvent(true, 51001, error.e().getMessage());
                break;
            case 2:
                timber.log.a_2.a("ExoPlaybackException: TYPE_UNEXPECTED");
                sendEvent(true, 51001, error.g().getMessage());
                break;
            case 4:
                timber.log.a_2.a("ExoPlaybackException: TYPE_OUT_OF_MEMORY");
                sendEvent(true, 51001, error.g().getMessage());
                break;
            case 3:
                timber.log.a_2.a("ExoPlaybackException: TYPE_REMOTE");
                sendEvent(true, 51001, error.g().getMessage());
                break;
            default:
                timber.log.a_2.a("ExoPlaybackException: %d", error.o);
                sendEvent(true, 51000, error.getMessage() != null ? error.getMessage() : "Unknown ExoPlayer exception occurred.");
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {

        timber.log.a_2.a("State now %d. Play when ready? %s. Previous state was %d", state, playWhenReady, previousState);

        if (state == 1) {

            sendState(IDLE);
            quanerelMediaPlayerHandler.removeCallbacks(progressUpdate);
            if (sharedPreferences.getBoolean("com.quanerel.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
                quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.f0(true));
            }

            // A stop event is sent only when the player drops to idle straight from ready while it
            // was meant to be playing.
            if (previousState == 3 && playWhenReady) {
                sendEvent(false, 50004, "Playback has stopped.");
            }

        } else if (state == 2) {

            timber.log.a_2.a("Sending event BUFFERING.");
            sendEvent(false, 50006, "Playback buffering started.");
            sendState(BUFFERING);
        } else if (state == 3) {

            if (previousState == 2) {
                sendEvent(false, 50007, "Playback buffering ended.");
            }

            // The flag is set by a seek discontinuity or by seekTo, and cleared here so 50008 is
            // sent once per seek.
            if (seeking) {
                timber.log.a_2.a("Sending SEEK_COMPLETE...");
                sendEvent(false, 50008, "Playback seek complete.");
                seeking = false;
            }

            if (playWhenReady) {
                timber.log.a_2.a("Sending event STARTED (playerStateChanged).");
                sendEvent(false, 50000, "Playback started.");
                sendState(PLAYING);
                startProgressBroadcast();
            } else {
                timber.log.a_2.a("Sending event PAUSED.");
                sendEvent(false, 50003, "Playback paused.");
                sendState(PAUSED);
                stopProgressBroadcast();
            }
        } else if (state == 4) {
            timber.log.a_2.a("State ended. Sending playback ended event.");
            // End of a non-last chapter is reported through the discontinuity path as 50001, so
            // 50002 is sent only at the end of the final chapter.
            if (lastChapter()) {
                sendEvent(false, 50002, "Playback has ended.");
            }
            sendState(STOPPED);
            stopProgressBroadcast();
        }

        // Recorded last so each branch above compares against the state before this change.
        previousState = state;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

        timber.log.a_2.a("Discontinuity!!");

        updateCurrentChapter();
        // Reason 0 is an automatic move to the next chapter. The wifi rule is checked again here
        // because a chapter that needs streaming can be reached without a user request.
        if (reason == 0) {
            timber.log.a_2.a("Transition!!");
            sendEvent(false, 50001, "Chapter playback complete.");
            if (getChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
                sendEvent(true, 31055, "Playback restricted to wifi.");
                stop();
            } else {
                sendEvent(false, 50000, "Playback started.");
            }
        } else if (reason == 1) {
            timber.log.a_2.a("Seek!!");
            seeking = true;
        } else if (reason == 2) {
            timber.log.a_2.a("Seek adjustment!!");
        } else if (reason == 4) {
            timber.log.a_2.a("Internal!!");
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
    public void onTimelineChanged(v0_2 timeline,
                                  int reason) {

        timber.log.a_2.a("Timeline changed!");
        if (reason == 0) {
            timber.log.a_2.a("PREPARED!");
            // Runs under the lock so the request fields set by loadAndPlay are read together with
            // the source they describe.
            synchronized (preparing) {
                start(playRequest.getSpeed());
                // Passes false so this first positioning does not produce a 50008 seek-complete
                // event.
                seekTo(requestedChapter, playRequest.getPosition(), false);

                // Taken before the other chapters are inserted. Chapters earlier in the list are
                // inserted at their list index, which keeps the timeline in book order, and later
                // ones are appended. Example: with the request at index 2, chapters 0 and 1 go to
                // indices 0 and 1 ahead of it, and 3 onward follow it.
                int requestedIndex = chapters.indexOf(requestedChapter);
                // Insertion runs on the player looper one chapter at a time, and the subscription
                // is kept so a new loadAndPlay can cancel it.
                loadingChapters = e_2.r(chapters).U(xd.a_2.a(getLooper()))
                        .m(chapter -> !chapter.equals(requestedChapter))
                        .P(new f_2<Chapter>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                timber.log.a_2.c(e, "Exception loading player: %s", e.getMessage());
                            }

                            @Override
                            public void onNext(Chapter chapter) {
                                timber.log.a_2.a("Inserting %s at %d", chapter.friendlyName(), chapters.indexOf(chapter));
                                if (chapters.indexOf(chapter) < requestedIndex) {
                                    concatenatingMediaSource.F(chapters.indexOf(chapter), createMediaSource(chapter));
                                } else {
                                    concatenatingMediaSource.G(createMediaSource(chapter));
                                }
                            }
                        });
            }
        }
    }

    @Override
    @Deprecated
    public void onTimelineChanged(v0_2 timeline,
                                  Object manifest,
                                  int reason) {
        k0_2.h(this, timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(i0_2 trackGroups, h_2 trackSelections) {

    }

    void pause() {
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.g0(false));
    }

    void previous() {
        if (getPreviousChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
            quanerelMediaPlayerHandler.post(() -> sendEvent(true, 31055, "Playback restricted to wifi."));
        } else {
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.x());
        }
    }

    void resume() {
        timber.log.a_2.a("Resuming...");
        quanerelMediaPlayerHandler.post(() -> {
            timber.log.a_2.a("Checking current chapter download status...");
            if (getChapter().getDownloadStatus() != DOWNLOADED && !streamingAllowed(playRequest)) {
                sendEvent(true, 31055, "Playback restricted to wifi.");
            } else {
                timber.log.a_2.a("Chapter downloaded or streaming allowed.");
                start(getSpeed());
            }
        });
    }

    void seekTo(long position) {
        quanerelMediaPlayerHandler.post(() -> {
            try {
                simpleExoPlayer.y(position);
            } catch (c0_2 e) {
                timber.log.a_2.c(e, "Illegal seek position: %s", e.getMessage());
                sendEvent(true, 51032, String.format("Illegal seek position '%s' in chapter '%s'", position, getChapter().friendlyName()));
            }
        });
    }

    /**
     * Runs on the caller's thread, not posted. A chapter missing from the timeline is skipped
     * silently with no seek and no error; exceptions are reported as 51032.
     */
    void seekTo(Chapter chapter,
                long position,
                boolean seeking) {

        this.seeking = seeking;
        try {
            v0_2 timeline = simpleExoPlayer.m();
            timber.log.a_2.a("Checking %d chapters for current one.", timeline.q());
            for (int i = 0; i < timeline.q(); i++) {
                v0_2.c_2 timelineWindow = new v0_2.c_2();
                timeline.p(i, timelineWindow, true);
                timber.log.a_2.a("Checking %s", ((Chapter) timelineWindow.b).friendlyName());
                if (chapter.equals(timelineWindow.b)) {
                    timber.log.a_2.a("Yes! Seeking to %d, %d", i, position);
                    simpleExoPlayer.b(i, position);
                    break;
                } else {
                    timber.log.a_2.a("Nope.");
                }
            }
        } catch (Exception e) {
            timber.log.a_2.c(e, "Exception while seeking: %s", e.getMessage());
            sendEvent(true, 51032, e.getMessage());
        }
    }

    void setSpeed(float speed) {
        // Only the speed changes; the second value, pitch, stays 1.0.
        j0_2 playbackParameters = new j0_2(speed, 1.0f);
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.h0(playbackParameters));
    }

    /**
     * Every step is posted, so speed, audio attributes and the noisy setting are applied on the
     * player thread before play-when-ready is set.
     */
    void start(float speed) {
        setSpeed(speed);

        timber.log.a_2.a("Starting audio!");
        timber.log.a_2.a("We are managing focus. Requesting now...");
        final e2.c_2 audioAttributes = new e2.c_2.b_2().c(1).b(1).a();
        // When true, the player handles audio focus for these attributes itself; both preferences
        // default to true when unset.
        if (sharedPreferences.getBoolean("com.quanerel.audioengine.playback.MANAGE_AUDIO_FOCUS", true)) {
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.e0(audioAttributes, true));
        } else {
            timber.log.a_2.a("We are not managing focus. Setting play when ready.");
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.e0(audioAttributes, false));
        }
        if (sharedPreferences.getBoolean("com.quanerel.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.f0(true));
        } else {
            quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.f0(false));
        }
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.g0(true));
    }

    void stop() throws IllegalStateException {
        quanerelMediaPlayerHandler.post(() -> simpleExoPlayer.A());
    }

    public void updatePlaylist(Chapter updatedChapter) {

        timber.log.a_2.a("Updating playlist...");
        // getChapter never returns null, so the first test always passes. The currently playing
        // chapter is never replaced here.
        if (getChapter() != null && !getChapter().equals(updatedChapter)) {
            timber.log.a_2.a("Updating chapter %s", updatedChapter);
            synchronized (preparing) {
                timber.log.a_2.a("Looping through %d media sources...", concatenatingMediaSource.X());
                for (int i = 0; i < concatenatingMediaSource.X(); i++) {
                    n_2 mediaSource = concatenatingMediaSource.T(i);
                    Chapter oldChapter = (Chapter) mediaSource.p();
                    // Matched by content id, part and chapter number instead of equals, so an
                    // updated copy of a chapter, such as one now downloaded, replaces its old
                    // source.
                    if (oldChapter.getContentId().equals(updatedChapter.getContentId()) &&
                            oldChapter.getPart() == updatedChapter.getPart() &&
                            oldChapter.getChapter() == updatedChapter.getChapter()) {
                        timber.log.a_2.a("Yes! Updating with %s", updatedChapter);
                        // Removed and reinserted at the same index so the order of the playlist is
                        // kept.
                        concatenatingMediaSource.d0(i);
                        concatenatingMediaSource.F(i, createMediaSource(updatedChapter));
                    }
                }
            }
        }
    }
}
