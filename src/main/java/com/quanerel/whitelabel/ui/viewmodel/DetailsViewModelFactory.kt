/*
 * Builds a DetailsViewModel for one audiobook ID, which the default factory cannot pass.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class DetailsViewModelFactory(
        val application: Application,
        val audiobookID: String
) : ViewModelProvider.AndroidViewModelFactory(application) {
    /**
     * Ignores modelClass; the unchecked cast fails only where the caller uses another type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DetailsViewModel(application, audiobookID) as T
    }
}
