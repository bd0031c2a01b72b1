/*
 * Shows one audiobook's details screen and turns the view model's button-press LiveData into
 * download, cancel, delete, play, pause, resume and navigation actions. onCreateView reads the
 * book id from the fragment arguments and builds the view model keyed by it. onViewCreated wires
 * the observers. onResume subscribes to the audio engine's download events, download status and
 * playback state and pushes their results into view-model LiveData. onPause drops those
 * subscriptions. Download-button work runs on a background thread, so its dialogs are posted back
 * to the UI thread and its LiveData writes use postValue.
 */
package com.quanerel.whitelabel.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.FragmentDetailsBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.SavedPositionManager
import com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel
import com.quanerel.whitelabel.ui.viewmodel.DetailsViewModelFactory
import com.google.android.material.button.MaterialButton
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.AudioEngineException
import io.audioengine.mobile.DownloadEvent
import io.audioengine.mobile.DownloadRequest
import io.audioengine.mobile.DownloadStatus
import io.audioengine.mobile.PlayerState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

class DetailsFragment : WhiteLabelFragment(), KoinComponent {

    /**
     * Set in onCreateView before any other use, and an empty string when the argument is missing;
     * every download request and engine subscription is keyed by it.
     */
    lateinit var audiobookID: String
    lateinit var viewModel: DetailsViewModel
    /**
     * The three subscriptions are created in onResume and unsubscribed in onPause, so they only
     * live while the fragment is resumed.
     */
    var eventsSubscription: Subscription? = null
    var statusSubscription: Subscription? = null
    /**
     * Last status seen by the status filter in onResume. It is not cleared in onPause, so after
     * resuming, a first emission equal to the status seen before the pause is dropped.
     */
    var statusFilterLastStatus: DownloadStatus? = null
    var playbackStateSubscription: Subscription? = null
    private val savedPositionManager: SavedPositionManager by inject()
    private val playbackHelper: AudiobookPlaybackHelper by inject()

    /**
     * Runs on the AsyncTask thread when the status is DOWNLOADING or QUEUED; it submits nothing if
     * the engine instance or the license id is null.
     */
    private fun cancelDownload() {
        Timber.d("cancel dl on click")
        val downloadEngine = AudioEngine.instance?.downloadEngine
        viewModel.audiobook.value?.licenseID?.let { licenseId ->
            downloadEngine?.submit(
                DownloadRequest(
                    audiobookID,

                    licenseId,
                    DownloadRequest.Action.CANCEL,
                    DownloadRequest.Type.TO_END_WRAP,
                    false
                )
            )
        }
    }

    /**
     * Called from a background thread, so the confirmation dialog is built on the UI thread; the
     * DELETE request is submitted only from the positive button.
     */
    fun delete() {
        Timber.d("delete on click")
        activity?.runOnUiThread {
            attachedContext()?.let { context ->
                AlertDialog.Builder(context)
                    .setMessage(getString(R.string.confirm_delete_message))
                    .setPositiveButton(R.string.confirm_delete_button) { _, _ ->
                        val downloadEngine = AudioEngine.instance?.downloadEngine
                        // With no license id loaded, the request carries an empty string instead.
                        downloadEngine?.submit(
                            DownloadRequest(
                                audiobookID,
                                viewModel.audiobook.value?.licenseID ?: "",
                                DownloadRequest.Action.DELETE
                            )
                        )
                    }
                    .setNegativeButton(R.string.cancel_button) { _, _ -> }.create().show()
            }
        }
    }

    /**
     * Gates on the Wi-Fi preference, then on the license id and the first chapter, before
     * submitting a START request for the whole book.
     */
    private fun download() {
        Timber.d("dl on click")
        val downloadEngine = AudioEngine.instance?.downloadEngine




        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // An unset preference counts as Wi-Fi only.
        val wifiOnly = prefs.getBoolean(getString(R.string.wifi_setting_title), true)
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        // Blocks only when Wi-Fi info exists and is disconnected. With wifiOnly true and info
        // null, the check passes and the download proceeds; with wifiOnly false it never blocks.
        if (wifiOnly && info != null && !info.isConnected) {
            activity?.runOnUiThread {
                attachedContext()?.let { context ->
                    AlertDialog.Builder(context)
                        .setTitle(getString(R.string.download_wifi_restriction_title))
                        .setMessage(getString(R.string.download_wifi_restriction_message))
                        .setPositiveButton(R.string.okbutton) { _, _ -> }.create().show()
                }
            }
            return
        }
        val chapter = (viewModel.audiobook.value?.chapters?.firstOrNull())
        // A missing license id returns silently, without the failure dialog shown for a missing
        // chapter.
        val licenseId = viewModel.audiobook.value?.licenseID ?: return



        if (chapter == null) {
            activity?.runOnUiThread {
                attachedContext()?.let { context ->
                    AlertDialog.Builder(context)
                        .setTitle(getString(R.string.download_failed_title))
                        .setMessage(getString(R.string.download_failed_message))
                        .setPositiveButton(R.string.okbutton) { _, _ -> }.create().show()
                }
            }
            return
        }

        Timber.d("Building request with chapter $chapter")
        // The chapter is only logged; the request is built from the book id and license id alone.
        val request = DownloadRequest(audiobookID, licenseId, DownloadRequest.Action.START, DownloadRequest.Type.TO_END_WRAP, false)
        Timber.d("request: $request")
        try {
            downloadEngine?.submit(request)
        } catch (e: AudioEngineException) {
            Timber.d("Exception downloading")
            e.printStackTrace()
        }
        // QUEUED is posted after the try block whether or not submit threw, so the button state
        // changes before the engine reports a status.
        viewModel.downloadStatus.postValue(DownloadStatus.QUEUED)
    }

    /**
     * Error events reset the status to NOT_DOWNLOADED and show the engine's message. Among
     * non-error codes only progress updates change state; others are just logged.
     */
    private fun downloadEvent(event: DownloadEvent) {
        if (event.isError) {
            Timber.e("Event is error ${event.message}")
            viewModel.downloadStatus.postValue(DownloadStatus.NOT_DOWNLOADED)
            activity?.runOnUiThread {
                attachedContext()?.let { context ->
                    AlertDialog.Builder(context)
                        .setTitle(getString(R.string.download_failed_title))
                        .setMessage(getString(R.string.download_failed_message) + ": ${event.message}")
                        .setPositiveButton(R.string.okbutton) { _, _ -> }.create().show()
                }
            }
        } else {
            Timber.d("Event happening, ${event.code}")
            when (event.code) {
                // Download progress event
                DownloadEvent.DOWNLOAD_PROGRESS_UPDATE -> {
                    // Percentage goes into the progress LiveData as a Float, e.g. 42 becomes
                    // 42.0f.
                    viewModel.downloadProgress.postValue(event.contentPercentage.toFloat())
                    Timber.d("download progress, ${event.contentPercentage}")
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        audiobookID = arguments?.getString(AUDIOBOOK_ID_KEY, null) ?: ""
        val application = requireActivity().application
        // The provider is scoped to this fragment, so the factory and its id are used only when no
        // view model exists yet for this fragment.
        viewModel = ViewModelProvider(this, DetailsViewModelFactory(application, audiobookID)).get(DetailsViewModel::class.java)

        val binding = FragmentDetailsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // The binding observes LiveData with the activity's lifecycle rather than the view's.
        binding.lifecycleOwner = activity
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.descMaxLines.observe(viewLifecycleOwner) {
            val button = this@DetailsFragment.view?.findViewById<MaterialButton>(R.id.summaryButton)
            // A value of 5 means the summary is collapsed and shows the down arrow; any other
            // value shows the up arrow. The !! assumes the layout contains summaryButton.
            button!!.icon = ResourcesCompat.getDrawable(resources, if (it == 5) {
                R.drawable.ic_baseline_arrow_drop_down_24
            } else {
                R.drawable.ic_baseline_arrow_drop_up_24
            }, requireContext().theme)
        }
        viewModel.downloadButtonPresses.observe(viewLifecycleOwner) {
            Timber.d("data on click")
            // The status is read off the main thread, and the mapped action runs there too.
            // NOT_DOWNLOADED or PAUSED starts a download, DOWNLOADING or QUEUED cancels,
            // DOWNLOADED asks to delete, and any other or null status does nothing.
            AsyncTask.execute {
                when (viewModel.downloadStatus.value) {
                    DownloadStatus.NOT_DOWNLOADED, DownloadStatus.PAUSED -> download()
                    DownloadStatus.DOWNLOADING, DownloadStatus.QUEUED -> cancelDownload()
                    DownloadStatus.DOWNLOADED -> delete()
                    else -> Unit
                }
            }
        }
        viewModel.playPauseButtonPresses.observe(viewLifecycleOwner) {
            // Pauses only when the player is playing this same book; otherwise the press means
            // start or resume.
            if (playbackHelper.isPlaying() && playbackHelper.currentContent()?.id == audiobookID) { // Playing the book being displayed
                playbackHelper.pause()
            } else {
                val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
                val wifiOnly = prefs.getBoolean(getString(R.string.wifi_setting_title), true)
                val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

                // Uses the same Wi-Fi rule as download(). return@observe leaves only this observer
                // call, so neither resume nor the player screen is reached.
                if (wifiOnly && info != null && !info.isConnected) {
                    activity?.runOnUiThread {
                        attachedContext()?.let { context ->
                            AlertDialog.Builder(context)
                                    .setTitle(getString(R.string.download_wifi_restriction_title))
                                    .setMessage(getString(R.string.download_wifi_restriction_message))
                                    .setPositiveButton(R.string.okbutton) { _, _ -> }.create().show()
                        }
                    }
                    return@observe
                }

                // Resumes in place only when the paused content is this book; any other case opens
                // the player screen for this id.
                if (playbackHelper.isPaused() && playbackHelper.currentContent()?.id == audiobookID) { // Paused the book we may be able to resume
                    playbackHelper.resume()
                } else {
                    val intent = Intent(activity, ConsumptionActivity::class.java)
                    intent.putExtra(DetailsFragment.AUDIOBOOK_ID_KEY, audiobookID)
                    startActivity(intent)
                    activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
        }
        // Passes the id under the chapters fragment's key, not this fragment's.
        viewModel.chapterButtonPresses.observe(viewLifecycleOwner) {
            val intent = Intent(context, PlayerChaptersActivity::class.java)
            intent.putExtra(PlayerChaptersFragment.AUDIOBOOK_ID_KEY, audiobookID)
            context?.startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
        }
    }

    override fun onResume() {
        super.onResume()

        (view?.findViewById(R.id.title) as TextView).isSelected = true
        // Reloaded on every resume, so a position saved in the player screen shows when the user
        // returns.
        val savedPosition = savedPositionManager.getSavedPosition(audiobookID)
        viewModel.savedPosition.postValue(savedPosition)
        // Sets the initial playing flag before the state stream below emits anything.
        viewModel.playing.postValue(playbackHelper.isPlaying() && playbackHelper.currentContent()?.id == audiobookID)

        val downloadEngine = AudioEngine.instance?.downloadEngine
        // No observeOn is applied, so downloadEvent runs on whatever thread the engine emits on;
        // this is why it uses postValue and runOnUiThread.
        eventsSubscription = downloadEngine?.events(audiobookID)?.subscribe { event -> downloadEvent(event) }
        // Only pass status changes through
        statusSubscription = downloadEngine?.getStatus(audiobookID)?.filter {
            // Drops repeats of the previous status. For QUEUED, QUEUED, DOWNLOADING, the first
            // QUEUED and DOWNLOADING pass and the second QUEUED is dropped.
            val pass = statusFilterLastStatus == null || statusFilterLastStatus!! != it
            statusFilterLastStatus = it
            pass
        }?.subscribe {
            Timber.d("status update: $it")
            viewModel.downloadStatus.postValue(it)
        }
        // takeUntil ends the state stream as soon as castStatus emits. Updates are then delivered
        // on the main thread.
        playbackStateSubscription = AudioEngine.instance?.playbackEngine?.state
                ?.takeUntil(playbackHelper.castStatus)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    // Playing is true only in the PLAYING state with this book as the current
                    // content.
                    viewModel.playing.postValue(it == PlayerState.PLAYING && playbackHelper.currentContent()?.id == audiobookID)
                }
    }

    /**
     * Unsubscribes before the superclass call. The fields keep their old references until onResume
     * replaces them.
     */
    override fun onPause() {
        eventsSubscription?.unsubscribe()
        statusSubscription?.unsubscribe()
        playbackStateSubscription?.unsubscribe()
        super.onPause()
    }

    companion object {
        /**
         * Argument key for this fragment, also used as the intent extra when opening
         * ConsumptionActivity.
         */
        const val AUDIOBOOK_ID_KEY = "audiobook_id"
    }
}
