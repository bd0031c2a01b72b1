package com.quanerel.whitelabel.ui.viewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Backs the speed dialog: the buttons step the speed by a quarter between half and triple speed.
 */
class SpeedViewModel : ViewModel() {

    val playbackSpeed = MutableStateFlow(1.0f)

    fun onSpeedDown(view: View) {
        // Example: 0.75 steps to 0.5 and then stays there. Quarter steps are exact in Float, so
        // the limits are reached exactly.
        playbackSpeed.value = (playbackSpeed.value - 0.25f).coerceAtLeast(0.5f)
    }

    fun onSpeedUp(view: View) {
        playbackSpeed.value = (playbackSpeed.value + 0.25f).coerceAtMost(3.0f)
    }
}
