package com.quanerel.whitelabel.model

/**
 * A listening position within a book: part and chapter numbers, the offset in milliseconds into
 * that chapter, and when it was recorded, in epoch seconds. SavedPositionManager stores it as the
 * JSON keys "part", "chapter", "offset" and "recorded_at".
 */
data class SavedPosition(
    val part: Long,
    val chapter: Long,
    val offset: Long,
    val recordedAt: Long
)
