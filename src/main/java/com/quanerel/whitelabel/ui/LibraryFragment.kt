/*
 * Shows the user's audiobook library as a paged list and turns the saved sort preference into a
 * sort field name in the view model. The fragment writes sort and search values into the view
 * model and submits each value from its books flow to a shared adapter. Taps in the adapter arrive
 * as audiobook IDs on a channel and open DetailsActivity. The sort is read on every resume, and a
 * preference listener also applies it between onStart and onStop. Sort button presses are a
 * nullable state that is cleared once the sort dialog is shown.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.OnRebindCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.FragmentLibraryBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.LibraryDataLoader
import com.quanerel.whitelabel.managers.SavedPositionManager
import com.quanerel.whitelabel.ui.adapters.LibraryAdapter
import com.quanerel.whitelabel.ui.viewmodel.LibraryViewModel
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadStatus
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Subscription
import timber.log.Timber

class LibraryFragment : WhiteLabelFragment(), KoinComponent, SharedPreferences.OnSharedPreferenceChangeListener {
    lateinit var binding: FragmentLibraryBinding
    /**
     * Released in onPause if set, together with downloadedSubscription.
     */
    var audiobookDisposable: Disposable? = null
    var downloadedSubscription: Subscription? = null

    private val savedPositionManager: SavedPositionManager by inject()
    private val libraryLoader: LibraryDataLoader by inject()
    private val audiobookPlaybackHelper: AudiobookPlaybackHelper by inject()
    private val databaseHelper : DatabaseHelper by inject()

    internal val viewModel: LibraryViewModel by viewModel()
    /**
     * A rendezvous channel, so the adapter's send suspends until the collector started in
     * onCreateView takes the ID, and that collector runs only while the fragment is resumed.
     */
    val selectedBooks = Channel<String>()
    /**
     * The same instance is handed to the view model and wrapped with a load-state header, so that
     * every list update goes through this one adapter.
     */
    val adapter = LibraryAdapter(context, audiobookPlaybackHelper, selectedBooks)

    /**
     * Maps a localized sort label to a field name, e.g. the text of R.string.sort_title gives
     * "title". Both an unmatched label and a detached fragment give "lastUsedDate".
     */
    private fun getSort(sort:String):String {
        attachedContext()?.apply {
            return when(sort){
                getString(R.string.sort_use) -> { "lastUsedDate" }
                getString(R.string.sort_title) -> { "title" }
                getString(R.string.sort_genre) -> { "genre" }
                getString(R.string.sort_series) -> { "series" }
                getString(R.string.sort_author) -> { "authors" }
                getString(R.string.sort_expiration) -> { "expirationDate" }
                getString(R.string.sort_added) -> { "dateAdded" }
                else -> { "lastUsedDate" }
            }
        }

        return "lastUsedDate"
    }

    /**
     * Blocks the calling thread. It takes the first list of stored IDs and keeps those whose first
     * reported status is DOWNLOADED. With no AudioEngine instance the comparison is null ==
     * DOWNLOADED, so the list is empty.
     */
    fun downloadedAudiobookIDs():List<String> = runBlocking {
        databaseHelper.audiobookIds().first().filter {
            AudioEngine.instance?.downloadEngine?.getStatus(it)?.toBlocking()?.first() == DownloadStatus.DOWNLOADED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLibraryBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Binding observers follow the activity's lifecycle, not the fragment view's.
        binding.lifecycleOwner = activity
        // The header shows the adapter's own load state above the list.
        val concatAdapter = adapter.withLoadStateHeader(header = LoadingStateAdapter(adapter))

        viewModel._libraryAdapter.value = adapter
        // The binding sets the view model's paging adapter; the list shows it behind its loading
        // header.
        binding.addOnRebindCallback(object : OnRebindCallback<FragmentLibraryBinding>() {
            // Data binding assigns the raw adapter. The identity check swaps in the wrapped one
            // once, and later rebinds that already hold concatAdapter are left alone.
            override fun onBound(binding: FragmentLibraryBinding) {
                if (binding.recyclerView.adapter === adapter) binding.recyclerView.adapter = concatAdapter
            }
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                withContext(lifecycleScope.coroutineContext) {
                    // Because the handling does not suspend, each received ID starts its own
                    // DetailsActivity.
                    selectedBooks.receiveAsFlow().collectLatest {
                        val intent = Intent(activity, DetailsActivity::class.java)
                        intent.putExtra("audiobook_id", it)
                        // Started through the activity, so the result goes to the activity's
                        // onActivityResult and not to this fragment.
                        activity?.startActivityForResult(intent, SettingsActivity.darkChangedRequest)
                        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Timber.d("Loading data...")

                // The scroll below runs only after loadData returns, so each resume starts the
                // list at the first item.
                viewModel.loadData()

                binding.recyclerView.scrollToPosition(0)
            }
        }

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Runs for the view's lifetime. distinctUntilChanged reacts to refresh-state changes
            // only, and just the Loading state logs the current item count.
            adapter.loadStateFlow
                .map { loadState -> loadState.refresh }
                .distinctUntilChanged()
                .collect {
                    when (it) {
                        is LoadState.NotLoading -> { }
                        is LoadState.Loading -> { Timber.d("Item count: ${adapter.itemCount}") }
                        is LoadState.Error -> { }
                        else -> { }
                    }
                }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Only logs while resumed, and search below does the same.
                viewModel.sort.collectLatest {
                    Timber.d("Scroll to top!")
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.search.collectLatest {
                    Timber.d("Scroll to top!")
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.books.collectLatest {
                    Timber.d("Got new books! Submitting!")
                    // collectLatest lets a newer PagingData replace the one being submitted. The
                    // non-suspending submitData overload is tied to the fragment lifecycle.
                    adapter.submitData(lifecycle, it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.sortButtonPresses.collectLatest {
                    Timber.d("Sort pressed! ${viewModel.libraryAdapter.value?.itemCount} item count!")
                    // Null means no pending press, so the reset below emits null, which this block
                    // skips. A restarted collection on the next resume then does not show the
                    // dialog again.
                    it?.apply {
                        viewModel.sortButtonPresses.value = null
                        val dialog = SortDialogFragment.newInstance()
                        activity?.apply {
                            dialog.show(this.supportFragmentManager, SortDialogFragment.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Null is passed through unchanged as the search value.
     */
    fun search(query: String?) {
        viewModel._search.value = query
    }

    override fun onPause() {
        super.onPause()

        audiobookDisposable?.dispose()
        downloadedSubscription?.unsubscribe()
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, so a preference changed while the listener was unregistered is
        // still applied. A missing key defaults to "Recently Played", which goes through getSort
        // like any other label.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).apply {
            viewModel._sort.value = getSort(this.getString("SortPreference", "Recently Played"))
        }

    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        Timber.d("Shared preferences changed")

        // Other keys are ignored. If the fragment is detached, the sort stays as it was.
        if (key == "SortPreference") {
            attachedContext()?.apply {
                // Uses the same mapping as getSort, but a missing key defaults to the
                // R.string.sort_use label, which gives "lastUsedDate".
                val sort = when(sharedPreferences?.getString("SortPreference", this@LibraryFragment.getString(R.string.sort_use))) {
                    this.getString(R.string.sort_use) -> { "lastUsedDate" }
                    this.getString(R.string.sort_title) -> { "title" }
                    this.getString(R.string.sort_genre) -> { "genre" }
                    this.getString(R.string.sort_series) -> { "series" }
                    this.getString(R.string.sort_author) -> { "authors" }
                    this.getString(R.string.sort_expiration) -> { "expirationDate" }
                    this.getString(R.string.sort_added) -> { "dateAdded" }
                    else -> { "lastUsedDate" }
                }

                Timber.d("Setting sort value to $sort")
                viewModel._sort.value = sort
            }
        }
    }

    override fun onStart() {
        // Paired with the unregister in onStop, so changes reach this fragment only while it is
        // started.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(this)
        super.onStart()
    }

    override fun onStop() {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this)
        super.onStop()
    }
}
