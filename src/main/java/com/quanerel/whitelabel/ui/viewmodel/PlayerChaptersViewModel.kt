/*
 * Tracks which chapter of the current audiobook holds the saved playback position and exposes it
 * as savedIndex for a chapter list. Setting either audiobook or savedPosition recomputes the index
 * from both current values, so they can arrive in any order. savedIndex is lazy, so it starts
 * listening only once it is first read.
 */
package com.quanerel.whitelabel.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters
import com.quanerel.whitelabel.model.SavedPosition
import com.quanerel.whitelabel.ui.ChapterAdapter

class PlayerChaptersViewModel : ViewModel() {

    val audiobook = MutableLiveData<AudiobookWithChapters>()
    val savedPosition = MutableLiveData<SavedPosition>()

    // Index of the chapter holding the saved position, updated when either source changes
    val savedIndex: MediatorLiveData<Int> by lazy {
        MediatorLiveData<Int>().apply {
            addSource(audiobook) { audiobookWithChapters ->
                onAudiobookChanged(audiobookWithChapters)
            }
            addSource(savedPosition) { savedPositionValue ->
                onSavedPositionChanged(savedPositionValue)
            }
        }
    }
    val chapterAdapter = MutableLiveData<ChapterAdapter>()

    private fun onAudiobookChanged(audiobookWithChapters: AudiobookWithChapters) {
        // Until a saved position resolves to a chapter, savedIndex keeps its previous value
        // instead of being cleared.
        val chapterToUse = audiobookWithChapters.chapterPositionFomSaved(savedPosition.value) ?: return
        savedIndex.value = audiobookWithChapters.indexOfChapter(chapterToUse.chapter)
    }

    private fun onSavedPositionChanged(savedPositionValue: SavedPosition) {
        // With no audiobook loaded yet this returns early; the audiobook source fills in the index
        // once it arrives.
        val chapterToUse = audiobook.value?.chapterPositionFomSaved(savedPosition.value) ?: return
        savedIndex.value = audiobook.value?.indexOfChapter(chapterToUse.chapter) ?: return
    }
}
