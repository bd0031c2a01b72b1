/*
 * Shows a dialog of sleep-timer choices bound to SleepTimerViewModel, turns a pressed choice into
 * a SleepEvent, posts it on SleepTimerBus, and closes. onViewCreated reads any running timer state
 * from AudiobookPlaybackHelper, then registers observers for timer and cancel presses. Last, it
 * writes that state into selectedTime so the layout can mark the active choice. When a timer is
 * already running, the first press value is ignored, so opening the dialog does not send a new
 * event.
 */
package com.quanerel.whitelabel.ui

import android.os.AsyncTask
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.FragmentSleepDialogBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.busses.SleepTimerBus
import com.quanerel.whitelabel.model.SleepEvent
import com.quanerel.whitelabel.model.SleepTimerState
import com.quanerel.whitelabel.ui.viewmodel.SleepTimerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SleepTimerDialogFragment : DialogFragment(), KoinComponent {
    companion object {
        fun newInstance(): SleepTimerDialogFragment {
            return SleepTimerDialogFragment()
        }
    }

    private val playbackHelper: AudiobookPlaybackHelper by inject()

    private val viewModel: SleepTimerViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature only works before the window's content is added, which is why it runs
        // here before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setTitle(getString(R.string.set_sleep_timer))

        val binding = FragmentSleepDialogBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // The binding's LiveData follows the activity's lifecycle, not the fragment view's.
        binding.lifecycleOwner = activity
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentSleepEvent = playbackHelper.currentSleepTimerState()
        // This flag lives for one view creation and is set only once, so at most one emission is
        // skipped.
        var firstObservation: Int? = null

        viewModel.sleepTimerPresses.observe(this) { v ->
            // With a timer already running, the first value only reflects the current selection
            if (firstObservation == null && currentSleepEvent != null) {
                firstObservation = v
                return@observe
            }
            // The event is built and sent on a background executor, so the observer returns at
            // once.
            AsyncTask.execute {
                val sleepEvent: SleepEvent? = when (v) {
                    R.id.sleep5 -> {
                        SleepEvent(timeRemaining = 5 * DateUtils.MINUTE_IN_MILLIS, currentSelection = SleepTimerState.five)
                    }
                    R.id.sleep15 -> {
                        SleepEvent(timeRemaining = 15 * DateUtils.MINUTE_IN_MILLIS, currentSelection = SleepTimerState.fifteen)
                    }
                    R.id.sleep30 -> {
                        SleepEvent(timeRemaining = 30 * DateUtils.MINUTE_IN_MILLIS, currentSelection = SleepTimerState.thirty)
                    }
                    R.id.sleep45 -> {
                        SleepEvent(timeRemaining = 45 * DateUtils.MINUTE_IN_MILLIS, currentSelection = SleepTimerState.fortyFive)
                    }
                    R.id.sleep60 -> {
                        SleepEvent(timeRemaining = 60 * DateUtils.MINUTE_IN_MILLIS, currentSelection = SleepTimerState.sixty)
                    }
                    R.id.sleepEnd -> {
                        // The remaining time is what is left of the current item. For example, a
                        // duration of 600000 and a position of 240000 give 360000 ms.
                        val remainingMs = playbackHelper.currentDuration() - playbackHelper.currentPosition()
                        SleepEvent(timeRemaining = remainingMs, currentSelection = SleepTimerState.endOfChapter)
                    }

                    else -> null
                }
                if (sleepEvent != null) {
                    SleepTimerBus.send(sleepEvent)
                } else {
                    // An unknown id sends nothing and leaves the dialog open.
                    return@execute
                }
                dismissAllowingStateLoss()
            }
        }

        // Null values are ignored. Any non-null value closes the dialog without sending an event.
        viewModel.cancelButtonPresses.observe(this) { v ->
            if (v != null) {
                dismissAllowingStateLoss()
            }
        }

        // Maps the running state to indices 1 to 6 in the order of the choices, or -1 when no
        // timer is running. This runs after both observers are registered.
        when (currentSleepEvent) {
            SleepTimerState.five -> viewModel.selectedTime.value = 1
            SleepTimerState.fifteen -> viewModel.selectedTime.value = 2
            SleepTimerState.thirty -> viewModel.selectedTime.value = 3
            SleepTimerState.fortyFive -> viewModel.selectedTime.value = 4
            SleepTimerState.sixty -> viewModel.selectedTime.value = 5
            SleepTimerState.endOfChapter -> viewModel.selectedTime.value = 6
            else -> viewModel.selectedTime.value = -1
        }
    }
}
