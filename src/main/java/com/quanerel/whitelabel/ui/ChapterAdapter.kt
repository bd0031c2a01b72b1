/*
 * RecyclerView adapter over a fixed chapter list. Each row gets its chapter and a flag that is
 * true when its position comes before savedIndex. Every view holder shares chapterChannel, which
 * carries the tapped chapters.
 */
package com.quanerel.whitelabel.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.databinding.AudiobookChapterCellBinding
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.ui.viewholders.AudiobookChapterViewHolder
import kotlinx.coroutines.channels.Channel

/**
 * Rows of a book's chapters in listening order; chapters before the saved one show as consumed.
 * A tapped chapter is sent to chapterChannel.
 */
class ChapterAdapter(
    private val chapters: List<AudiobookChapter>,
    private val chapterChannel: Channel<AudiobookChapter>
) : RecyclerView.Adapter<AudiobookChapterViewHolder>() {

    /**
     * Index of the saved chapter in chapters. The default of -1 means no position can be below it,
     * so no row is marked consumed.
     */
    var savedIndex: Int = -1
        set(value) {
            field = value
            // Every row's consumed flag depends on this index, so all rows are rebound.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudiobookChapterViewHolder {
        val binding = AudiobookChapterCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AudiobookChapterViewHolder(binding, chapterChannel)
    }

    override fun onBindViewHolder(holder: AudiobookChapterViewHolder, position: Int) {
        // Example: with savedIndex 3, rows 0 to 2 are marked consumed, and row 3 onward is not.
        holder.bind(chapters[position], position < savedIndex)
        // Applies the binding immediately rather than on the next frame, so the row shows its data
        // when it is laid out.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = chapters.size
}
