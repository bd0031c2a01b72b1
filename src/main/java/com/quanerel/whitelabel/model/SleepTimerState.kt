package com.quanerel.whitelabel.model

/**
 * The sleep-timer choices offered by the sleep dialog.
 */
enum class SleepTimerState {
    /**
     * Reordering these changes their ordinals and the order values() returns.
     */
    five, fifteen, thirty, fortyFive, sixty, endOfChapter
}
