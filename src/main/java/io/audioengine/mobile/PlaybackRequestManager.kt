/*
 * Turns incoming player requests into calls on QuanerelMediaPlayer, and builds the chapter list
 * before loading for play requests. A PlayRequest first sends a preparing event and the PREPARING
 * state. It then reads the download status synchronously: fully downloaded content loads the
 * download engine's chapter list, and anything else zips that list with the API playlist so
 * downloaded chapters replace their streamed entries. Failures go out as error events on the
 * player's event bus. A subscription made at construction forwards CHAPTER_DOWNLOAD_COMPLETED
 * events for the loaded content into the player's playlist, and the public properties read
 * straight through to the player.
 */
package io.audioengine.mobile

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import org.koin.core.parameter.parametersOf
import org.koin.core.component.inject

import timber.log.Timber

internal class PlaybackRequestManager(private val audioEngineConfig: AudioEngineConfig) : AEKoinComponent(), Observer<Any> {
    /**
     * Each dependency is resolved by Koin on first read; the service and the player receive the
     * same config as a parameter.
     */
    private val audioEngineService: AudioEngineService by inject { parametersOf(audioEngineConfig) }
    private val persistenceEngine: PersistenceEngine by inject()
    private val downloadEngine: DownloadEngine by inject()
    private val quanerelMediaPlayer: QuanerelMediaPlayer by inject { parametersOf(audioEngineConfig) }

    init {
        //Download events with code 40002 will affect the playback list.
        downloadEngine.allEvents().filter { (_, _, code) -> code == DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED }
            .subscribe(object : Observer<DownloadEvent> {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(downloadEvent: DownloadEvent) {
                    // Events are skipped when no content is loaded in the player or the event has
                    // no content.
                    val playingId = quanerelMediaPlayer.content?.id
                    if (playingId != null && playingId == downloadEvent.content?.id) {
                        // Only the chapter carried by the event is passed on, so the player can
                        // swap that entry in place without reloading the whole list.
                        quanerelMediaPlayer.updatePlaylist(downloadEvent.chapter)
                    }
                }
            })
    }

    private fun downloadedAndPlayable(contentId: String): Boolean {
        val persistentChapters = persistenceEngine.getChapters(contentId).toBlocking().first()
        return persistentChapters?.run {
            if (persistentChapters.size > 0) {
                for (persistedChapter in persistentChapters) {
                    if (persistedChapter.downloadStatus != DownloadStatus.DOWNLOADED) {
                        return false
                    }
                }
                return true
            }
            return false
        } ?: false
    }

    /**
     * The chapter that is finally played is the one from the loaded list that equals
     * requestedChapter. The request only contributes content id, part, chapter, position and
     * speed.
     */
    private fun loadAndPlay(request: PlayRequest) {
        Timber.d("Got play request %s", request)
        val content = Content(request.contentId)
        // This chapter holds only identifiers, so onNext below can find its full counterpart only
        // if Chapter equality rests on these fields.
        val requestedChapter = Chapter(
            contentId = request.contentId,
            part = request.part,
            chapter = request.chapter
        )
        // Generate preparing event.
        val preparingEvent = PlaybackEvent(
            null,
            false,
            PlaybackEvent.PLAYBACK_PREPARING,
            "playback preparing",
            null,
            content,
            requestedChapter,
            request.position,
            0L,
            0L,
            0,
            request.speed,
            requestedChapter.downloadStatus != DownloadStatus.DOWNLOADED
        )
        // Sent preparing event and state.
        quanerelMediaPlayer.eventBus.send(preparingEvent)
        // Listeners see PREPARING before any chapter lookup starts, so a later not-found or HTTP
        // error event always follows a preparing one.
        quanerelMediaPlayer.stateBus.send(PlayerState.PREPARING)

        // Load and play if data is valid. Otherwise send NOT FOUND error.
        val loader = object : Observer<List<Chapter>> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "Error loading audio: %s", e.message)
                // Sent failed event
                val failedEvent = PlaybackEvent(
                    null,
                    true,
                    AudioEngineEvent.CHAPTER_NOT_FOUND,
                    "Requested chapter not found.",
                    null,
                    content,
                    requestedChapter,
                    request.position,
                    0L,
                    0L,
                    0,
                    request.speed,
                    requestedChapter.downloadStatus != DownloadStatus.DOWNLOADED
                )
                sendEvent(failedEvent)
            }

            override fun onNext(chapters: List<Chapter>) {
                // indexOf returns -1 when no entry matches. For a three-chapter list, -1 falls
                // outside 0..2, so the else branch reports CHAPTER_NOT_FOUND.
                val initialChapterPlayIndex = chapters.indexOf(requestedChapter)

                // Start playing if chapter is valid in the model.
                if (initialChapterPlayIndex in chapters.indices) {
                    Timber.d("Loading and playing %s", chapters[initialChapterPlayIndex])
                    quanerelMediaPlayer.loadAndPlay(
                        content,
                        chapters,
                        chapters[initialChapterPlayIndex],
                        request
                    )
                } else {
                    // Sent failed event
                    val failedEvent = PlaybackEvent(
                        null,
                        true,
                        AudioEngineEvent.CHAPTER_NOT_FOUND,
                        "Requested chapter not found.",
                        null,
                        content,
                        requestedChapter,
                        request.position,
                        0L,
                        0L,
                        0,
                        request.speed,
                        requestedChapter.downloadStatus != DownloadStatus.DOWNLOADED
                    )
                    sendEvent(failedEvent)
                }
            }
        }

        // toBlocking().first() holds the calling thread until the download engine emits its first
        // status for this content.
        val downloadStatus = downloadEngine.getStatus(request.contentId).toBlocking().first()
        (if (downloadStatus == DownloadStatus.DOWNLOADED) {
            // Fully downloaded content needs no playlist call; take(1) limits it to a single load,
            // delivered on the player's looper.
            downloadEngine.getChapters(request.contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(quanerelMediaPlayer.looper))
                .take(1)
        } else {
            // zip waits for both the first persisted list and the API list. An API failure still
            // yields an empty list, so the zip emits and mergeChapters falls back to the persisted
            // chapters.
            downloadEngine.getChapters(request.contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .take(1)
                .zipWith(playlistFromApi(request), {persistentChapters, apiPlaylist -> mergeChapters(persistentChapters, apiPlaylist)})
        }).subscribe(loader)
    }

    /**
     * If the chapter is downloaded, override the playlist version of that chapter for the persisted version (which has a local URL). If the
     * informations do not match, fallback to the playlist version anyway.
     * @param persistentChapters Chapter list that holds information for local chapters if any.
     * @param playlistChapters Chapter list taken from the API playlist.
     */
    private fun mergeChapters(persistentChapters: List<Chapter>, playlistChapters: MutableList<Chapter>) : List<Chapter> {
        // An empty API list, which is what any failed playlist fetch produces, makes the persisted
        // chapters the whole playlist.
        if (playlistChapters.isEmpty()) return persistentChapters
        for (i in playlistChapters.indices) {
            // The lookup relies on Chapter equality between API and persisted entries; an entry
            // with no equal persisted chapter stays as the API version.
            val index = persistentChapters.indexOf(playlistChapters[i])
            if (persistentChapters.contains(playlistChapters[i])) {
                // Only fully downloaded entries are swapped in. With API [A, B, C], persisted B
                // DOWNLOADED and C not, the result is [A, persisted B, API C].
                if (persistentChapters[index].downloadStatus == DownloadStatus.DOWNLOADED) {
                    playlistChapters[i] = persistentChapters[index]
                }
            }
        }
        // The API list is modified in place and returned; no copy is made.
        return playlistChapters
    }

    /**
     * If the requests fails, log and emit preparing error associated with code.
     */
    private fun playlistFromApi(request: PlayRequest): Observable<MutableList<Chapter>> {
        // The license from the request goes into the playlist request. Transport errors end up as
        // an empty list through onErrorResumeNext without sending any event, unlike non-200
        // responses.
        return audioEngineService.getPlaylist(request.contentId, PlaylistRequest(request.license, null))
            .map { response ->
                var playlist: Playlist? = null
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // takes the error branch.
                if (response.code() == 200) {
                    playlist = response.body()
                } else {
                    Timber.e("Error getting playlist. %s", response.message())
                    // 403, 404 and 401 map to their own event codes; every other status becomes
                    // HTTP_ERROR.
                    val code: Int = when {
                        response.code() == 403 -> AudioEngineEvent.FORBIDDEN
                        response.code() == 404 -> AudioEngineEvent.AUDIO_NOT_FOUND
                        response.code() == 401 -> AudioEngineEvent.UNAUTHORIZED
                        else -> AudioEngineEvent.HTTP_ERROR
                    }
                    // Sent preparing error event.
                    sendEvent(
                        PlaybackEvent(
                            null,
                            true,
                            code,
                            response.message(),
                            null,
                            Content(request.contentId),
                            Chapter(request.contentId, request.part, request.chapter),
                            0L,
                            0L,
                            0L,
                            0,
                            1.0f
                        )
                    )
                    // An empty playlist keeps the stream alive, so the zip in loadAndPlay still
                    // emits and merging falls back to persisted chapters.
                    playlist = Playlist(ArrayList(), null, null)
                }
                return@map playlist
            }
            .map { playlist ->
                val apiPlaylistChapters = mutableListOf<Chapter>()
                // A null body or null chapter list yields no chapters. Each API chapter is rebuilt
                // with the request's content id and the playlist token, which may be null.
                for (chapter in playlist?.chapters ?: mutableListOf()) {
                    apiPlaylistChapters.add(
                        chapter.toBuilder()
                            .contentId(request.contentId)
                            .playlistToken(playlist?.token)
                            .build()
                    )
                }
                return@map apiPlaylistChapters
            }.onErrorResumeNext(
                Observable.just(
                    mutableListOf<Chapter>()
                )
            )
    }

    /**
     * These properties hold no state of their own; each read goes to the injected player at call
     * time.
     */
    val eventBus: PlayerEventBus get() = quanerelMediaPlayer.eventBus

    val content: Content get() = quanerelMediaPlayer.content

    val chapter: Chapter get() = quanerelMediaPlayer.chapter

    val state: Observable<PlayerState> get() = quanerelMediaPlayer.playerState

    var speed: Float
        get() = quanerelMediaPlayer.speed
        set(speed) {
            // Speed changes go through the player's setter, so the getter reflects whatever the
            // player reports afterwards.
            quanerelMediaPlayer.setSpeed(speed)
        }

    val position: Long get() = quanerelMediaPlayer.position

    override fun onCompleted() {}

    /**
     * A stream error is only logged; in RxJava 1 it also ends the subscription, so later requests
     * from that stream are not received.
     */
    override fun onError(e: Throwable) {
        Timber.e(e, "Error handling request: %s", e.message)
    }

    /**
     * Requests are dispatched by runtime type, and objects of any other type are ignored. Only
     * PlayRequest does any work here beyond a direct player call.
     */
    override fun onNext(o: Any) {
        when (o) {
            is PlayRequest -> this.loadAndPlay(o)
            is PausePlaybackRequest -> {
                Timber.d("Got pause request. Calling pause...")
                quanerelMediaPlayer.pause()
            }
            is StopRequest -> {
                Timber.d("Got stop request. Calling stop...")
                quanerelMediaPlayer.stop()
            }
            is ResumeRequest -> quanerelMediaPlayer.resume()
            is SeekRequest -> quanerelMediaPlayer.seekTo(o.position)
            is PlayNextRequest -> {
                Timber.d("Calling next on QuanerelMediaPlayer")
                quanerelMediaPlayer.next()
            }
            is PlayPreviousRequest -> {
                quanerelMediaPlayer.previous()
            }
        }

    }

    fun events(): Observable<PlaybackEvent> = quanerelMediaPlayer.events()

    /**
     * Error events from this class go through the same bus as the player's own events, so
     * subscribers to events() see them together.
     */
    fun sendEvent(playbackEvent: PlaybackEvent) = quanerelMediaPlayer.eventBus.send(playbackEvent)
}
