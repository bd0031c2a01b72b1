/*
 * Shows a three-option dark-mode dialog that reflects the string stored in default
 * SharedPreferences under the `dark_mode_title` key. Choosing an option writes the matching string
 * back and applies the corresponding AppCompat night mode at once. The same preference strings
 * drive both the initial radio state and the mode mapping.
 */
package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import com.quanerel.whitelabel.R
import timber.log.Timber

class DarkModeDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before the dialog's content view is set, which is why it sits here and not in
        // onViewCreated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dark_mode_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ps = PreferenceManager.getDefaultSharedPreferences(context)
        // With nothing stored, this falls back to the `sort_use` string.
        val currentDarkMode = ps.getString(getString(R.string.dark_mode_title), getString(R.string.sort_use))

        // Only the system, off and on strings are matched; any other stored value leaves all three
        // buttons unchecked.
        when  {
            currentDarkMode == getString(R.string.dark_mode_system) -> {
                requireView().findViewById<RadioButton>(R.id.defaultMode).isChecked = true
                requireView().findViewById<RadioButton>(R.id.offMode).isChecked = false
                requireView().findViewById<RadioButton>(R.id.onMode).isChecked = false
            }
            currentDarkMode == getString(R.string.dark_mode_off) -> {
                requireView().findViewById<RadioButton>(R.id.defaultMode).isChecked = false
                requireView().findViewById<RadioButton>(R.id.offMode).isChecked = true
                requireView().findViewById<RadioButton>(R.id.onMode).isChecked = false
            }
            currentDarkMode == getString(R.string.dark_mode_on) -> {
                requireView().findViewById<RadioButton>(R.id.defaultMode).isChecked = false
                requireView().findViewById<RadioButton>(R.id.offMode).isChecked = false
                requireView().findViewById<RadioButton>(R.id.onMode).isChecked = true
            }
        }

        // Attached after the initial check state is set, so restoring the saved choice does not
        // trigger a write.
        requireView().findViewById<RadioGroup>(R.id.darkModeGroup).setOnCheckedChangeListener { _, checkedId ->
            val ps = PreferenceManager.getDefaultSharedPreferences(context)
            // Maps the checked button to its preference string; an unknown id is treated as the
            // default option.
            val mode = when (checkedId) {
                com.myaudiobooklibrary.audiobooks.R.id.defaultMode -> getString(R.string.dark_mode_default)
                com.myaudiobooklibrary.audiobooks.R.id.offMode -> getString(R.string.dark_mode_off)
                com.myaudiobooklibrary.audiobooks.R.id.onMode -> getString(R.string.dark_mode_on)
                else -> getString(R.string.dark_mode_default)
            }

            // apply() persists asynchronously, and the new mode is set below without waiting for
            // the write.
            ps.edit()
                .putString(getString(R.string.dark_mode_title), mode)
                .apply()

            Timber.tag("DarkMode").d("Setting new mode to $mode")

            // A stored value of off gives MODE_NIGHT_NO, on gives MODE_NIGHT_YES, system or
            // battery give their own modes, and anything else follows the system.
            val newMode = if (mode == resources.getString(R.string.dark_mode_off)) {
                AppCompatDelegate.MODE_NIGHT_NO
            } else if (mode == resources.getString(R.string.dark_mode_on)) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else if (mode == resources.getString(R.string.dark_mode_system)) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            } else if (mode == resources.getString(R.string.dark_mode_battery)) {
                AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            } else {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }

            // Sets the process-wide default; AppCompat recreates running activities so that they
            // pick up the new mode.
            AppCompatDelegate.setDefaultNightMode(newMode)
        }
    }

    companion object {

        /**
         * Builds the dialog with no arguments; its state comes only from preferences.
         */
        fun newInstance() = DarkModeDialogFragment()
    }
}
