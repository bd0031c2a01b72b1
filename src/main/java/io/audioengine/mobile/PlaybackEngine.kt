package io.audioengine.mobile

import android.content.SharedPreferences
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The playback component that handles chapter playback operations.
 */
class PlaybackEngine(private val audioEngineConfig: AudioEngineConfig) : AEKoinComponent() {

    private val sharedPreferences: SharedPreferences by inject()
    private val requestManager: PlaybackRequestManager by inject { parametersOf(audioEngineConfig) }
    private val requestBus: RequestBus by inject()

    companion object {

        // Both preference keys share this prefix so they stay apart from other entries in the same
        // shared preferences.
        private const val PREFIX = "com.quanerel.audioengine.playback."

        // Keys for known playback properties.
        const val MANAGE_AUDIO_FOCUS = "${PREFIX}MANAGE_AUDIO_FOCUS"
        const val MANAGE_BECOMING_NOISY = "${PREFIX}MANAGE_BECOMING_NOISY"
    }

    /**
     * Every command goes through the bus, so the public methods only send and return without
     * waiting for the manager to act on it.
     */
    init {
        // Create the proxy subscription that forwards requests from the bus to the request manager.
        requestBus.toObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .buffer(300L, TimeUnit.MILLISECONDS)
                .flatMapIterable { it }
                .subscribe(requestManager)
    }

    /**
     * Get an [Observable] stream representing all playback events.
     */
    fun events(): Observable<PlaybackEvent> {
        return requestManager.events()
    }

    /**
     * The currently loaded chapter.
     */
    val chapter : Chapter get() {
        return requestManager.chapter
    }

    /**
     * The currently loaded content.
     */
    val content : Content get() {
        return requestManager.content
    }

    /**
     * The current position of the internal player.
     */
    val position : Long get() {
        return requestManager.position
    }

    /**
     * Get the current playback speed.
     * @see PlaybackEngine.setSpeed
     */
    val speed : Float get() {
        return requestManager.speed
    }

    /**
     * Unlike the transport commands, speed goes straight to the manager without passing through
     * the bus.
     */
    fun setSpeed(speed: Float) {
        requestManager.speed = speed
    }

    /**
     * Get the state stream of playback.
     */
    val state: Observable<PlayerState> get() {

        return requestManager.state
    }

    /**
     * @return True if the engine is currently buffering.
     */
    val isBuffering: Boolean get() {
        // Reads the latest state by blocking on the state stream, so this waits on the calling
        // thread until the stream emits.
        return state.toBlocking().first() == PlayerState.BUFFERING
    }

    /**
     * @return True if the engine is currently paused
     */
    val isPaused: Boolean get() {
        return state.toBlocking().first() == PlayerState.PAUSED
    }

    /**
     * @return True if the engine is currently playing
     */
    val isPlaying: Boolean get() {
        return state.toBlocking().first() == PlayerState.PLAYING
    }

    /**
     * Enable or disable internal audio focus management.
     */
    fun manageAudioFocus(manage: Boolean) {
        // Written with apply(), so the value is saved asynchronously and a reader on another
        // thread may briefly see the old value.
        sharedPreferences.edit().putBoolean(MANAGE_AUDIO_FOCUS, manage).apply()
    }

    /**
     * Enable or disable internal "becoming noisy" management.
     */
    fun manageBecomingNoisy(manage: Boolean) {
        sharedPreferences.edit().putBoolean(MANAGE_BECOMING_NOISY, manage).apply()
    }

    /**
     * Advance to the [Chapter] positioned directly after the current one in the [Content].
     */
    fun nextChapter() {
        val request = PlayNextRequest()
        requestBus.send(request)
    }

    /**
     * Pause the engine.
     */
    fun pause() {
        val request = PausePlaybackRequest()
        // Only the pause request is logged before being sent.
        Timber.d("Sending pause request to manager.")
        requestBus.send(request)
    }

    /**
     * Prepares the provided chapter for playback.
     *
     * @param playRequest the request containing information about what content to play.
     * @return An observable stream of playback related events.
     */
    fun play(playRequest: PlayRequest): Observable<PlaybackEvent> {
        // The request is sent before the events stream is returned, so a caller can miss events
        // emitted before it subscribes.
        requestBus.send(playRequest)

        return requestManager.events()
    }

    /**
     * Set the [Chapter] that is positioned just behind the current one in the [Content].
     */
    fun previousChapter() {
        val request = PlayPreviousRequest()
        requestBus.send(request)
    }

    /**
     * Resume the engine.
     */
    fun resume() {
        val request = ResumeRequest()
        requestBus.send(request)
    }

    /**
     * Seek to the provided chapter position.
     * @param positionMillis The position to seek to in milliseconds.
     */
    fun seekTo(positionMillis: Long) {
        val request = SeekRequest(positionMillis)
        requestBus.send(request)
    }

    /**
     * Stop the engine.
     */
    fun stop() {
        val request = StopRequest()
        requestBus.send(request)
    }
}
