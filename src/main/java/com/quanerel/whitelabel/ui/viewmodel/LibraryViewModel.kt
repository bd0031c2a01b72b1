/*
 * Backs a library screen whose list of audiobooks is chosen by three inputs: the sort key, the
 * search text and the selected tab. These inputs are combined into a state string, and a collector
 * in init uses it to pick which paged database query fills books. Downloaded ids come from the
 * audio engine's download status, and search text is turned into matching ids by a database
 * lookup. Each new page emission recomputes the title count and the empty flag, and the empty flag
 * drives the view visibility values. Pull-to-refresh goes through refreshTriggers to loadData. The
 * refreshing flag is then cleared either by load completion or by the adapter's refresh load
 * state.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.content.Context
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.api.NetworkService
import com.quanerel.whitelabel.containsLiveList
import com.quanerel.whitelabel.liveList
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.LibraryDataLoader
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.model.WhiteLabelEvent
import com.google.android.material.tabs.TabLayout

import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadEngine
import io.audioengine.mobile.DownloadStatus

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import rx.subscriptions.CompositeSubscription

import timber.log.Timber

/**
 * mapLatest and transformLatest used below are experimental coroutine operators, hence the opt-in.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LibraryViewModel : ViewModel(), KoinComponent {

    // Required objects
    private val subscriptions = CompositeSubscription()

    // DI injections
    private val networkService by inject<NetworkService>()
    /**
     * Koin resolves these lazily on first access; databaseHelper is touched during property
     * initialisation, so it is resolved when the view model is built.
     */
    private val databaseHelper by inject<DatabaseHelper>()
    private val libraryDataLoader by inject<LibraryDataLoader>()
    /**
     * Used only to read string resources for the empty-list message.
     */
    private val context by inject<Context>()
    private val audiobookPlaybackHelper by inject<AudiobookPlaybackHelper>()

    /**
     * May be null, in which case no subscription is made, downloadedIds stays empty and tab 1
     * shows no titles.
     */
    private val downloadEngine: DownloadEngine? = AudioEngine.instance?.downloadEngine

    /**
     * Set from outside; it is read only when books emits, so load-state tracking starts with the
     * first page emission after it is set.
     */
    val _libraryAdapter: MutableStateFlow<PagingDataAdapter<ContentModel, RecyclerView.ViewHolder>?> =
        MutableStateFlow(null)
    val libraryAdapter: StateFlow<PagingDataAdapter<ContentModel, RecyclerView.ViewHolder>?> = _libraryAdapter

    /**
     * The key is passed unchanged to the database queries; sortText shows which keys have labels.
     */
    val _sort: MutableStateFlow<String> = MutableStateFlow("lastUsedDate")
    val sort: StateFlow<String> = _sort

    /**
     * Null means no search; any non-null text, even an empty one, switches the state to a search
     * state.
     */
    val _search: MutableStateFlow<String?> = MutableStateFlow(null)
    val search: StateFlow<String?> = _search

    /**
     * Text "cat" becomes the pattern "%cat%", and null passes an empty string. Only the first
     * result of each lookup is kept, so the ids change only when the search text changes, and
     * mapLatest drops an unfinished lookup for older text.
     */
    val searchIds: StateFlow<List<String>> = search.mapLatest { search ->
        databaseHelper.liveSearch(if (search != null) "%$search%" else "").first()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Written only by the download engine subscription in init.
     */
    private val _downloadedIds: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    val downloadedIds: StateFlow<List<String>> = _downloadedIds

    // Downloaded ids that also match the current search, in download order
    val searchDownloadIds: StateFlow<List<String>> = combine(downloadedIds, searchIds) { downloadedIds, searchIds ->
        downloadedIds.filter { searchIds.contains(it) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Position 1 selects the downloaded list; every other position shows the full or searched
     * library.
     */
    private val _currentTab: MutableStateFlow<Int> = MutableStateFlow(0)
    val currentTab: StateFlow<Int> = _currentTab

    /**
     * Set by onSort; nothing in this class reads it.
     */
    val sortButtonPresses: MutableStateFlow<Unit?> = MutableStateFlow(null)

    /**
     * Mirrors the database book count and reads 0 until the first count arrives.
     */
    val totalTitles: StateFlow<Long> =
        databaseHelper.bookCount().stateIn(viewModelScope, SharingStarted.Eagerly, 0L)

    /**
     * Formatted count of whichever list is shown, written by the count collector in init.
     */
    val _numTitles: MutableStateFlow<String> = MutableStateFlow("0")
    val numTitles: StateFlow<String> = _numTitles

    /**
     * Set true by a refresh trigger or by the adapter's refresh load state, and set false by load
     * completion or a finished load state.
     */
    val _refreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing

    /**
     * Unit means a refresh was requested; null means idle.
     */
    val _refreshTriggers: MutableStateFlow<Unit?> = MutableStateFlow(null)
    val refreshTriggers: StateFlow<Unit?> = _refreshTriggers

    /**
     * The downloaded ids take part only so that a change in downloads re-emits. Because a
     * StateFlow drops equal strings, the state string stays the same; the downloaded list follows
     * the ids on its own.
     */
    val bookListState: StateFlow<String> =
        combine(sort, search, currentTab, downloadedIds) { sort, search, tab, _ ->
            determineState(sort, search, tab)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, "sort")

    // Refresh code
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        Timber.d("Refresh request!")
        // Resetting to null afterwards means the next request is again a change from null to Unit;
        // a StateFlow would drop a second equal Unit.
        _refreshTriggers.value = Unit
        _refreshTriggers.value = null
    }

    /**
     * For example, "genre" maps to "Sort: Genre (A to Z)"; any unknown key maps to plain "Sort".
     */
    val sortText: StateFlow<String> = sort.mapLatest { sort ->
        Timber.d("Selected sort is $sort")
        when (sort) {
            "lastUsedDate" -> "Sort: Recently Played"
            "series" -> "Sort: Series"
            "authors" -> "Sort: Author (A to Z)"
            "dateAdded" -> "Sort: Date Added"
            "genre" -> "Sort: Genre (A to Z)"
            "title" -> "Sort: Title (A to Z)"
            else -> "Sort"
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "Sort")

    /**
     * Only onTabSelected changes state; a null tab, a reselect and an unselect are ignored.
     */
    val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val position = tab.position
                Timber.d("Tab $position selected!")
                _currentTab.value = position
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Written only by the list collector in init, which supplies a new PagingData whenever the
     * query changes.
     */
    val _books: MutableStateFlow<PagingData<ContentModel>> = MutableStateFlow(PagingData.empty())
    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new collector gets them without another
     * query.
     */
    val books: StateFlow<PagingData<ContentModel>> = _books.cachedIn(viewModelScope)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * "searchDownload" is tested first because it also starts with "search"; for example
     * "downloadtitle" gives the downloaded-empty text.
     */
    val emptyListMessage: StateFlow<String> = bookListState.transformLatest {
        emit(
            when {
                it.startsWith("searchDownload") -> context.getString(R.string.no_search_results)
                it.startsWith("download") -> context.getString(R.string.empty_list_downloaded)
                it.startsWith("search") -> context.getString(R.string.no_search_results)
                else -> context.getString(R.string.empty_list_all)
            }
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, context.getString(R.string.empty_list_all))

    /**
     * Starts true and is written by the count collector in init after each page emission.
     */
    internal val _emptyList: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val emptyList: StateFlow<Boolean> =
        _emptyList.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * An empty list hides the recycler view completely.
     */
    val recyclerViewVisibility: StateFlow<Int> = emptyList.mapLatest { emptyList ->
        if (emptyList) View.GONE else View.VISIBLE
    }.stateIn(viewModelScope, SharingStarted.Eagerly, View.VISIBLE)

    /**
     * A non-empty list makes the text INVISIBLE rather than GONE, so it keeps its layout space.
     */
    val emptyTextVisibility: StateFlow<Int> = emptyList.mapLatest { emptyList ->
        if (emptyList) View.VISIBLE else View.INVISIBLE
    }.stateIn(viewModelScope, SharingStarted.Eagerly, View.GONE)

    init {
        // The subscription is added to CompositeSubscription only when there is an engine.
        downloadEngine?.get(DownloadStatus.DOWNLOADED)?.subscribe { downloaded ->
            _downloadedIds.value = downloaded
        }?.let { subscriptions.add(it) }

        // collectLatest ignores the null reset and starts loadData for each Unit it receives.
        viewModelScope.launch {
            refreshTriggers.collectLatest { trigger ->
                if (trigger != null) {
                    Timber.d("Triggered refresh called.")
                    _refreshing.value = true
                    loadData()
                }
            }
        }

        viewModelScope.launch {
            // Each new PagingData cancels the previous inner collection, so only the current
            // adapter's load state drives refreshing.
            books.collectLatest {
                libraryAdapter.value?.loadStateFlow?.collectLatest { loadStates ->
                    Timber.d("Setting refreshing to ${loadStates.refresh is LoadState.Loading}")
                    _refreshing.value = loadStates.refresh is LoadState.Loading
                }
            }
        }

        // Update the title count and empty state for whichever list is shown
        viewModelScope.launch {
            // The state is read once per emission rather than combined, and the prefixes are
            // tested in the same order as in emptyListMessage. For example, a state
            // "searchtitlecat" with 1 matching id gives "1 Title" and a non-empty list, while 0
            // matches gives "0 Titles" and an empty list.
            books.collectLatest {
                val state = bookListState.value
                when {
                    state.startsWith("searchDownload") -> {
                        _numTitles.value = numTitles(databaseHelper.countIn(searchDownloadIds.value))
                        _emptyList.value = databaseHelper.countIn(searchDownloadIds.value) == 0L
                    }
                    state.startsWith("search") -> {
                        _numTitles.value = numTitles(databaseHelper.countIn(searchIds.value))
                        _emptyList.value = databaseHelper.countIn(searchIds.value) == 0L
                    }
                    state.startsWith("download") -> {
                        _numTitles.value = numTitles(databaseHelper.countIn(downloadedIds.value))
                        _emptyList.value = databaseHelper.countIn(downloadedIds.value) == 0L
                    }
                    state.startsWith("sort") -> {
                        _numTitles.value = numTitles(databaseHelper.count())
                        _emptyList.value = databaseHelper.count() == 0L
                    }
                    else -> {
                        _numTitles.value = numTitles(databaseHelper.count())
                        _emptyList.value = databaseHelper.count() == 0L
                    }
                }
            }
        }

        viewModelScope.launch {
            // A new state string cancels the whole previous query chain. The PagingConfig loads
            // 150 items first, then pages of 100, prefetching once within 150 items of the end.
            bookListState.collectLatest { state ->
                when {
                    // Same order as the count block: the searchDownload prefix has to win over
                    // search and download.
                    // The matching ids are looked up after the search text changes, so the list
                    // follows them rather than the ids of the previous search.
                    state.startsWith("searchDownload") -> searchDownloadIds.collectLatest { ids ->
                        databaseHelper.containsLiveList(
                            sort.value,
                            ids,
                            PagingConfig(pageSize = 100, prefetchDistance = 150, initialLoadSize = 150)
                        ).collectLatest { _books.value = it }
                    }
                    // Each new set of search ids builds a new filtered paged query.
                    state.startsWith("search") -> searchIds.collectLatest { ids ->
                        databaseHelper.containsLiveList(
                            sort.value,
                            ids,
                            PagingConfig(pageSize = 100, prefetchDistance = 150, initialLoadSize = 150)
                        ).collectLatest { _books.value = it }
                    }
                    // A download finishing changes downloadedIds and rebuilds this query with the
                    // new ids.
                    state.startsWith("download") -> downloadedIds.collectLatest { ids ->
                        databaseHelper.containsLiveList(
                            sort.value,
                            ids,
                            PagingConfig(pageSize = 100, prefetchDistance = 150, initialLoadSize = 150)
                        ).collectLatest { _books.value = it }
                    }
                    else -> {
                        // The full library with no id filter; sort.value already matches, because
                        // any sort change produces a new state string.
                        databaseHelper.liveList(
                            sort.value,
                            PagingConfig(pageSize = 100, prefetchDistance = 150, initialLoadSize = 150)
                        ).collectLatest { _books.value = it }
                    }
                }
            }
        }
    }

    // Click handlers
    fun onSort(view: View? = null) {
        // The view argument is ignored, and its null default lets the function be called with or
        // without one.
        sortButtonPresses.value = Unit
    }

    // Custom functions
    private fun numTitles(titles: Long) =
        if (titles == 1L) "$titles Title" else "$titles Titles"

    /**
     * The returned string carries the sort key and any search text. For example, tab 0 with sort
     * "title" gives "sorttitle", and tab 1 with sort "title" and search "cat" gives
     * "searchDownloadtitlecat". Any change
     * to either one gives a new string, so the paging list is rebuilt.
     */
    private fun determineState(sort: String, search: String?, tab: Int): String {
        // Tab 1 combined with empty search text "" still yields "searchDownload", since only null
        // counts as no search.
        return when {
            (tab == 1 && search != null) -> "searchDownload$sort$search"
            tab == 1 -> "download$sort"
            search == null -> "sort$sort"
            else -> "search$sort$search"
        }
    }

    /**
     * Deletes every audiobook through the database helper; no flow in this class is reset here.
     */
    fun deleteBooks() {
        databaseHelper.deleteAllAudiobooks()
    }

    internal fun loadData() {
        Timber.d("Calling load user data...")
        // The current sort key is sent with the load, and completion clears refreshing without
        // inspecting the reported errors.
        libraryDataLoader.loadUserData(sort.value,
            object : LibraryDataLoader.LoadProgressListener {
                override fun loadComplete(errors: List<WhiteLabelEvent>) {
                    Timber.d("Load complete!! Setting refreshing to false!")
                    _refreshing.value = false
                }
            })
    }

    override fun onCleared() {
        // Ends the download engine subscription; the coroutines in viewModelScope are cancelled by
        // the framework.
        subscriptions.unsubscribe()
        super.onCleared()
    }
}
