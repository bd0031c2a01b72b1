/*
 * Holds the player screen's state as LiveData and turns it into strings, drawable and color
 * resource IDs, and View visibility constants for binding. Setting audiobookID loads the audiobook
 * with its chapters from the database. That book is combined in mediators with partNumber,
 * chapterNumber and currentOffset, which other code must keep updated, to produce the chapter
 * name, time remaining and progress percent. The click handlers only post the clicked View into
 * one LiveData per button, for observers elsewhere to act on.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.viewpager.widget.PagerAdapter
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.displayName
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.max

class PlayerViewModel(application: Application) : AndroidViewModel(application),
    KoinComponent {
    private val databaseHelper: DatabaseHelper by inject()

    val audiobookID = MutableLiveData<String>()
    /**
     * switchMap stops observing the previous ID's flow and observes the new one; nothing loads
     * until audiobookID first gets a value.
     */
    val audiobook = audiobookID.switchMap { id ->
        databaseHelper.audiobookWithChapters(id).asLiveData()
    }

    val coverURL = audiobook.map { book ->
        book?.squaredImageURL()
    }

    /**
     * Starts at -1 rather than null, so the mediators below do not return early before real values
     * are set.
     */
    val partNumber = MutableLiveData(-1)
    val chapterNumber = MutableLiveData(-1)

    val audiobookAuthor = audiobook.map { book ->
        val authorString = book?.authors?.joinToString(", ") ?: "Author"
        application.resources.getString(R.string.author_header, authorString)
    }

    /**
     * Each source recomputes the name from its own new value plus the latest values of the other
     * two. A null part or chapter leaves the previous name untouched, while a chapter that is not
     * found clears it to "".
     */
    val chapterName: MediatorLiveData<String> by lazy {
        MediatorLiveData<String>().apply {
            addSource(audiobook) { book ->
                val part = partNumber.value?.toLong() ?: return@addSource
                val chapter = chapterNumber.value?.toLong() ?: return@addSource

                val bookChapter = book?.chapter(part, chapter)
                value = if (bookChapter != null) {
                    bookChapter.displayName(application)
                } else {
                    ""
                }
            }
            addSource(partNumber) { part ->
                val chapter = chapterNumber.value?.toLong() ?: return@addSource
                val bookChapter = audiobook.value?.chapter(part.toLong(), chapter)
                value = if (bookChapter != null) {
                    bookChapter.displayName(application)
                } else {
                    ""
                }
            }
            addSource(chapterNumber) { chapter ->
                val part = partNumber.value?.toLong() ?: return@addSource
                val bookChapter = audiobook.value?.chapter(part, chapter.toLong())
                value = if (bookChapter != null) {
                    bookChapter.displayName(application)
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Integer division drops partial seconds: 3,725,000 ms gives 3725 s, which is "01h 02min 05s
     * left". With leadingZeros false and under an hour, the hours field is dropped, so 125,000 ms
     * gives "02min 05s left".
     */
    private fun millisecondsToRemaining(milliseconds: Long, leadingZeros: Boolean = true): String {
        val seconds: Long = (milliseconds / 1000)
        val hours: Int = (seconds / 3600).toInt()
        val minutes: Int = (seconds / 60 % 60).toInt()
        val secs: Int = (seconds % 60).toInt()

        return if (!leadingZeros && hours == 0) {
            "${"%02d".format(minutes)}min ${"%02d".format(secs)}s left"
        } else {
            "${"%02d".format(hours)}h ${"%02d".format(minutes)}min ${"%02d".format(secs)}s left"
        }
    }

    /**
     * 3,725,000 ms gives "01:02:05". 125,000 ms gives "00:02:05" by default, or "02:05" with
     * leadingZeros false.
     */
    private fun millisecondsToString(milliseconds: Long, leadingZeros: Boolean = true): String {
        val seconds: Long = (milliseconds / 1000)
        val hours: Int = (seconds / 3600).toInt()
        val minutes: Int = (seconds / 60 % 60).toInt()
        val secs: Int = (seconds % 60).toInt()

        return if (!leadingZeros && hours == 0) {
            "%02d:%02d".format(minutes, secs)
        } else {
            "%02d:%02d:%02d".format(hours, minutes, secs)
        }
    }

    /**
     * Lazy, because currentOffset is declared further down and would still be uninitialized if
     * this ran during construction. It recomputes only when the offset changes, not when the book,
     * part or chapter change.
     */
    val timeRemaining: MediatorLiveData<String> by lazy {
        MediatorLiveData<String>().apply {
            addSource(currentOffset) {
                val part = partNumber.value?.toLong() ?: return@addSource
                val chapter = chapterNumber.value?.toLong() ?: return@addSource
                // If the current part/chapter pair is not in the book, the last remaining-time
                // text is kept.
                val bookChapter = audiobook.value?.chapter(part, chapter) ?: return@addSource
                // A null book or null offset falls back to 0, so the text then reads "00min 00s
                // left".
                val bookRemaining = audiobook.value?.remainingForPoint(bookChapter, currentOffset.value ?: 0) ?: 0

                this.value = millisecondsToRemaining(bookRemaining, false)
            }
        }
    }

    val playing = MutableLiveData(false)
    val buffering = MutableLiveData(false)

    val currentOffset = MutableLiveData(0L)
    val currentDuration = MutableLiveData(0L)

    /**
     * Gives the percent of the current item played, e.g. offset 30,000 of duration 120,000 is 25.
     * Lazy for the same reason as timeRemaining: both sources are declared above this point, but
     * only just.
     */
    val playbackProgress: MediatorLiveData<Int> by lazy {
        MediatorLiveData<Int>().apply {
            addSource(currentOffset) {
                // Clamping the duration to at least 1 avoids division by zero while the duration
                // is still 0.
                val duration = max(1, currentDuration.value ?: 1)
                val offset = it

                // The multiplication is done in Long before narrowing, so large offsets do not
                // overflow Int.
                this.value = (offset * 100 / duration).toInt()
            }
            addSource(currentDuration) {
                val duration = max(1L, it)
                val offset = currentOffset.value ?: 0

                this.value = (offset * 100 / duration).toInt()
            }
        }
    }

    val playbackSpeed = MutableLiveData(1f)
    /**
     * null means no sleep timer is set; the sleep text, visibility and button color all key off
     * this.
     */
    val sleepTimerTime = MutableLiveData<Long?>(null)

    val consumptionProgress = MutableLiveData(0)

    val pagerAdapter = MutableLiveData<PagerAdapter>()
    val pagerSegments = MutableLiveData(1)
    val selectedPage = MutableLiveData(0)

    /**
     * The page indicator is shown only when there is more than one segment.
     */
    val pagerVisibility = pagerSegments.map { pages ->
        if (pages > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    val sleepTimerText = sleepTimerTime.map {
        if (it != null) {
            millisecondsToString(it)
        } else {
            ""
        }
    }

    val elapsedTimeString = currentOffset.map {
        millisecondsToString(it)
    }
    val durationString = currentDuration.map {
        millisecondsToString(it)
    }
    val sleepTimerVisibility = sleepTimerTime.map {
        if (it != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    /**
     * These are color resource IDs, not resolved colors, so the binding side must resolve them.
     */
    val sleepTimerButtonColor = sleepTimerTime.map {
        if (it != null) {
            R.color.colorAccent
        } else {
            R.color.textPrimary
        }
    }
    val playPauseButtonImage = playing.map { playing ->
        if (playing) {
            R.drawable.pause_button
        } else {
            R.drawable.ic_baseline_play_circle_filled_24
        }
    }

    val miniPlayPauseButtonImage = playing.map { playing ->
        if (playing) {
            R.drawable.pause
        } else {
            R.drawable.play
        }
    }

    /**
     * Page 0 selects the first dot and page 1 the second; any other value leaves both unselected.
     */
    val firstPagerImage = selectedPage.map {
        if (it == null || it != 0) {
            R.drawable.unselected_circle
        } else {
            R.drawable.selected_circle
        }
    }

    val secondPagerImage = selectedPage.map {
        if (it == null || it != 1) {
            R.drawable.unselected_circle
        } else {
            R.drawable.selected_circle
        }
    }

    /**
     * INVISIBLE keeps the button's layout space while the buffering indicator replaces it, so the
     * layout does not shift.
     */
    val playPauseButtonVisibility = buffering.map {
        if (it) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    val bufferingVisibility = buffering.map {
        if (it) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    val seriesVisibility = audiobook.map {
        // Shown only when the series list exists, is non-empty, and its first entry is not blank.
        return@map if (it?.series != null && it.series.isNotEmpty() && !it.series[0].isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Each holds the last clicked View. postValue delivers on the main thread, and several posts
     * made before delivery collapse into the last one.
     */
    val openPlayerButtonPresses = MutableLiveData<View>()
    val speedButtonPresses = MutableLiveData<View>()
    val back15ButtonPresses = MutableLiveData<View>()
    val playPauseButtonPresses = MutableLiveData<View>()
    val chapterButtonPresses = MutableLiveData<View>()
    val forward15ButtonPresses = MutableLiveData<View>()
    val sleepButtonPresses = MutableLiveData<View>()

    fun onSpeed(view: View) {
        speedButtonPresses.postValue(view)
    }

    fun onSleep(view: View) {
        sleepButtonPresses.postValue(view)
    }

    fun onBack15(view: View) {
        back15ButtonPresses.postValue(view)
    }

    fun onPlayPause(view: View) {
        playPauseButtonPresses.postValue(view)
    }

    fun onPlayerOpen(view: View) {
        openPlayerButtonPresses.postValue(view)
    }

    fun onForward15(view: View) {
        forward15ButtonPresses.postValue(view)
    }

    fun onChapters(view: View) {
        chapterButtonPresses.postValue(view)
    }
}
