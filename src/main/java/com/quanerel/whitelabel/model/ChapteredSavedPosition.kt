/*
 * Pairs a chapter with a Long offset, compared by both fields.
 */
package com.quanerel.whitelabel.model

data class ChapteredSavedPosition(val chapter: AudiobookChapter, val offset: Long)
