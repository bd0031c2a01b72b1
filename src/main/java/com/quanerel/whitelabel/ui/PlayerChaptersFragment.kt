/*
 * Chapter list screen for one book, identified by the ID in its arguments. One coroutine loads the
 * book and its saved position off the main thread, then fills the view model with a
 * ChapterAdapter, the saved position and the book. The view model's savedIndex is passed on to the
 * adapter to mark consumed rows. A second coroutine drains chapterChannel, which the adapter's
 * rows feed: the selected chapter plays from offset 0 and the hosting activity finishes with a
 * slide-down exit. Both coroutines end with the view's lifecycle.
 */
package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.FragmentPlayerChaptersBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.SavedPositionManager
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.ui.viewmodel.PlayerChaptersViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The chapter list of one book. A tapped chapter plays from its start and the list closes.
 */
class PlayerChaptersFragment : WhiteLabelFragment(), KoinComponent {

    private val databaseHelper: DatabaseHelper by inject()
    private val playbackHelper: AudiobookPlaybackHelper by inject()
    private val savedPositionManager: SavedPositionManager by inject()
    internal val viewModel: PlayerChaptersViewModel by viewModel()

    // Unlimited, so a row tap (which sends from the main thread) never waits for the receiver.
    private val chapterChannel = Channel<AudiobookChapter>(Channel.UNLIMITED)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPlayerChaptersBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an ID, nothing is loaded and taps are never read.
        val audiobookID = arguments?.getString(AUDIOBOOK_ID_KEY, null) ?: return

        // An index emitted before the adapter exists is not applied. For this reason the adapter
        // is assigned below before savedPosition and audiobook.
        viewModel.savedIndex.observe(viewLifecycleOwner) { index ->
            viewModel.chapterAdapter.value?.savedIndex = index
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val audiobook = withContext(Dispatchers.IO) {
                // first() takes the current database value once instead of following later
                // changes. A null book ends the load, leaving the list empty.
                databaseHelper.audiobookWithChapters(audiobookID).first()
            } ?: return@launch
            viewModel.chapterAdapter.value = ChapterAdapter(audiobook.sortedChapters(), chapterChannel)
            // Nothing is saved before the book is first played; the list then marks no chapter.
            withContext(Dispatchers.IO) {
                savedPositionManager.getSavedPosition(audiobookID)
            }?.let { viewModel.savedPosition.value = it }
            viewModel.audiobook.value = audiobook
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The loop suspends until a row sends a chapter, and it stops when the view's scope is
            // cancelled.
            for (chapter in chapterChannel) {
                Timber.d("Chapter selected: $chapter")
                val result = withContext(Dispatchers.IO) {
                    // Playback is started off the main thread, and offset 0 plays the chapter from
                    // its start.
                    playbackHelper.playChapterAtOffset(chapter, 0)
                }
                Timber.d("Chapter playback: ${result.type}")
                // The screen closes after the chapter is handed to playback, whatever result.type
                // reports.
                activity?.finish()
                activity?.overridePendingTransition(R.anim.none, R.anim.slide_out_bottom)
            }
        }
    }

    companion object {
        const val AUDIOBOOK_ID_KEY = "audiobook_id"
    }
}
