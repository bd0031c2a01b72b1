/*
 * Runs the audiobook player's media session, its foreground playback notification and the browse
 * and search tree that media clients connect to. onCreate starts a private handler thread, builds
 * the session and subscribes one observer to the merged engine and cast event stream on that
 * thread; each event updates the shared book, chapter, title, author and cover fields, the session
 * state and the notification. Commands come in two ways: as intents to onStartCommand, which
 * notification buttons send, or as session callbacks. Both routes call the same small methods,
 * which pass the work to playbackHelper. mediaSessionCompat is lateinit and set in onCreate, so
 * nothing that reads it may run before onCreate.
 */
package com.quanerel.whitelabel.managers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import androidx.media.utils.MediaConstants
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.managers.busses.IncognitoBus
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.model.SavedPosition
import com.quanerel.whitelabel.ui.ConsumptionActivity
import com.quanerel.whitelabel.util.PackageValidator
import com.quanerel.whitelabel.util.displayName
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadStatus
import io.audioengine.mobile.PlaybackEvent
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.rxjava3.disposables.Disposable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.observers.Subscribers
import timber.log.Timber

/**
 * Implements KoinComponent so the `by inject()` delegates below can resolve the database helper,
 * the saved position manager and the playback helper.
 */
class NowPlayingService : MediaBrowserServiceCompat(), KoinComponent {
    companion object {
        /**
         * Allowed callers get MEDIA_ROOT_ID as their root. Refused callers get
         * MEDIA_ID_EMPTY_ROOT, which onLoadChildren answers at once with an empty list.
         */
        const val MEDIA_ROOT_ID = "AudiobookMediaRoot"
        const val MEDIA_ID_EMPTY_ROOT = "AudiobookEmptyRoot"
        /**
         * The placeholder from createChannel and the full notification from updateNotification
         * share this id, so the full one replaces the placeholder. Below O, deactivate cancels
         * this id.
         */
        const val NOTIFICATION_ID = 100
        const val MEDIA_CHANNEL = "com.quanerel.whitelabel.notifications.media"
        /**
         * These labels appear on the notification buttons and as the names of the session's custom
         * actions.
         */
        const val TITLE_PLAY = "Play"
        const val TITLE_PAUSE = "Pause"
        const val TITLE_RESUME = "Resume"
        const val TITLE_FORWARD15 = "Forward 15"
        const val TITLE_BACK15 = "Back 15"
        /**
         * onStartCommand matches each action string. generateAction wraps some of them in service
         * PendingIntents for the notification buttons.
         */
        const val ACTION_PLAY = "com.quanerel.whitelabel.player.play"
        const val ACTION_PAUSE = "com.quanerel.whitelabel.player.pause"
        const val ACTION_RESUME = "com.quanerel.whitelabel.player.resume"
        const val ACTION_NEXT = "com.quanerel.whitelabel.player.next"
        const val ACTION_PREVIOUS = "com.quanerel.whitelabel.player.previous"
        const val ACTION_STOP = "com.quanerel.whitelabel.player.stop"
        const val ACTION_FORWARD15 = "com.quanerel.whitelabel.player.forward15"
        const val ACTION_BACK15 = "com.quanerel.whitelabel.player.back15"
        const val ACTION_HALT = "com.quanerel.whitelabel.player.halt"
        /**
         * onStartCommand handles this action on the calling thread before anything is posted, so
         * the service enters the foreground without waiting on nowPlayingThread.
         */
        const val ACTION_START_NOTIFY = "com.quanerel.whitelabel.player.notify"
        /**
         * Each notification PendingIntent gets its own request code, so with FLAG_UPDATE_CURRENT
         * one button's intent never overwrites another's.
         */
        const val REQUEST_CODE_TOGGLE = 1
        const val REQUEST_CODE_PLAY = 2
        const val REQUEST_CODE_PAUSE = 3
        const val REQUEST_CODE_RESUME = 4
        const val REQUEST_CODE_FF = 5
        const val REQUEST_CODE_RW = 6
        const val REQUEST_CODE_STOP = 7
        const val REQUEST_CODE_PLAYER = 8
        /**
         * These custom action ids come back through onCustomAction and trigger the 15-second
         * seeks.
         */
        const val FORWARD_15 = "15+"
        const val BACK_15 = "15-"
        /**
         * When the incognito preference is on, updateMetadata shows these in place of the real
         * book title and authors.
         */
        const val INCOGNITO_AUTHOR = "Paran Noid"
        const val INCOGNITO_TITLE = "Everyone's Looking"

        const val TITLE = "title"
        const val AUTHOR = "author"
        const val COVER_URL = "cover-url"
    }

    internal val databaseHelper: DatabaseHelper by inject()

    /**
     * Set by updateMetadata on the calling thread. updateNotification and
     * updateMediaSessionMetaData read them for the chapter line and the duration.
     */
    private var audiobook: ContentModel.AudiobookWithChapters? = null
    private var audiobookChapter: AudiobookChapter? = null
    /**
     * Set inside updateMetadata's main-thread post, and empty until the first one runs. The
     * notification title and the session album and artist come from these.
     */
    private var title: String = ""
    private var author: String = ""
    /**
     * Cover used as the notification's large icon and the session's album art. While it is null,
     * neither shows art.
     */
    var largeIcon: Bitmap? = null
    /**
     * Kept in a field because Picasso holds a Target only weakly, so a target held only by a local
     * could be collected before the image arrives.
     */
    var notificationTarget: Target? = null
    var metadataTarget: Target? = null
    /**
     * updateMetadata uses this to move notification, queue and image work onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val nowPlayingThread = HandlerThread("com.quanerel.whitelabel.nowplaying")
    /**
     * lazy, because the looper only exists once onCreate has started nowPlayingThread. Creating
     * the handler earlier would have no looper to bind to.
     */
    private val nowPlayingHandler by lazy { Handler(nowPlayingThread.looper) }
    private val packageValidator by lazy { PackageValidator(this) }
    /**
     * 320 dp in pixels, used as the requested cover width. For example, density 2.0 gives 640 px
     * and density 3.0 gives 960 px.
     */
    val defaultWidth = (320 * Resources.getSystem().displayMetrics.density).toInt()
    private lateinit var mediaSessionCompat: MediaSessionCompat
    /**
     * Kept in a field so resubscribe can wrap the same observer after an error ends its
     * subscription.
     */
    private lateinit var observer: Subscriber<PlaybackEvent>
    // The playback event and incognito subscriptions, ended when the service is destroyed
    private var subscription: Subscription? = null
    private var incognitoSubscription: Disposable? = null
    private val savedPositionManager: SavedPositionManager by inject()
    internal val playbackHelper: AudiobookPlaybackHelper by inject()

    /**
     * Refused callers get an empty list straight away. For the real root the result is detached
     * and sent later from a background thread, because the item lookups below block on the
     * database, the download engine and image loads.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaItem>>) {
        Timber.d("ON LOAD CHILDREN $parentId")
        if (parentId == MEDIA_ID_EMPTY_ROOT) {
            result.sendResult(arrayListOf<MediaItem>())
        } else {
            result.detach()
            AsyncTask.execute {
                // The list is capped at 20 entries, so 35 ids become the first 20.
                val ids = runBlocking { childIds(this@NowPlayingService) }
                    .let { if (it.size > 20) it.subList(0, 20) else it }

                when (parentId) {
                    MEDIA_ROOT_ID -> {
                        val mediaItems = mutableListOf<MediaItem>().apply {
                            ids.forEach { id ->
                                id?.let { mediaItemForId(it) }?.let { add(it) } }
                        }
                        Timber.d("Sending result: $mediaItems")
                        result.sendResult(mediaItems)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Called by the [MediaBrowserCompat] when a client requests to connect
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?):
        BrowserRoot? {
        Timber.d("GET ROOT")
        // To ensure you are not allowing any arbitrary app to browse your app's contents, you
        // need to check the origin:
        return if (!packageValidator.isCallerAllowed(this, clientPackageName, clientUid)) {
            // If the request comes from an untrusted package, return an empty browser root.
            // If you return null, then the media browser will not be able to connect and
            // no further calls will be made to other media browsing methods.
            Timber.d(
                "OnGetRoot: Browsing NOT ALLOWED for unknown caller. " +
                        "Returning empty browser root so all apps can use MediaController. " +
                        "$clientPackageName")
            BrowserRoot(MEDIA_ID_EMPTY_ROOT, null)

        } else {
            // Otherwise, return the browsable root.
            val extra = Bundle()
            // These root extras tell browsing clients that content style hints apply and that
            // search is available, so clients may call onSearch.
            extra.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
            extra.putBoolean(MediaConstants.BROWSER_SERVICE_EXTRAS_KEY_SEARCH_SUPPORTED, true)
            // 2 = show playable items as grid items
            extra.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 2)
            BrowserRoot(MEDIA_ROOT_ID, extra)
        }
    }

    /**
     * Blocking from end to end: it waits for the first database emission, the first download
     * status and a synchronous Picasso get. Both callers run it on an AsyncTask. It returns null
     * when the database has no book for the id.
     */
    private fun mediaItemForId(id: String): MediaBrowserCompat.MediaItem? {
        Timber.d("Making media item for $id")
        return runBlocking { databaseHelper.audiobookWithChapters(id).first() }?.let {
            val extras = Bundle().apply {
                // True only when the engine reports DOWNLOADED for the content. A missing engine
                // or download engine gives false.
                putBoolean("android.media.extra.DOWNLOAD_STATUS", AudioEngine.instance
                    ?.downloadEngine?.getStatus(it.contentID)?.toBlocking()?.first() == DownloadStatus.DOWNLOADED)
                // 0 when the book has no saved position and 1 when it has one.
                putInt("android.media.extra.PLAYBACK_STATUS", if (savedPositionManager.getSavedPosition(id) == null) {
                    0
                } else {
                    1
                })
            }

            val descriptionBuilder = MediaDescriptionCompat.Builder()
                .setTitle(it.title)
                .setSubtitle(it.authors.joinToString(", "))
                .setMediaId(it.contentID)
                .setExtras(extras)
            // If the image fails to load, the item is still built, just without an icon.
            try {
                descriptionBuilder.setIconBitmap(Picasso.with(this).load(it.sizedImageURL(defaultWidth)).get())
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // FLAG_PLAYABLE lets a client pick the item, which then arrives in onPlayFromMediaId
            // with the contentID.
            MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }
    }

    /**
     * Runs on an AsyncTask. It reloads metadata for the last played book at its saved part and
     * chapter, with triggered false. Nothing happens when there is no last played id or no saved
     * position.
     */
    private fun setLastPlayed() {
        AsyncTask.execute {
            runBlocking { lastPlayedId(this@NowPlayingService) }?.let { lastPlayedId ->
                savedPositionManager.getSavedPosition(lastPlayedId)?.let {savedPosition ->
                    updateMetadata(lastPlayedId,
                        savedPosition.part.toInt(),
                        savedPosition.chapter.toInt(), false)
                }
            }
        }
    }

    private fun createSession() {
        mediaSessionCompat = MediaSessionCompat(this, "${getString(R.string.app_name)} Media Session")
        // The session starts at STATE_NONE with position 0 and speed 0 until onStartCommand or a
        // playback event replaces it.
        mediaSessionCompat.setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build())
        mediaSessionCompat.setCallback(object : MediaSessionCompat.Callback() {

            // Only ACTION_UP triggers a command. A matching ACTION_DOWN still returns true, so the
            // press is consumed without acting twice. Next and previous map to 15-second seeks,
            // not chapter changes. Play, pause and play-pause all toggle. Unknown keys on release
            // go to the default handling.
            override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                mediaButtonEvent ?: return false
                val extras = mediaButtonEvent.extras
                Timber.d("mediabutton event: $mediaButtonEvent $extras")
                val event = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false

                Timber.d("mediabutton event: ${event.action} ${event.keyCode}")
                if (event.action == KeyEvent.ACTION_UP) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_NEXT -> forward15()
                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> back15()
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> toggle()
                        KeyEvent.KEYCODE_MEDIA_PLAY -> toggle()
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> toggle()
                        KeyEvent.KEYCODE_MEDIA_STOP -> stop()
                        else -> return super.onMediaButtonEvent(mediaButtonEvent)
                    }
                }
                return true
            }

            // The queue item id is the chapter index that updateMetadata gave each queue entry. It
            // replays the current content from that index, or does nothing when no content is
            // loaded.
            override fun onSkipToQueueItem(id: Long) {
                AsyncTask.execute {
                    playbackHelper.currentContent()?.id?.let { playbackHelper.play(it, id.toInt()) }
                }
            }

            // Only the two 15-second custom actions are handled; any other action is ignored.
            override fun onCustomAction(action: String?, extras: Bundle?) {
                when (action) {
                    FORWARD_15 -> forward15()
                    BACK_15 -> back15()
                }
            }

            override fun onPlay() {
                play()
            }

            override fun onPause() {
                pause()
            }

            override fun onStop() {
                stop()
            }

            override fun onSkipToNext() {
                next()
            }

            override fun onSkipToPrevious() {
                previous()
            }

            override fun onSeekTo(pos: Long) {
                seek(pos)
            }

            // An id with no underscore plays the whole book through playbackHelper. An id with
            // underscores must split into exactly three parts, or it is ignored. For example,
            // "abc_1_4" gives book abc, part 1, chapter 4; that chapter's position in
            // sortedChapters becomes the start index, and index 0 is used when the book is not
            // found.
            override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
                Timber.d("Play by mediaID $mediaId")
                mediaId ?: return
                if (!mediaId.contains("_")) {
                    AsyncTask.execute {
                        playbackHelper.play(mediaId)
                    }
                } else {
                    // Media id format: audiobookID_part_chapter
                    val parts = mediaId.split("_")
                    if (parts.size != 3) return
                    val (audiobookID, part, chapter) = parts
                    AsyncTask.execute {
                        val audiobookWithChaptersFor = runBlocking {audiobookWithChaptersFor(this@NowPlayingService, audiobookID)}
                        val newChapter = audiobookWithChaptersFor?.chapter(
                            part.toLong(),
                            chapter.toLong())
                        val index = audiobookWithChaptersFor?.sortedChapters()?.indexOf(newChapter) ?: 0
                        playbackHelper.play(audiobookID, index)
                    }
                }
            }

            // The top-ranked search match is played. With no match, play() either resumes a paused
            // book or starts the one that playId returns.
            override fun onPlayFromSearch(query: String?, extras: Bundle?) {
                AsyncTask.execute {
                    val keys = extras?.keySet()?.joinToString()
                    Timber.d("Play from search: $query $keys")
                    val audiobook = audiobookIdsForSearch(query).firstOrNull()
                    Timber.d("Got audiobook $audiobook")
                    if (audiobook != null) {
                        playbackHelper.play(audiobook)
                    } else {
                        play()
                    }
                }
            }

            // Both prepare callbacks only log, then use the default behaviour; nothing is
            // preloaded.
            override fun onPrepare() {
                Timber.d("Prepare!!")
                super.onPrepare()
            }

            override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
                Timber.d("Prepare from search!!")
                super.onPrepareFromSearch(query, extras)
            }
        })
    }

    /**
     * Filler words and the words of the app name are dropped, ignoring case. Each remaining word
     * runs a LIKE title search, and ids are ranked by how often they were returned. For example,
     * "Dune Messiah audiobook" searches "Dune" → [a, b] and "Messiah" → [b], giving counts a=1,
     * b=2 and the result [b, a]. A null or empty query gives an empty list. Database reads block,
     * so call this off the main thread.
     */
    fun audiobookIdsForSearch(query: String?): List<String> {
        Timber.d("Play from search: $query")
        val extraWords = mutableListOf("by", "on", "in", "book", "books", "audiobook", "audiobooks", "audio"
        )
        getString(R.string.app_name).split(" ").forEach {
            extraWords.add(it.lowercase()) }
        if (query?.isNotEmpty() == true) {
            val searchWords = query.split(" ").filter {
                val lowerCase = it.lowercase()
                return@filter extraWords.contains(lowerCase).not()
            }.toMutableList()

            Timber.d("Attempt title search: $searchWords")
            val results = mutableListOf<String>()
            searchWords.forEach {
                // The search uses the word in its original case; only the filler check lowercases
                // it.
                val audiobooks = runBlocking { databaseHelper.audiobookIdsForTitle("%$it%").first() }
                Timber.d("$audiobooks for $it")
                results.addAll(audiobooks)
            }
            val resultCounts = results.groupingBy { it }.eachCount()
            Timber.d("Counts: $resultCounts")
            val candidates = resultCounts.keys.map { SearchCandidate(it, resultCounts[it]?: 0) }.toMutableList()

            Timber.d("Candidates before: $candidates")
            // The sort is stable, so ids with equal counts keep the order in which they were first
            // returned.
            candidates.sortByDescending { it.confidence }
            Timber.d("Candidates after: $candidates")

            return candidates.map { it.id }
        }
        return emptyList()
    }

    /**
     * confidence is how many times the id appeared across all the per-word result lists.
     */
    data class SearchCandidate(val id: String, val confidence: Int)

    /**
     * On O and later, stopForeground drops foreground status, and removes the notification only
     * when remove is true. Below O the notification was posted with notify and never as
     * foreground, so the only work is cancelling it when remove is true.
     */
    private fun deactivate(remove: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            stopForeground(remove)
        } else {


            if (remove) {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
                notificationManager.cancel(NOTIFICATION_ID)
            } // if remove
        } // else
    } // deactivate

    /**
     * Marks the session inactive and reports STOPPED at the player's current position.
     */
    private fun endSession() {
        mediaSessionCompat.isActive = false
        mediaSessionCompat.setPlaybackState(PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_STOPPED, playbackHelper.currentPosition(), 1.0f)
            .build())
    }

    /**
     * Creates the low-importance media channel on O and later, with no badge and fully visible on
     * the lock screen. It then posts a placeholder under NOTIFICATION_ID, as foreground on O and
     * later.
     */
    private fun createChannel() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Playback"
            val description = "Playback controls"
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(MEDIA_CHANNEL, name, importance)
            mChannel.description = description
            mChannel.setShowBadge(false)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(mChannel)
        }

        // empty notification on the media channel to put the service in the foreground
        val b = NotificationCompat.Builder(this, MEDIA_CHANNEL).setSmallIcon(R.drawable.ic_headphones)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, b.build())
        } else {
            notificationManager.notify(NOTIFICATION_ID, b.build())
        }
    }

    /**
     * A private no-argument overload, separate from Service.startForeground(id, notification). It
     * shows pause while the player is playing or buffering and play otherwise. The destructured
     * list holds mixed types, hence the casts.
     */
    private fun startForeground() {
        val (icon, title, action, request)  = if (playbackHelper.isPlaying() || playbackHelper.isBuffering()) {
            listOf(R.drawable.ic_pause, TITLE_PAUSE, ACTION_PAUSE, REQUEST_CODE_PAUSE)
        } else {
            listOf(R.drawable.ic_play, TITLE_PLAY, ACTION_PLAY, REQUEST_CODE_PLAY)
        }
        val b = generateAction(icon as Int, title as String, action as String, request as Int)

        updateNotification(true, b, null)
    }

    /**
     * Rebuilds the whole notification from the shared title, chapter and cover fields. On O and
     * later each call passes it to startForeground, so every update also puts the service back in
     * the foreground. It ends by refreshing the session metadata, so the two stay in step.
     */
    @Suppress("DEPRECATION")
    internal fun updateNotification(ongoing: Boolean, playPauseAction: NotificationCompat.Action, contentIntent: PendingIntent?) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return

        // If the channel is missing, createChannel makes it and posts the placeholder, which the
        // notification below then replaces under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel(MEDIA_CHANNEL) == null)  {
            createChannel()
        }

        val builder = NotificationCompat.Builder(this, MEDIA_CHANNEL)

        val stopService = Intent(this, NowPlayingService::class.java)
        stopService.action = ACTION_STOP

        // FLAG_IMMUTABLE exists only from API 23, so older versions use FLAG_UPDATE_CURRENT alone.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Both swiping the notification away and its cancel button send ACTION_STOP, which reaches
        // onStartCommand and stops playback.
        val stopPI = PendingIntent.getService(this, REQUEST_CODE_STOP, stopService, flags)

        // Shows the chapter's display name, or the app name until updateMetadata has found a
        // chapter.
        val text = audiobookChapter?.displayName(this) ?: getString(R.string.app_name)

        builder.setSmallIcon(R.drawable.ic_headphones)
            .setContentTitle(title)
            .setContentText(text)
            .setLargeIcon(largeIcon)
            .addAction(generateAction(R.drawable.ic_15back, TITLE_BACK15, ACTION_BACK15, REQUEST_CODE_RW))
            .addAction(playPauseAction)
            .addAction(generateAction(R.drawable.ic_15fore, TITLE_FORWARD15, ACTION_FORWARD15, REQUEST_CODE_FF))
            .setDeleteIntent(stopPI)
            .setOngoing(ongoing)
            .setShowWhen(true)
            .setAutoCancel(false)
            .setStyle(MediaStyle()
                .setMediaSession(mediaSessionCompat.sessionToken)
                .setShowCancelButton(true)
                .setShowActionsInCompactView(0, 1, 2)
                .setCancelButtonIntent(stopPI))

        // Only callers that pass an intent get a tap action; a null leaves the new notification
        // without one.
        contentIntent?.let { builder.setContentIntent(it) }

        val notification = builder.build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notification)
        } else {
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
        updateMediaSessionMetaData()
    }

    /**
     * Builds a notification button whose tap sends intentAction to this service's onStartCommand.
     * It uses the application context, so the PendingIntent does not hold the service.
     */
    internal fun generateAction(icon: Int, title: String, intentAction: String, requestCode: Int): NotificationCompat.Action {
        val intent = Intent(applicationContext, NowPlayingService::class.java)
        intent.action = intentAction

        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getService(applicationContext, requestCode, intent, flags)
        return NotificationCompat.Action.Builder(icon, title, pendingIntent).build()
    }

    /**
     * Order matters: the session reports stopped first, then the notification and foreground
     * status go, then the service stops itself.
     */
    private fun playbackStopped() {
        endSession()
        deactivate(true)
        stopSelf()
    }

    /**
     * Passes the position straight to the playback helper, in milliseconds as the 15-second
     * helpers use.
     */
    fun seek(l: Long) {
        playbackHelper.seekTo(l)
    }

    /**
     * Dynamic shortcuts exist from API 25, so older devices return at once. The single shortcut id
     * "listen" is replaced on each call, so the launcher shows only the latest book.
     */
    fun setUpAppShortcuts(audiobookID: String) {
        AsyncTask.execute {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return@execute
            }
            Timber.d("setUpAppShortcuts version")
            val audiobook = runBlocking { audiobookWithChaptersFor(this@NowPlayingService, audiobookID) } ?: return@execute

            Timber.d("setUpAppShortcuts $audiobook")
            val shortcutManager = getSystemService(ShortcutManager::class.java)

            val intent = Intent(this@NowPlayingService, ConsumptionActivity::class.java)
            intent.putExtra("audiobook_id", audiobookID)

            val taskStackBuilder = TaskStackBuilder.create(this@NowPlayingService)
            taskStackBuilder.addNextIntentWithParentStack(intent)

            val intents: Array<Intent> = taskStackBuilder.intents
            // Each shortcut intent gets ACTION_VIEW because ShortcutManager rejects intents that
            // have no action.
            intents.forEach { nextIntent -> nextIntent.action = Intent.ACTION_VIEW }

            val builder = ShortcutInfo.Builder(this@NowPlayingService, "listen")
                .setShortLabel(getString(R.string.listen))
                .setLongLabel("${audiobook.title}")
                .setIntents(intents)
            try {
                builder.setIcon(Icon.createWithBitmap(Picasso.with(this@NowPlayingService)
                    .load(audiobook.sizedImageURL(defaultWidth)).get()))
            } catch (e: IOException) {
                builder.setIcon(Icon.createWithResource(this@NowPlayingService, R.drawable.ic_headphones))
            }
            shortcutManager.dynamicShortcuts = listOf(builder.build())
        }
    }

    /**
     * Removing the app's task, for example by swiping it from recents, stops playback.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stop()
    }

    /**
     * Detached and answered from an AsyncTask with the ranked matches from audiobookIdsForSearch.
     * Ids with no database row are dropped.
     */
    override fun onSearch(query: String, extras: Bundle?, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        Timber.d("Media browser onserarch: $query")
        result.detach()
        AsyncTask.execute {
            val media = audiobookIdsForSearch(query).mapNotNull {
                mediaItemForId(it)
            }
            Timber.d("Sending result: $media")
            result.sendResult(media)
        }
    }

    /**
     * Every command except ACTION_START_NOTIFY is posted to nowPlayingHandler, so commands run one
     * at a time in arrival order and off the main thread. A null or unknown action runs no
     * command, but still re-registers the noisy receiver and may reset the session state.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand: $intent ${intent?.action}")
        if (intent?.action == ACTION_START_NOTIFY) {
            createChannel()
            startForeground()
        }
        nowPlayingHandler.post {
            when (intent?.action) {
                ACTION_PLAY -> {
                    play()
                }
                ACTION_PAUSE -> {
                    pause()
                }
                ACTION_HALT -> {
                    stop()
                    // HALT stops the player, then tears down the session, the notification and the
                    // service at once, without waiting for a stopped event.
                    playbackStopped()
                }
                ACTION_STOP -> {
                    stop()
                }
                ACTION_BACK15 -> {
                    back15()
                }
                ACTION_NEXT -> {
                    next()
                }
                ACTION_FORWARD15 -> {
                    forward15()
                }
                ACTION_PREVIOUS -> {
                    previous()
                }
                Intent.ACTION_MEDIA_BUTTON -> {
                    Timber.d("Received ACTION_MEDIA_BUTTON! Sending to MediaButtonReceiver to handle!")
                    // Button intents go to the session, which calls onMediaButtonEvent in the
                    // callback above.
                    MediaButtonReceiver.handleIntent(mediaSessionCompat, intent)
                }
                ACTION_RESUME -> {
                    resume()
                }
            }
            // Unregistering first keeps repeated commands from stacking registrations. The
            // IllegalArgumentException is expected when the receiver was not registered yet.
            try { unregisterReceiver(noisyReceiver) } catch (e: IllegalArgumentException) { System.out.print("Can't remove what's not added.") }
            // AUDIO_BECOMING_NOISY fires when audio is about to move to the speaker, for example
            // when headphones are unplugged, and noisyReceiver then pauses.
            registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))

            // While nothing is playing or paused, this sets STATE_NONE at position 0, advertising
            // play, play-from-id, search, queue and prepare actions. A playing or paused state set
            // by the playback events is kept.
            val state = mediaSessionCompat.controller.playbackState?.state
            if (state != PlaybackStateCompat.STATE_PLAYING && state != PlaybackStateCompat.STATE_PAUSED) {
                mediaSessionCompat.setPlaybackState(PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
                    .setActions(PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                                PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
                                PlaybackStateCompat.ACTION_PREPARE or
                                PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                    )
                    .build())
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until a new
        // command arrives.
        return Service.START_NOT_STICKY
    }


    /**
     * Property initializers run while the service is constructed, so this receiver exists before
     * onStartCommand first registers it. Whatever intent it receives, it pauses.
     */
    private val noisyReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            pause()
        }
    }

    /**
     * Seeks 15000 ms ahead of the current position, with no upper clamp here.
     */
    fun forward15() {
        playbackHelper.seekTo(playbackHelper.currentPosition() + 15000)
    }
    /**
     * Clamps at the start: from 9000 ms, 9000 - 15000 = -6000, so it seeks to 0.
     */
    fun back15() {
        playbackHelper.seekTo(Math.max(0, playbackHelper.currentPosition() - 15000))
    }

    private fun previous() {
        playbackHelper.previousChapter()
    }
    private fun resume() {
        Timber.d("mediab resume")
        playbackHelper.resume()
    }

    fun pause() {
        Timber.d("mediab pause")
        playbackHelper.pause()
    }

    fun next() {
        playbackHelper.nextChapter()
    }

    /**
     * A paused player resumes. Otherwise an AsyncTask asks playId which book to start, and does
     * nothing when that is null.
     */
    fun play() {
        if (playbackHelper.isPaused()) {
            resume()
        } else {
            AsyncTask.execute {
                val playId = runBlocking { playId(this@NowPlayingService) }
                playId ?: return@execute
                playbackHelper.play(playId!!)
            }
        }
    }

    fun stop() {
        playbackHelper.stop()
    }

    /**
     * Only isPlaying is checked, so a buffering player counts as not playing and toggle calls
     * play().
     */
    fun toggle() {
        if (playbackHelper.isPlaying()) {
            Timber.d("mediab Toggle, pausing")
            pause()
        } else {
            Timber.d("mediab Toggle, playing")
            play()
        }
    }

    /**
     * Chapter name becomes the track title, the author the artist and the book title the album.
     * The local title shadows the field, hence this.title for the album. Duration is 0 until a
     * chapter is known.
     */
    fun updateMediaSessionMetaData() {
        var builder = MediaMetadataCompat.Builder()
        val title = audiobookChapter?.displayName(this) ?: getString(R.string.app_name)
        builder = builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, author)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, this.title)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audiobookChapter?.duration ?: 0)
        largeIcon?.let { builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, it) }

        mediaSessionCompat.setMetadata(builder.build())
    }

    /**
     * Called from the observer's onError. The new subscription replaces the field, so onDestroy
     * unsubscribes the current one. With no engine instance the field becomes null and no events
     * arrive.
     */
    fun resubscribe() {
        Timber.d("RESUBSCRIBING!")
        // A fresh subscriber that hands on to the observer, which the error has unsubscribed.
        subscription = AudioEngine.instance?.playbackEngine?.events()
            ?.mergeWith(playbackHelper.castEvents)
            ?.observeOn(AndroidSchedulers.from(nowPlayingThread.looper))
            ?.subscribe(Subscribers.from(observer))
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("NowPlayingServiceInit")
        // The thread must be running before the subscription below observes on its looper.
        nowPlayingThread.start()
        createSession()

        observer = object : Subscriber<PlaybackEvent>() {
            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                Timber.e("Now Playing Playback Error: $e")
                // On error, this observer is resubscribed to a fresh merged stream of engine and
                // cast events.
                resubscribe()
            }

            override fun onNext(event: PlaybackEvent?) {
                event ?: return
                Timber.d("NowPlayingService playback event ${event.code}")
                // event codes as reported by the audio engine
                when (event.code) {
                    // An event missing its content, chapter or id is dropped without changing any
                    // state.
                    PlaybackEvent.PLAYBACK_STARTED -> {
                        val audiobook = event.content ?: return
                        val chapter = event.chapter ?: return
                        val id = audiobook.id ?: return
                        updateMetadata(id, chapter.part, chapter.chapter, true)
                        playbackStarted()
                    }
                    // The end of the book is saved, so it counts as finished.
                    PlaybackEvent.PLAYBACK_ENDED -> {
                        saveCurrentPosition(playbackHelper.currentDuration(), true)
                        playbackComplete()
                    }
                    // A stopped event tears down the session, the notification and the service
                    // through playbackStopped.
                    PlaybackEvent.PLAYBACK_STOPPED -> playbackStopped()
                    PlaybackEvent.PLAYBACK_PAUSED -> playbackPaused()
                    PlaybackEvent.PLAYBACK_PROGRESS_UPDATE -> {
                        val position = event.position ?: return
                        val duration = event.duration ?: return
                        progressUpdated(position, duration)
                    }
                    // Preparing loads metadata and refreshes the app shortcut but does not change
                    // the playback state, which waits for PLAYBACK_STARTED.
                    PlaybackEvent.PLAYBACK_PREPARING -> {
                        val audiobook = event.content ?: return
                        val chapter = event.chapter ?: return
                        val id = audiobook.id ?: return
                        updateMetadata(id, chapter.part, chapter.chapter, true)
                        setUpAppShortcuts(id)
                    }
                }
                Timber.d("Now playing event processing complete")
            }
            // Completion only logs; unlike onError, it does not resubscribe.
            override fun onCompleted() {
                Timber.d("Playback Complete")
            }
        }

        Timber.d("SUBSCRIBING!")
        // Observing on nowPlayingThread runs all event handling serially there, including
        // updateMetadata's blocking database read. Engine and cast events reach the same observer.
        subscription = AudioEngine.instance?.playbackEngine?.events()
            ?.mergeWith(playbackHelper.castEvents)
            ?.observeOn(AndroidSchedulers.from(nowPlayingThread.looper))
            ?.subscribe(observer)

        // When the incognito setting changes, metadata for the current chapter is reloaded on
        // nowPlayingThread, so the title, author and cover switch between real and incognito
        // values.
        incognitoSubscription = IncognitoBus.bus.subscribe {
            nowPlayingHandler.post {
                playbackHelper.currentContent()?.id?.let { audiobookID ->
                    playbackHelper.currentChapter()?.let { chapter ->
                        updateMetadata(audiobookID, chapter.part, chapter.chapter, true)
                    }
                }
            }
        }

        // Publish the session token and restore the last played book on the main thread
        Handler(Looper.getMainLooper()).post {
            // The session token can be set only once; browsing clients connect to the session
            // through it.
            mediaSessionCompat.let { sessionToken = it.sessionToken }
            setLastPlayed()
        }
    }

    /**
     * Posts a last non-ongoing notification with play or pause chosen by the current state. It
     * then unregisters the receiver, ends both subscriptions, ends the session and removes the
     * notification, before the base class cleans up.
     */
    override fun onDestroy() {
        val (icon, title, action, request)  = if (playbackHelper.isPlaying() || playbackHelper.isBuffering()) {
            listOf(R.drawable.ic_pause, TITLE_PAUSE, ACTION_PAUSE, REQUEST_CODE_PAUSE)
        } else {
            listOf(R.drawable.ic_play, TITLE_PLAY, ACTION_PLAY, REQUEST_CODE_PLAY)
        }
        updateNotification(false, generateAction(icon as Int, title as String, action as String, request as Int), null)
        try { unregisterReceiver(noisyReceiver) } catch (e: IllegalArgumentException) { System.out.print("Can't remove what's not added.") }
        subscription?.unsubscribe()
        incognitoSubscription?.dispose()
        endSession()
        deactivate(true)
        super.onDestroy()
    }

    /**
     * Blocks on the database on whichever thread calls it: nowPlayingThread for events and the
     * incognito bus, an AsyncTask for setLastPlayed. It returns early when the book or chapter is
     * not found; if only the chapter is missing, audiobook is already replaced while
     * audiobookChapter keeps its old value. The rest runs on the main thread.
     */
    fun updateMetadata(audiobookID: String, partNumber: Int, chapterNumber: Int, triggered: Boolean) {
        Timber.d("NowPlayingService updateMetadata $audiobookID $partNumber $chapterNumber")
        audiobook = runBlocking { databaseHelper.audiobookWithChapters(audiobookID).first() } ?: return
        audiobookChapter = audiobook?.chapter(partNumber, chapterNumber) ?: return
        mainHandler.post {
            val intent = Intent(applicationContext, ConsumptionActivity::class.java)
            intent.putExtra("audiobook_id", audiobookID)

            // The player intent is built with its parent stack, so tapping it opens
            // ConsumptionActivity with normal back navigation.
            val taskStackBuilder = TaskStackBuilder.create(this)
            taskStackBuilder.addNextIntentWithParentStack(intent)

            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val launchPlayer = taskStackBuilder.getPendingIntent(REQUEST_CODE_PLAYER, flags)

            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val incognitoMode = prefs.getBoolean(getString(R.string.incognito_mode_title), false)

            // In incognito mode the constants replace the real title and authors. The same flag
            // goes to sizedImageURL for the cover.
            title = if (incognitoMode) INCOGNITO_TITLE else audiobook?.title ?: ""
            author = if (incognitoMode) INCOGNITO_AUTHOR else audiobook?.authors?.joinToString(", ") ?: ""

            val sizedImageURL = audiobook?.sizedImageURL(defaultWidth, incognitoMode)
            notificationTarget = newNotificationTarget(sizedImageURL, triggered, this, launchPlayer)

            // Picasso loads the cover without blocking and delivers it to the target held in
            // notificationTarget.
            Picasso.with(this@NowPlayingService).load(sizedImageURL).into(notificationTarget)

            // Each queue entry's id is the chapter's index from indexOfChapter, which
            // onSkipToQueueItem later receives. The queue title follows the incognito-aware title.
            audiobook?.let { audiobook ->
                val queue = audiobook.chapters.map { chapter ->
                    MediaSessionCompat.QueueItem(MediaDescriptionCompat.Builder()
                        .setTitle(chapter.displayName(this))
                        .setMediaId(chapterNumber.toString())
                        .build(), audiobook.indexOfChapter(chapter).toLong())
                }
                mediaSessionCompat.setQueue(queue)
                mediaSessionCompat.setQueueTitle(title)
            }
        }

    }

    /**
     * Saves the current content's part, chapter, the given time and the current epoch time,
     * passing save through to the manager. The write runs on an AsyncTask. Nothing is saved while
     * there is no current chapter or content.
     */
    private fun saveCurrentPosition(time: Long, save: Boolean) {
        val chapter = playbackHelper.currentChapter()
        val id = playbackHelper.currentContent()?.id
        Timber.d("Saving current position for Id $id, chapter $chapter and position $time...")
        if (chapter != null && id != null) {
            val savedPosition = SavedPosition(chapter.part.toLong(), chapter.chapter.toLong(), time, savedPositionManager.currentEpochTime())
            AsyncTask.execute{ savedPositionManager.savePosition(savedPosition, id, save) }
        }
    }

    /**
     * Saves the position, activates the session and reports PLAYING with rewind listed before
     * fast-forward. It then posts an ongoing notification whose middle button sends ACTION_PAUSE.
     */
    fun playbackStarted() {
        saveCurrentPosition(playbackHelper.currentPosition(), true)

        mediaSessionCompat.isActive = true
        val fastForwardAction = PlaybackStateCompat.CustomAction.Builder(FORWARD_15, TITLE_FORWARD15, R.drawable._15fore).build()
        val rewindAction = PlaybackStateCompat.CustomAction.Builder(BACK_15, TITLE_BACK15, R.drawable._15back).build()
        mediaSessionCompat.setPlaybackState(PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_PLAYING, playbackHelper.currentPosition(), 1f)
            .addCustomAction(rewindAction)
            .addCustomAction(fastForwardAction)
            .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                        PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_STOP or
                        PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
                        PlaybackStateCompat.ACTION_SEEK_TO)
            .build())
        Timber.tag("ICON").d("Setting icon to pause")
        updateNotification(true, generateAction(R.drawable.ic_pause, TITLE_PAUSE, ACTION_PAUSE, REQUEST_CODE_PAUSE), null)
    }

    /**
     * Removes the notification and foreground status, then stops the player.
     */
    fun playbackComplete() {
        deactivate(true)
        stop()
    }

    /**
     * Saves the position, then reports PAUSED, offering ACTION_PLAY instead of ACTION_PAUSE. The
     * notification becomes non-ongoing with a Resume button sending ACTION_RESUME.
     * deactivate(false) drops foreground status but keeps the notification, so the user can swipe
     * it away.
     */
    fun playbackPaused() {
        saveCurrentPosition(playbackHelper.currentPosition(), true)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        val fastForwardAction = PlaybackStateCompat.CustomAction.Builder(FORWARD_15, TITLE_FORWARD15, R.drawable._15fore).build()
        val rewindAction = PlaybackStateCompat.CustomAction.Builder(BACK_15, TITLE_BACK15, R.drawable._15back).build()

        // pause
        mediaSessionCompat.setPlaybackState(PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_PAUSED, playbackHelper.currentPosition(), 1f)
            .addCustomAction(rewindAction)
            .addCustomAction(fastForwardAction)
            .setActions(PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                        PlaybackStateCompat.ACTION_STOP or
                        PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
                        PlaybackStateCompat.ACTION_SEEK_TO)
            .build())
        Timber.tag("ICON").d("Setting icon to play")
        updateNotification(false, generateAction(R.drawable.ic_play, TITLE_RESUME, ACTION_RESUME, REQUEST_CODE_RESUME), null)
        deactivate(false)
    }

    /**
     * Saves on whole seconds that are multiples of 5, and passes save as true only on multiples of
     * 60. For example, 65400 ms → 65 s saves with false, 120900 ms → 120 s saves with true, and
     * 63000 ms → 63 s is skipped. Several events within one qualifying second each save.
     */
    fun progressUpdated(time: Long, duration: Long) {
        val seconds = time / 1000
        if (seconds % 5  == 0L) {
            saveCurrentPosition(time, seconds % 60 == 0L)
        }
    }
}
