/*
 * Turns one audiobook record, loaded by id through DatabaseHelper, into display-ready LiveData for
 * a details screen: author and narrator headers, cover, description, size, duration, and
 * visibility flags. Download state, playback state and saved position are held in MutableLiveData
 * fields, and the button labels, images and visibilities are mapped from those fields. The info
 * line joins two values: the days left before the book expires, and the reader's chapter position.
 * Several mediators are lazy because they read properties declared further down, which are still
 * null while the constructor runs in declaration order. The click handlers only post the clicked
 * View to LiveData for an observer to handle.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.app.Application
import android.os.Build
import android.text.Html
import android.text.format.Formatter
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.model.ChapteredSavedPosition
import com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters
import com.quanerel.whitelabel.model.SavedPosition
import io.audioengine.mobile.DownloadStatus
import io.audioengine.mobile.DownloadStatus.DOWNLOADED
import io.audioengine.mobile.DownloadStatus.DOWNLOADING
import io.audioengine.mobile.DownloadStatus.NOT_DOWNLOADED
import io.audioengine.mobile.DownloadStatus.QUEUED
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class DetailsViewModel(application: Application, val audiobookID: String) : AndroidViewModel(application), KoinComponent {

    /**
     * Koin resolves this on first access, which is when the audiobook LiveData below is built
     * during construction.
     */
    private val databaseHelper: DatabaseHelper by inject()

    init {
        Timber.d("Details view model $audiobookID  ")
    }

    /**
     * Starts as NOT_DOWNLOADED and drives the button text, image and both visibility mappings
     * below.
     */
    val downloadStatus = MutableLiveData(NOT_DOWNLOADED)
    val playing = MutableLiveData(false)
    val isFullSummary = MutableLiveData(false)
    val downloadProgress = MutableLiveData(0.0f)
    val savedPosition = MutableLiveData<SavedPosition>()
    /**
     * Collapsed description height is 5 lines; toggleSummary swaps it with Int.MAX_VALUE.
     */
    val descMaxLines = MutableLiveData(5)

    //Audiobooks
    val ab = databaseHelper.audiobookWithChapters(audiobookID).asLiveData()

    /**
     * Forwards only non-null rows from the database, so every map below can dereference the book
     * without null checks.
     */
    val audiobook: MediatorLiveData<AudiobookWithChapters> by lazy {
        MediatorLiveData<AudiobookWithChapters>().apply {
            addSource(ab) {
                it?.let { value = it }
            }
        }
    }

    val audiobookAuthor: LiveData<String> = audiobook.map {
        val authors = it.authors.joinToString(", ")
        application.resources.getString(R.string.author_header, authors)
    }

    /**
     * The match is on the joined strings, so the same names in a different order count as
     * different; e.g. authors "A, B" and narrators "A, B" show the_author instead.
     */
    val audiobookNarrator: LiveData<String> = audiobook.map {
        val authors = it.authors.joinToString(", ")
        var narrators = it.narrators.joinToString(", ")
        if (authors == narrators) {
            narrators = application.resources.getString(R.string.the_author)
        }
        application.resources.getString(R.string.narrator_header, narrators)
    }

    val coverURL: LiveData<String> = audiobook.map {
        it.squaredImageURL()
    }

    val audiobookDescription: LiveData<String> = audiobook.map {
        // The flags overload exists only from API 24; toString drops the spans, leaving plain
        // text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(it.contentDescription, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(it.contentDescription).toString()
        }
    }

    /**
     * formatFileSize renders a byte count with a localized unit suffix.
     */
    val audiobookSize: LiveData<String> = audiobook.map {
        Formatter.formatFileSize(application, it.actualSize)
    }

    val audiobookDuration: LiveData<String> = audiobook.map {
        AudiobookWithChapters.timeStringForTime(it.computedRuntime)
    }

    val chapterCount: LiveData<Int> = audiobook.map {
        it.chapters.size
    }

    //Buttons

    //download button shows the progress text, and the status text unless downloading
    val downloadButtonText: MediatorLiveData<String> by lazy {
        // Progress text always overwrites the label, while status text is applied only when the
        // status is not DOWNLOADING, so a running download keeps showing its percentage.
        MediatorLiveData<String>().apply {
            addSource(downloadProgressText) {
                value = it
            }
            addSource(downloadButtonStatusText) {
                if (downloadStatus.value != DOWNLOADING) {
                    value = it
                }
            }
        }
    }

    /**
     * QUEUED shares the cancel label with DOWNLOADING, and PAUSED reads like NOT_DOWNLOADED; the
     * when is an expression, so a new enum value would fail to compile until it is handled here.
     */
    val downloadButtonStatusText: LiveData<String> = downloadStatus.map {
        when (it) {
            NOT_DOWNLOADED -> application.resources.getString(R.string.download_book)
            DOWNLOADING -> application.resources.getString(R.string.cancel_download_button)
            DOWNLOADED -> application.resources.getString(R.string.delete_book)
            QUEUED -> application.resources.getString(R.string.cancel_download_button)
            DownloadStatus.PAUSED -> application.resources.getString(R.string.download_book)
        }
    }

    /**
     * toInt truncates, so 42.9f shows as 42.
     */
    private val downloadProgressText: LiveData<String> = downloadProgress.map {
        application.resources.getString(R.string.downloading_percentage_cancel, it.toInt())
    }

    /**
     * Null means no icon while the book is queued or downloading.
     */
    val downloadButtonImage: LiveData<Int?> = downloadStatus.map {
        when (it) {
            NOT_DOWNLOADED -> R.drawable.cloud
            DownloadStatus.PAUSED -> R.drawable.cloud
            DOWNLOADING -> null
            QUEUED -> null
            DOWNLOADED -> R.drawable.device
        }
    }

    /**
     * This is the exact complement of downloadProgressVisibility, so only one of the button and
     * the progress indicator is shown.
     */
    val downloadButtonVisibility: LiveData<Int> = downloadStatus.map {
        when (it) {
            NOT_DOWNLOADED -> View.VISIBLE
            DownloadStatus.PAUSED -> View.VISIBLE
            DOWNLOADING -> View.GONE
            QUEUED -> View.GONE
            DOWNLOADED -> View.VISIBLE
        }
    }

    val downloadProgressVisibility: LiveData<Int> = downloadStatus.map {
        when (it) {
            NOT_DOWNLOADED -> View.GONE
            DownloadStatus.PAUSED -> View.GONE
            DOWNLOADING -> View.VISIBLE
            QUEUED -> View.VISIBLE
            DOWNLOADED -> View.GONE
        }
    }

    val playbackButtonImage: LiveData<Int> = playing.map {
        if (it) {
            R.drawable.pause
        } else {
            R.drawable.play
        }
    }

    /**
     * The title is read when playing changes and falls back to "audiobook" if the book has not
     * loaded yet; a later book load does not recompute it.
     */
    val playbackButtonContentDescription: LiveData<String> = playing.map {
        val title = audiobook.value?.title ?: "audiobook"
        if (it) {
            application.resources.getString(R.string.pause_button, title)
        } else {
            application.resources.getString(R.string.play_button, title)
        }
    }

    //Info

    val copyrightVisibility: LiveData<Int> = audiobook.map {
        if (it.copyright == "") {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Each source passes in its own new value plus the other source's latest value, so whichever
     * side updates, the line is rebuilt from both.
     */
    val infoText: MediatorLiveData<String> by lazy {
        MediatorLiveData<String>().apply {
            addSource(timeLeft) {
                populateInfoText(it, savedPositionText.value)
            }
            addSource(savedPositionText) {
                populateInfoText(timeLeft.value, it)
            }
        }
    }

    /**
     * With both values, e.g. "Chapter 3 of 10" and "5 days left", the result is "Chapter 3 of 10 /
     * 5 days left"; if both are null, infoText becomes null and infoTextVisibility hides it.
     */
    private fun populateInfoText(timeLeftString: String?, yourPositionString: String?) {
        if (timeLeftString != null && yourPositionString != null) {
            infoText.value = "$yourPositionString / $timeLeftString"
        } else if (timeLeftString != null) {
            infoText.value = timeLeftString
        } else {
            infoText.value = yourPositionString
        }
    }

    /**
     * Null or empty expiration dates give null, which leaves only the position in the info line.
     */
    private val timeLeft: LiveData<String?> = audiobook.map {
        if (!it.expirationDate.isNullOrEmpty()) {
            // The pattern has no zone, so the date is read in the device's default time zone; text
            // that does not match makes parse throw.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = formatter.parse(it.expirationDate)
            val timeDiffInMS = date.time - (Date().time)
            // TimeUnit.convert truncates toward zero: 36 hours left gives 1 day, and 20 hours
            // gives 0, which selects the zero_days_left string instead of the plural.
            val timeDiffInDays: Int = TimeUnit.DAYS.convert(timeDiffInMS, TimeUnit.MILLISECONDS).toInt()
            Timber.d("Asking plurals for $timeDiffInDays string")
            if (timeDiffInDays == 0) {
                application.resources.getString(R.string.zero_days_left)
            } else {
                application.resources.getQuantityString(R.plurals.days_left, timeDiffInDays, timeDiffInDays)
            }
        } else {
            null
        }
    }

    /**
     * The position is recomputed when either the book or the saved position changes, and null
     * results are skipped so the last valid position stays.
     */
    private val chapteredSavedPosition: MediatorLiveData<ChapteredSavedPosition> by lazy {
        MediatorLiveData<ChapteredSavedPosition>().apply {
            addSource(audiobook) {
                val chapteredPosition = it.chapterPositionFomSaved(savedPosition.value)
                if (chapteredPosition != null) {
                    value = chapteredPosition
                }
            }
            addSource(savedPosition) {
                val chapteredPosition = audiobook.value?.chapterPositionFomSaved(it)
                if (chapteredPosition != null) {
                    value = chapteredPosition
                }
            }
        }
    }

    private val savedPositionText: LiveData<String?> = chapteredSavedPosition.map {
        val currentAudiobook = audiobook.value ?: return@map null
        // The chapter index is zero-based, so index 2 in a 10-chapter book is formatted as 3 and
        // 10.
        application.resources.getString(R.string.chapter_progress, (currentAudiobook.indexOfChapter(it.chapter) + 1), currentAudiobook.chapters.size)
    }

    val savedPositionPercentage: LiveData<Int?> = chapteredSavedPosition.map {
        // This is null until the book has loaded.
        audiobook.value?.percentageForPoint(it.chapter, it.offset) ?: return@map null
    }

    val consumptionProgressVisibility: LiveData<Int> = savedPositionPercentage.map {
        // A null percentage counts as 0, so the bar appears only once some progress exists.
        if ((it ?: 0) > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    val infoTextVisibility: LiveData<Int> = infoText.map {
        if (it == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * An empty license id hides the license-required notice.
     */
    val licenseRequiredVisibility: LiveData<Int> = audiobook.map {
        if (it.licenseID == "") {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    //Button Presses
    val downloadButtonPresses = MutableLiveData<View>()
    val playPauseButtonPresses = MutableLiveData<View>()
    val chapterButtonPresses = MutableLiveData<View>()

    /**
     * postValue hands the view to the main thread; if several posts arrive before dispatch,
     * observers see only the last.
     */
    fun onChapter(view: View) {
        chapterButtonPresses.postValue(view)
    }

    fun onDownload(view: View) {
        downloadButtonPresses.postValue(view)
    }

    fun onPlayPause(view: View) {
        playPauseButtonPresses.postValue(view)
    }

    /**
     * Both fields flip together: isFullSummary must be non-null (it starts false), and the line
     * limit alternates between 5 and Int.MAX_VALUE.
     */
    fun toggleSummary(view: View? = null) {
        isFullSummary.value = isFullSummary.value!!.not()
        descMaxLines.value = if (descMaxLines.value == 5) {
            Int.MAX_VALUE
        } else {
            5
        }
    }

}
