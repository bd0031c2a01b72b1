/*
 * Shows a dialog of radio buttons for choosing a sort order and stores the choice in the default
 * shared preferences under the key "SortPreference". When the view is created, the stored string
 * is matched against the sort string resources to check the matching button. If nothing is stored,
 * the sort_use string is used instead. Only after that is the group's change listener attached,
 * and from then on each selection is mapped back to its string and written at once. The dismiss
 * button only closes the dialog.
 */
package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.quanerel.whitelabel.R
import com.google.android.material.button.MaterialButton
import androidx.preference.PreferenceManager

/**
 * Holds no fields of its own. All state lives in shared preferences and the radio buttons, so a
 * recreated dialog rebuilds its selection from the stored value.
 */
class SortDialogFragment : DialogFragment() {

    companion object {
        /**
         * Sets no arguments bundle, so the dialog needs nothing passed in to be created or
         * recreated.
         */
        fun newInstance(): SortDialogFragment {
            return SortDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called before the inflated layout is returned, since a window feature must be requested
        // before the dialog's content is set. The safe calls skip this when there is no dialog or
        // window.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.sort_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sorting by expiration date is only shown for one partner configuration
        if ("sampleAppPartnerAuth" == "examplepartner") {
            requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).visibility = View.VISIBLE
        }
        // Falls back to the sort_use string when the key is absent, so a first run shows sort by
        // use as selected.
        val sortString = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("SortPreference", getString(R.string.sort_use))
        // A stored string that matches none of these resource strings leaves every button at its
        // layout default, since there is no else branch. Each branch sets all seven buttons so
        // that only one ends up checked. For example, a stored sort_genre value checks sortByGenre
        // and clears the other six.
        when {
            sortString == getString(R.string.sort_use) -> {
                requireView().findViewById<RadioButton>(R.id.sortByUse).isChecked = true
                requireView().findViewById<RadioButton>(R.id.sortByTitle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByGenre).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortBySeries).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByAuthor).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByDateAdded).isChecked = false
            }
            sortString == getString(R.string.sort_title) -> {
                requireView().findViewById<RadioButton>(R.id.sortByUse).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByTitle).isChecked = true
                requireView().findViewById<RadioButton>(R.id.sortByGenre).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortBySeries).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByAuthor).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByDateAdded).isChecked = false
            }
            sortString == getString(R.string.sort_genre) -> {
                requireView().findViewById<RadioButton>(R.id.sortByUse).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByTitle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByGenre).isChecked = true
                requireView().findViewById<RadioButton>(R.id.sortBySeries).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByAuthor).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByDateAdded).isChecked = false
            }
            sortString == getString(R.string.sort_series) -> {
                requireView().findViewById<RadioButton>(R.id.sortByUse).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByTitle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByGenre).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortBySeries).isChecked = true
                requireView().findViewById<RadioButton>(R.id.sortByAuthor).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByDateAdded).isChecked = false
            }
            sortString == getString(R.string.sort_author) -> {
                requireView().findViewById<RadioButton>(R.id.sortByUse).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByTitle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByGenre).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortBySeries).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByAuthor).isChecked = true
                requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByDateAdded).isChecked = false
            }
            sortString == getString(R.string.sort_expiration) -> {
                requireView().findViewById<RadioButton>(R.id.sortByUse).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByTitle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByGenre).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortBySeries).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByAuthor).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).isChecked = true
                requireView().findViewById<RadioButton>(R.id.sortByDateAdded).isChecked = false
            }
            sortString == getString(R.string.sort_added) -> {
                requireView().findViewById<RadioButton>(R.id.sortByUse).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByTitle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByGenre).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortBySeries).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByAuthor).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByExpirationDate).isChecked = false
                requireView().findViewById<RadioButton>(R.id.sortByDateAdded).isChecked = true
            }
        }
        // Attached only after the initial state is set, so checking the stored button above does
        // not write the same value back to preferences.
        requireView().findViewById<RadioGroup>(R.id.sortGroup).setOnCheckedChangeListener { _, checkedId ->
            val sortType: String = when(checkedId) {
                // Mirrors the branches above in reverse. sortByUse falls to else and stores the
                // sort_use string, as does any unlisted id, including -1 when the group is
                // cleared.
                R.id.sortByTitle -> getString(R.string.sort_title)
                R.id.sortByGenre -> getString(R.string.sort_genre)
                R.id.sortBySeries -> getString(R.string.sort_series)
                R.id.sortByAuthor -> getString(R.string.sort_author)
                R.id.sortByExpirationDate -> getString(R.string.sort_expiration)
                R.id.sortByDateAdded -> getString(R.string.sort_added)
                else -> getString(R.string.sort_use)
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. The choice is therefore saved without any confirm step, even if the
            // dialog is closed some other way than with the dismiss button.
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putString("SortPreference", sortType).apply()
        }
        // Only closes the dialog, because each selection was already stored as it was made.
        requireView().findViewById<MaterialButton>(R.id.dismissButton).setOnClickListener {
            dismiss()
        }
    }
}
