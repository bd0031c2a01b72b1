package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.databinding.FragmentSpeedBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.ui.viewmodel.SpeedViewModel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Speed dialog. Each chosen speed is stored under "speed_control", which playback reads when it
 * starts a chapter, and applied to the current playback.
 */
class SpeedFragment : DialogFragment(), KoinComponent {
    companion object {
        fun newInstance(): SpeedFragment {
            return SpeedFragment()
        }
    }

    private val playbackHelper: AudiobookPlaybackHelper by inject()

    private val viewModel: SpeedViewModel by viewModel()

    /** Where the opening screen takes each chosen speed; without one, the speed is applied here. */
    var onSpeedChanged: ((Float) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature has to be requested before the dialog's content is set, which happens
        // after onCreateView.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val binding = FragmentSpeedBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = activity
        // Dismisses without throwing even after the state has been saved.
        binding.dismissButton.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // 1.0 when no speed has been stored yet.
        viewModel.playbackSpeed.value = preferences.getFloat("speed_control", 1.0f)

        // The first value is the stored one; only later choices are written and applied.
        lifecycleScope.launch {
            // Runs in the fragment's scope, so it stops when the dialog fragment is destroyed.
            viewModel.playbackSpeed.drop(1).collect { speed ->
                preferences.edit().putFloat("speed_control", speed).apply()
                // invoke returns Unit when a callback is set, so setSpeed runs only when
                // onSpeedChanged is null.
                onSpeedChanged?.invoke(speed) ?: playbackHelper.setSpeed(speed)
            }
        }
    }
}
