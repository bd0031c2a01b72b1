package com.quanerel.whitelabel.util

import android.content.Context
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.model.AudiobookChapter

/**
 * The chapter's own name where the content gives one, else "Chapter n".
 */
fun AudiobookChapter.displayName(context: Context): String =
    chapterName ?: context.getString(R.string.chapter_number, chapterNumber)
