/*
 * Sets up process-wide services when the app starts: it runs a migration, applies the stored
 * privacy choice to crash reporting and analytics, applies the saved dark-mode choice, and starts
 * the audio engine with the stored session key. A launched coroutine then subscribes to the
 * unauthorized-API bus, which clears the stored authentication, and to the audio engine's download
 * and playback event streams. Errors from those streams go to Crashlytics, and each event that is
 * not a progress update goes to the two record methods, which log only the codes they map. The
 * blocking engine start in onCreate runs before those subscriptions read AudioEngine.instance.
 */
package com.quanerel.whitelabel

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.managers.WhiteLabelMigration
import com.quanerel.whitelabel.managers.busses.UnauthorizedAPIBus
import com.quanerel.whitelabel.util.PrivacyPreferencesProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadEvent
import io.audioengine.mobile.PlaybackEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

open class WhiteLabelApplication : MultiDexApplication(), CoroutineScope, KoinComponent {
    private val privacyPreferencesProvider: PrivacyPreferencesProvider by inject()
    private val databaseHelper: DatabaseHelper by inject()
    /**
     * The getter builds a new SupervisorJob on every access, so coroutines launched from this
     * scope do not share one parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    /**
     * Logs the download event under a mapped name, with the content id and a chapter id of the
     * form part_chapter. For example, part 1 chapter 3 gives "1_3", and a null chapter gives
     * "null_null". An error always logs as DownloadFailed, and any code not listed returns without
     * logging.
     */
    private fun recordDownloadEvent(event: DownloadEvent?) {
        with(Firebase.analytics) {
            val b = Bundle()
            b.putString("AudiobookId", event?.content?.id)
            b.putString("ChapterId", "${event?.chapter?.part}_${event?.chapter?.chapter}")
            val eventName = if (event?.isError == true) { "DownloadFailed" } else {
                when (event?.code) {
                    DownloadEvent.DOWNLOAD_STARTED -> "DownloadStarted"
                    DownloadEvent.DOWNLOAD_PAUSED -> "DownloadPaused"
                    DownloadEvent.DOWNLOAD_CANCELLED -> "DownloadCancelled"
                    DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED -> "ChapterDownloadComplete"
                    DownloadEvent.CONTENT_DOWNLOAD_COMPLETED -> "DownloadComplete"
                    else -> return
                }
            }
            logEvent(eventName, b)
        }
    }

    /**
     * Works like recordDownloadEvent for playback: errors log as PlaybackFailed, and codes not
     * listed are not logged.
     */
    private fun recordPlaybackEvent(event: PlaybackEvent?) {
        with(Firebase.analytics) {
            val b = Bundle()
            b.putString("AudiobookId", event?.content?.id)
            b.putString("ChapterId", "${event?.chapter?.part}_${event?.chapter?.chapter}")
            val eventName = if (event?.isError == true) { "PlaybackFailed" } else {
                when (event?.code) {
                    PlaybackEvent.PLAYBACK_STARTED -> "PlaybackStarted"
                    PlaybackEvent.PLAYBACK_PAUSED -> "PlaybackPaused"
                    PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED -> "ChapterPlaybackComplete"
                    PlaybackEvent.PLAYBACK_ENDED -> "PlaybackEnded"
                    else -> return
                }
            }
            logEvent(eventName, b)
        }
    }

    override fun onCreate() {
        super.onCreate()

        WhiteLabelMigration.migrate(this)

        // update the collection settings for crash reporting same setting as analytics
        privacyPreferencesProvider.currentPreferences(this) {
            Timber.tag("CRASH").d("OPT-IN crash reporting set to ${it.anonymousCrashReporting}")
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(it.anonymousCrashReporting)
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(it.anonymousCrashReporting)
        }

        // The choice is stored under the dark_mode_title string and defaults to the
        // dark_mode_system string. Any value other than the off or on strings follows the system
        // setting.
        val nightModePref = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.dark_mode_title), resources.getString(R.string.dark_mode_system))
        val setting = when (nightModePref) {
            resources.getString(R.string.dark_mode_off) -> AppCompatDelegate.MODE_NIGHT_NO
            resources.getString(R.string.dark_mode_on) -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(setting)

        // This blocks the main thread until the stored authentication's first emission arrives, so
        // the engine exists before the subscriptions below read its instance. With no stored
        // authentication, the engine starts with an empty session key.
        runBlocking {
            val authCode = databaseHelper.authentication().first()?.sessionKey ?: ""
            AudioEngine.init(this@WhiteLabelApplication, authCode, LogLevel.VERBOSE)
        }

        launch {
            // Only a true value deletes the stored authentication; a false value is ignored.
            UnauthorizedAPIBus.observable().subscribe {
                if (it) {
                    databaseHelper.deleteAuthentication()
                }
            }

            // The buffer keeps events that arrive faster than the main thread handles them.
            // Progress updates are filtered out before the handler, so they are neither reported
            // nor logged.
            AudioEngine.instance?.downloadEngine?.allEvents()
                ?.onBackpressureBuffer()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.filter { return@filter it.code != DownloadEvent.DOWNLOAD_PROGRESS_UPDATE }
                ?.subscribe {
                    // The event is itself the throwable passed to recordException. It is still
                    // passed on afterwards, so recordDownloadEvent also logs it as DownloadFailed.
                    if (it.isError == true) {
                        FirebaseCrashlytics.getInstance().apply {
                            setCustomKey("error-code", "${it.code}")
                            setCustomKey("error-message", "${it.message}")
                            setCustomKey("content-id", it.content?.id.toString())
                            setCustomKey("chapter", "Part ${it.chapter?.part}, Chapter ${it.chapter?.chapter}")
                            recordException(it)
                        }
                    }

                    recordDownloadEvent(it)
                }

            AudioEngine.instance?.playbackEngine?.events()
                ?.onBackpressureBuffer()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.filter { return@filter it.code != PlaybackEvent.PLAYBACK_PROGRESS_UPDATE }
                ?.subscribe {
                    // This handler uses the same Crashlytics key names as the download handler, so
                    // each error overwrites the keys left by the previous error of either kind.
                    if (it.isError == true) {
                        FirebaseCrashlytics.getInstance().apply {
                            setCustomKey("error-code", "${it.code}")
                            setCustomKey("error-message", "${it.message}")
                            setCustomKey("content-id", it.content?.id.toString())
                            setCustomKey("chapter", "Part ${it.chapter?.part}, Chapter ${it.chapter?.chapter}")
                            recordException(it)
                        }
                    }

                    recordPlaybackEvent(it)
                }
        }
    }
}
