package com.quanerel.whitelabel.model

/**
 * A sleep-timer request (update = false) or a tick of the running timer (update = true).
 * A null currentSelection cancels the timer.
 */
data class SleepEvent(
    val timeRemaining: Long,
    val currentSelection: SleepTimerState?,
    val update: Boolean = false
)
