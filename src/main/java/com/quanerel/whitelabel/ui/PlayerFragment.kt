/*
 * Runs an audiobook player screen by binding a PlayerViewModel to the layout and turning seek bar,
 * button and dialog input into AudiobookPlaybackHelper calls. onViewCreated reads the audiobook id
 * from the arguments, launches updateUI to wire listeners and observers, and collects speed
 * choices from a channel. onResume subscribes to the engine's playback events merged with cast
 * events, and to the sleep timer bus, copying each event into view model state; onPause drops
 * those subscriptions. While the seek bar is dragged the event subscription is removed and
 * currentlyScrubbing blocks seek bar writes until the drag ends. Starting playback and database
 * reads run on AsyncTask threads, and their UI changes are posted back to the main thread.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.CoverViewBinding
import com.quanerel.whitelabel.databinding.FragmentPlayerBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.busses.SleepTimerBus
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.SleepEvent
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.PlaybackEvent
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

open class PlayerFragment : WhiteLabelFragment(), KoinComponent {

    /**
     * Set in onViewCreated from the arguments, or to an empty string when none is given; reading
     * it before then throws because it is lateinit.
     */
    lateinit var audiobookID: String
    /**
     * The playback event subscription; it is null whenever no observer is registered.
     */
    var subscription: Subscription? = null
    private var speedSubscription: Disposable? = null
    private var sleepSubscription: Disposable? = null
    /**
     * True from the start to the end of a seek bar touch; while true, updateSeekBar leaves the
     * offset and duration alone so incoming positions cannot move the thumb.
     */
    var currentlyScrubbing: Boolean = false
    /**
     * Reset to false by every deRegisterObserver and set after each fully processed event, so a
     * PLAYBACK_STOPPED that arrives first after subscribing is ignored.
     */
    var firstEventObserved: Boolean = false
    private lateinit var observer: Observer<PlaybackEvent>

    /**
     * A rendezvous channel: send suspends until the collector started in onViewCreated receives,
     * and that collector only runs while the fragment is at least STARTED.
     */
    private val speedChanged = Channel<Float>()
    private val sleepChanged = Channel<SleepEvent>()

    private val databaseHelper : DatabaseHelper by inject()
    private val playbackHelper : AudiobookPlaybackHelper by inject()
    /**
     * The same instance is bound to the fragment layout and to each cover page, so both show the
     * same LiveData.
     */
    internal val viewModel : PlayerViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentPlayerBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // The activity is the lifecycle owner, so binding updates follow the activity rather than
        // the fragment view.
        binding.lifecycleOwner = activity

        return binding.root
    }

    /**
     * Runs on AsyncTask threads. It asks the helper to play the book; on failure it shows a dialog
     * whose OK button finishes the activity, and when the book is already playing it copies
     * chapter, buffering and play state from the helper into the view model. Any other result
     * changes nothing.
     */
    private fun ensurePlayback() {
        Timber.d("ensurePlayback")
        val context = this.context
        val result = audiobookID?.let {
            Timber.d("Playing $it...")
            playbackHelper.play(it)
        } ?: AudiobookPlaybackHelper.PlaybackResult(
            AudiobookPlaybackHelper.PlaybackResultType.failed
        )

        when (result.type)
        {
            AudiobookPlaybackHelper.PlaybackResultType.failed -> {
                // Show the user an error
                context?.let { context ->
                    val message = result.reason ?: context.getString(R.string.playback_failed_message, "")

                    Timber.e("Playback error: $message")
                    // The dialog must be built on the main thread because this method runs in the
                    // background.
                    activity?.runOnUiThread {
                        val dialog = AlertDialog.Builder(context)
                            .setTitle(getString(R.string.playback_failed_title))
                            .setMessage(message)
                            .setPositiveButton(R.string.okbutton) { _, _ ->
                                activity?.finish()
                            }.create()
                        dialog.show()
                    }
                }
            }
            AudiobookPlaybackHelper.PlaybackResultType.alreadyPlaying -> {
                val chapter = playbackHelper.currentChapter()
                val content = playbackHelper.currentContent()
                if (chapter != null && content != null) {
                    viewModel.partNumber.value = chapter.part
                    viewModel.chapterNumber.value = chapter.chapter
                    viewModel.buffering.value = playbackHelper.isBuffering()

                    // When the helper reports neither playing nor paused, the playing flag keeps
                    // its previous value.
                    if (playbackHelper.isPlaying())
                        viewModel.playing.value = true
                    else if (playbackHelper.isPaused())
                        viewModel.playing.value = false
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called from onNext for error events; the event code stands in when the event has no message,
     * and the OK button finishes the activity.
     */
    fun playbackFailed(event: PlaybackEvent) {
        Timber.e("Error playing: ${event.message}")
        activity?.runOnUiThread {
            attachedContext()?.let { context ->
                val message = event.message ?: event.code.toString()
                val dialog = AlertDialog.Builder(context)
                    .setTitle(getString(R.string.playback_failed_title))
                    .setMessage(getString(R.string.playback_failed_message,message))
                    .setPositiveButton(R.string.okbutton) { _, _ ->
                        activity?.finish()
                    }.create()
                dialog.show()
            }
        }
    }

    /**
     * Besides cancelling subscriptions, it clears firstEventObserved so the next subscription
     * starts over in its handling of PLAYBACK_STOPPED.
     */
    fun deRegisterObserver() {
        firstEventObserved = false
        subscription?.unsubscribe()
        subscription = null
        speedSubscription?.dispose()
        sleepSubscription?.dispose()
    }

    /**
     * Playback events stop reaching the view model while the fragment is paused.
     */
    override fun onPause() {
        deRegisterObserver()
        super.onPause()
    }

    override fun onResume() {
        val title : TextView = view!!.findViewById(R.id.title)
        title.setSelected(true)

        // Chapter labels are refreshed from the helper before re-subscribing, covering changes
        // made while the screen was away.
        val chapter = playbackHelper.currentChapter()
        Timber.d("OnResume chapter: $chapter")
        chapter?.let {
            viewModel.partNumber.value = it.part
            viewModel.chapterNumber.value = it.chapter
        }
        registerObserver()

        // The indicator is forced visible; since LiveData delivers every set value, the next event
        // that sets buffering to false, such as a progress update, hides it again.
        var bufferingView = view!!.findViewById<ProgressBar>(R.id.bufferingIndicator)
        bufferingView.visibility = View.VISIBLE

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        audiobookID = arguments?.getString(AUDIOBOOK_ID_KEY, null) ?: ""
        viewModel.audiobookID.value = audiobookID

        // Runs on the main thread through the fragment lifecycle scope, once per view creation.
        lifecycleScope.launch {
            updateUI()
        }

        lifecycleScope.launchWhenStarted {
            // Each chosen speed updates the view model and is then applied to playback.
            speedChanged.consumeAsFlow().collect {
                viewModel.playbackSpeed.value = it
                playbackHelper.setSpeed(it)
            }
        }
    }

    /**
     * Calling deRegisterObserver first keeps at most one subscription alive, then the play state
     * is seeded from the helper before any event arrives.
     */
    fun registerObserver() {
        deRegisterObserver()
        viewModel.playing.value = playbackHelper.isPlaying()

        observer = object : Observer<PlaybackEvent> {
            override fun onCompleted() {
                Timber.d("Playback Complete")
            }

            override fun onError(e: Throwable?) {
                Timber.e("Playback Error: ${e?.localizedMessage}")
                e?.printStackTrace()
            }

            override fun onNext(it: PlaybackEvent?) {
                Timber.d("Playback event: ${it}")
                if (it == null) {
                    return
                }
                // Error events still go through the code handling below after the dialog is
                // queued.
                if (it.isError) {
                    playbackFailed(it)
                }
                var code = it.code
                var id = it.content?.id
                var part = it.chapter?.part
                var chapter = it.chapter?.chapter
                var offset = it.position
                var duration = it.duration
                Timber.d("Event: code: $code id: $id ($part, $chapter) $offset / $duration")

                // Events without a position or duration end processing early
                when (it.code) {
                    PlaybackEvent.PLAYBACK_BUFFERING_STARTED -> {
                        viewModel.buffering.value = true
                    }
                    PlaybackEvent.PLAYBACK_BUFFERING_ENDED -> {
                        viewModel.buffering.value = false
                    }
                    PlaybackEvent.PLAYBACK_PREPARING -> {
                        viewModel.partNumber.value = it.chapter?.part?.toInt()
                        viewModel.chapterNumber.value = it.chapter?.chapter?.toInt()
                    }
                    PlaybackEvent.PLAYBACK_STARTED -> {
                        // A return here leaves onNext early, so firstEventObserved is not set for
                        // that event.
                        val position = it.position ?: return
                        val duration = it.duration ?: return
                        updateSeekBar(position, duration)
                        viewModel.buffering.value = false
                        viewModel.partNumber.value = it.chapter?.part
                        viewModel.chapterNumber.value = it.chapter?.chapter
                        if (playbackHelper.isPlaying()) {
                            viewModel.playing.value = true
                        }
                    }
                    PlaybackEvent.SEEK_COMPLETE -> {
                        val position = it.position ?: return
                        val duration = it.duration ?: return
                        updateSeekBar(position, duration)
                    }
                    PlaybackEvent.PLAYBACK_PAUSED, PlaybackEvent.PLAYBACK_ENDED -> {
                        viewModel.buffering.value = false
                        viewModel.playing.value = false
                    }
                    // A stop that is not the first event after subscribing resets the screen to
                    // the start of the book's first chapter.
                    PlaybackEvent.PLAYBACK_STOPPED -> {
                        if(firstEventObserved) {
                            val id = audiobookID
                            // The database read blocks in runBlocking, so it runs off the main
                            // thread.
                            AsyncTask.execute {
                                // The first chapter in sorted order is loaded on a background
                                // thread. The seek bar is then reset, on the main thread, to
                                // position 0 of that chapter's duration.
                                val firstChapter: AudiobookChapter? = runBlocking {
                                    databaseHelper.audiobookWithChapters(id)
                                        .first()?.sortedChapters()?.firstOrNull()
                                }

                                // LiveData setValue must run on the main thread, hence the post
                                // back.
                                if (firstChapter != null) activity?.runOnUiThread {
                                    viewModel.partNumber.value = firstChapter.partNumber.toInt()
                                    viewModel.chapterNumber.value =
                                        firstChapter.chapterNumber.toInt()
                                    updateSeekBar(0, firstChapter.duration)
                                    viewModel.playing.value = false
                                }
                            }
                        }
                    }
                    PlaybackEvent.PLAYBACK_PROGRESS_UPDATE -> {
                        val position = it.position ?: return
                        val duration = it.duration ?: return
                        updateSeekBar(position, duration)
                        viewModel.buffering.value = false

                        if (playbackHelper.isPlaying()) {
                            viewModel.playing.value = true
                        }
                    }
                }
                Timber.d("Player fragment event processing complete")
                // Reached only by non-null events that were not cut short by a missing position or
                // duration.
                firstEventObserved = true
            }
        }
        // onBackpressureLatest keeps only the newest engine event when the main thread falls
        // behind; cast events are merged in and all are handled on the main thread.
        subscription = AudioEngine.instance?.playbackEngine?.events()?.onBackpressureLatest()
            ?.mergeWith(playbackHelper.castEvents)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer)
        // A non-null currentSelection means a timer is set, so its remaining seconds are shown;
        // otherwise the timer display is cleared.
        sleepSubscription = SleepTimerBus.observable().subscribe { event ->
            event.currentSelection?.let {
                showSleep(event.timeRemaining)
            } ?: run {
                hideSleep()
            }
        }
    }

    fun hideSleep() {
        // A null time hides the sleep timer display.
        viewModel.sleepTimerTime.value = null
    }

    fun showSleep(seconds: Long) {
        viewModel.sleepTimerTime.value = seconds
    }

    /**
     * Installs a one-page adapter. Page 0 inflates cover_view bound to the shared view model and
     * returns its root as the page key, which isViewFromObject then matches; destroyItem does
     * nothing, so the view stays in the container.
     */
    open fun setCoverPagerAdapter() {
        viewModel.pagerAdapter.value = object : PagerAdapter() {
            override fun getCount(): Int {
                return 1
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == (obj as? View)
            }

            override fun instantiateItem(collection: ViewGroup, position: Int): Any {
                val context = this@PlayerFragment.context
                val inflater =
                    context?.getSystemService("layout_inflater") as? LayoutInflater ?: return super.instantiateItem(
                        collection,
                        position
                    )
                if (position == 0) {
                    val coverView =
                        DataBindingUtil.inflate<CoverViewBinding>(
                            inflater,
                            R.layout.cover_view,
                            collection,
                            false
                        )
                    coverView.viewModel = viewModel
                    coverView.lifecycleOwner = activity
                    collection.addView(coverView.root)
                    return coverView.root
                }

                return super.instantiateItem(collection, position)
            }

            override fun destroyItem(collection: ViewGroup, position: Int, obj: Any) {
            }
        }
    }

    /**
     * Loads the book with its chapters, finds the model for the helper's current part and chapter,
     * and converts the current position into a book percentage that is posted to the view model.
     * It returns 0 when the book, the current chapter or the chapter model is not found.
     * runBlocking makes it block, so callers run it on an AsyncTask thread.
     */
    open fun updatePercentage() : Int {
        val content = audiobookID ?: return 0
        runBlocking {
            databaseHelper.audiobookWithChapters(content).first()
        }?.let { audiobook ->
            playbackHelper.currentChapter()?.let {
                val part = it.part
                val chapter = it.chapter
                val offset = playbackHelper.currentPosition()
                var chapterModel = audiobook.chapter(
                    part.toLong(),
                    chapter.toLong()
                )
                if (chapterModel != null) {
                    var percentage = audiobook.percentageForPoint(chapterModel, offset)
                    Timber.d("Percentage: $percentage")
                    // postValue is used because this runs on a background thread.
                    viewModel.consumptionProgress.postValue(percentage)
                    return percentage
                } else {
                    Timber.d("No saved Percentage")
                    return 0
                }
            }
        }
        return 0
    }

    /**
     * Offset and duration update only outside a drag, but the percentage check always runs:
     * position 90 gives 90 % 30 = 0 and triggers a recalculation on a background thread, while
     * position 95 leaves 5 and skips it.
     */
    fun updateSeekBar(position : Long, duration : Long) {
        if (!currentlyScrubbing) {
            viewModel.currentOffset.value = position
            viewModel.currentDuration.value = duration
        }

        if (position.rem(30) == 0L) {
            AsyncTask.execute {
                updatePercentage()
            }
        }
    }

    /**
     * Applies layout tweaks, wires the seek bar and every button observer, then starts this book
     * if the helper holds other or no content.
     */
    open suspend fun updateUI()
    {
                Timber.d("UPDATE UI called")
            var metrics = Resources.getSystem().displayMetrics
            Timber.d("Metrics are ${metrics.heightPixels/metrics.density}")

            var bodyHeight = metrics.heightPixels / metrics.density
            // Height is in density-independent units: 1080 px at density 2.0 gives 540, under 600,
            // so the pager gets 72 px side margins and a 32 px top margin; 1280 px at 2.0 gives
            // 640 and keeps the default layout.
            if (bodyHeight < 600) {

                var pager = view?.findViewById<ViewPager>(R.id.coverPager)
                if (pager != null) {
                    // The cast requires the pager's parent to be a FrameLayout.
                    var params = pager.layoutParams as FrameLayout.LayoutParams
                    var margin = (36 * metrics.density).toInt()
                    var topMargin = (16 * metrics.density).toInt()
                    params.setMargins(margin, topMargin, margin, 0)
                    pager.layoutParams = params
                }
            }

            var bar = view?.findViewById<SeekBar>(R.id.seekBar)
            bar?.progressDrawable = ResourcesCompat.getDrawable(resources, com.quanerel.whitelabel.R.drawable.seek_bar, requireContext().theme)

            bar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // User progress is treated as a percentage of the bar's max: progress 25 with max
                // 400000 gives 100000. During a touch drag no seek happens here; the seek is made
                // when tracking stops.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    Timber.d("Progress bar changed to ${progress} scrubbing? ${currentlyScrubbing} user? ${fromUser}")
                    if (fromUser) {
                        var duration = seekBar?.max ?: 0
                        var newValue = ((progress / 100.0f) * duration).toLong()

                        if (!currentlyScrubbing) {
                            viewModel.currentOffset.value = newValue
                            playbackHelper.seekTo(newValue)
                        }
                    }
                }
                // Events are dropped while dragging so playback updates do not fight the thumb.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    deRegisterObserver()
                    currentlyScrubbing = true
                }
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // The target uses the view model duration rather than the bar's max: progress
                    // 50 with duration 600000 gives 0.5 × 600000 = 300000.
                    var progress = (seekBar?.progress ?: 0) / 100.0f
                    var newValue = (progress * (viewModel.currentDuration.value ?: 0L).toFloat()).toLong()
                    viewModel.currentOffset.value = newValue
                    playbackHelper.seekTo(newValue)
                    // Re-subscribing comes before clearing the flag, and registerObserver
                    // deregisters again first.
                    registerObserver()
                    currentlyScrubbing = false
                }
            })

            setCoverPagerAdapter()

            // Any change to the pager segments refreshes the cover adapter; the activity is the
            // observer's owner.
            activity?.let { owner ->
                viewModel.pagerSegments.observe(owner) {
                    viewModel.pagerAdapter.value?.notifyDataSetChanged()
                }
            }

            viewModel.buffering.observe(viewLifecycleOwner) {
                view!!.findViewById<ProgressBar>(R.id.bufferingIndicator).visibility = if (it) View.VISIBLE else View.GONE
            }

            viewModel.playbackSpeed.value = playbackHelper.speed()

            viewModel.speedButtonPresses.observe(viewLifecycleOwner) {
                val speedFragment = SpeedFragment.newInstance()
                // The choice goes through speedChanged so it is applied by the collector in
                // onViewCreated.
                speedFragment.onSpeedChanged = { lifecycleScope.launch { speedChanged.send(it) } }
                activity?.let {
                    speedFragment.show(it.supportFragmentManager, "speed")
                }
            }
            viewModel.back15ButtonPresses.observe(viewLifecycleOwner) {
                // Steps back 15000 and clamps at zero: from 9000 the seek goes to 0.
                playbackHelper.seekTo((playbackHelper.currentPosition() - 15000).coerceAtLeast(0L))
            }
            // Paused resumes, playing pauses, and neither starts the book through ensurePlayback
            // on a background thread.
            viewModel.playPauseButtonPresses.observe(viewLifecycleOwner) {
                if (playbackHelper.isPaused())
                    playbackHelper.resume()
                else if (playbackHelper.isPlaying())
                    playbackHelper.pause()
                else
                    AsyncTask.execute {
                        ensurePlayback()
                    }
            }

            viewModel.chapterButtonPresses.observe(viewLifecycleOwner) {
                // The chapter list opens in its own activity with the same audiobook id.
                val intent = Intent(context, PlayerChaptersActivity::class.java)
                intent.putExtra(PlayerChaptersFragment.AUDIOBOOK_ID_KEY, audiobookID)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
            }

            viewModel.forward15ButtonPresses.observe(viewLifecycleOwner) {
                playbackHelper.seekTo(playbackHelper.currentPosition() + 15000)
            }

            viewModel.sleepButtonPresses.observe(viewLifecycleOwner) {
                val sleepFragment = SleepTimerDialogFragment.newInstance()
                activity?.let {
                    sleepFragment.show(it.supportFragmentManager, "sleep")
                }
            }

            var content = playbackHelper.currentContent()
            // When the helper already holds this book, nothing is started and the view model is
            // filled by events and onResume instead.
            if (content?.id != audiobookID) {
                // Start this audiobook when other or no content is loaded
                AsyncTask.execute {
                    Timber.d("Ensuring playback!!!")
                    ensurePlayback()
                }
            }

    }

    companion object {
        /**
         * Argument key under which onViewCreated reads the audiobook id.
         */
        const val AUDIOBOOK_ID_KEY = "audiobook_id"

    }
}
