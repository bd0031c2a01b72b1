/*
 * Feeds paged ContentModel items into a RecyclerView as two kinds of rows: book cells and
 * separator rows. Layout resource IDs serve as view types. getItemViewType picks one per item,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder passes the item to the
 * holder's bind. Book holders get the shared bookChannel, and their bind also receives the
 * injected SavedPositionManager and the playback helper.
 */
package com.quanerel.whitelabel.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.ContentLibraryCellBinding
import com.quanerel.whitelabel.databinding.ContentSeparatorLibraryCellBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.SavedPositionManager
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.ui.viewholders.LibraryCellViewHolder
import kotlinx.coroutines.channels.Channel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class LibraryAdapter(val context: Context?,
                     private val audiobookPlaybackHelper: AudiobookPlaybackHelper,
                     private val bookChannel: Channel<String>) : PagingDataAdapter<ContentModel, RecyclerView.ViewHolder>(
    LibraryAdapter.CONTENT_COMPARATOR), KoinComponent {

    companion object {
        /**
         * One DiffUtil callback is shared by every adapter instance.
         */
        private val CONTENT_COMPARATOR = object : DiffUtil.ItemCallback<ContentModel>() {
            override fun areItemsTheSame(
                oldItem: ContentModel,
                newItem: ContentModel
            ): Boolean {
                // Uses whole-object equality, so any changed field makes the row count as a
                // different item rather than an updated one.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: ContentModel,
                newItem: ContentModel
            ): Boolean {
                // True only when both items are books with equal contentID, or both are separators
                // with equal title. A book compared with a separator gives false.
                return (oldItem is ContentModel.AudiobookWithChapters && newItem is ContentModel.AudiobookWithChapters &&
                        oldItem.contentID == newItem.contentID) ||
                        (oldItem is ContentModel.AudiobookSeparator && newItem is ContentModel.AudiobookSeparator &&
                                oldItem.title == newItem.title)
            }
        }
    }

    /**
     * Koin resolves this lazily on first access, which is the first bind of a book row.
     */
    private val savedPositionManager: SavedPositionManager by inject()

    // Item count captured once when the adapter is created
    val bookCount: Int = itemCount

    override fun getItemViewType(position: Int): Int {
        // A null item, such as a placeholder that hasn't loaded yet, falls to the else branch and
        // gets the book layout.
        return when (getItem(position)) {
            is ContentModel.AudiobookWithChapters -> R.layout.content_library_cell
            is ContentModel.AudiobookSeparator -> R.layout.content_separator_library_cell
            else -> R.layout.content_library_cell
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null items are skipped, so the holder keeps whatever it showed last.
        getItem(position)?.let {
            when (holder) {
                is LibraryCellViewHolder.ContentViewHolder -> {
                    val item = getItem(position) as ContentModel.AudiobookWithChapters
                    Timber.d("Binding position $position to ${item.title}. Item count is $itemCount")
                    // Library rows always bind collapsed, because both expansion flags are passed
                    // as false.
                    holder.bind(item, expanded = false, lastExpanded = false, savedPositionManager, audiobookPlaybackHelper)
                }
                is LibraryCellViewHolder.SeparatorViewHolder -> {
                    val item = getItem(position) as ContentModel.AudiobookSeparator
                    holder.bind(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the separator layout ID gives a separator holder. Every other view type builds a
        // book holder wired to bookChannel.
        return if (viewType == R.layout.content_separator_library_cell) {
            LibraryCellViewHolder.SeparatorViewHolder(
                    ContentSeparatorLibraryCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            LibraryCellViewHolder.ContentViewHolder(
                    ContentLibraryCellBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    bookChannel)
        }

    }
}
