/*
 * Shows one chapter row with its title, consumed flag and formatted duration. Tapping the row
 * sends the bound chapter into chapterChannel.
 */
package com.quanerel.whitelabel.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.databinding.AudiobookChapterCellBinding
import com.quanerel.whitelabel.model.AudiobookChapter
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.util.displayName
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking

class AudiobookChapterViewHolder(val binding: AudiobookChapterCellBinding, private val chapterChannel: Channel<AudiobookChapter>)
    : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    /**
     * bind sets this and onClick reads it. It stays null until the first non-null bind.
     */
    var audiobookChapter : AudiobookChapter? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bind(aChapter: AudiobookChapter?, consumed: Boolean) {
        // A null chapter leaves the previous chapter and labels in place.
        if (aChapter == null) {
            return
        }
        this.audiobookChapter = aChapter

        binding.titleString = aChapter.displayName(itemView.context)
        binding.alreadyConsumed = consumed
        binding.durationText = ContentModel.AudiobookWithChapters.timeStringForTime(aChapter.duration)
    }

    override fun onClick(v: View?) {
        val chapter = audiobookChapter?: return
        // runBlocking lets the non-suspending click callback call send, holding the click thread
        // until the channel accepts the chapter.
        runBlocking {
            chapterChannel.send(chapter)
        }
    }
}
