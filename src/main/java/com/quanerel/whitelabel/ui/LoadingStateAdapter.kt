/*
 * Supplies the header or footer row for a paged list, showing one row for the current LoadState: a
 * progress bar while loading and the failure's message after a load error. Paging calls
 * onCreateViewHolder to inflate the row and onBindViewHolder each time the load state changes.
 */
package com.quanerel.whitelabel.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.LoadingViewHolderBinding
import com.quanerel.whitelabel.ui.adapters.LibraryAdapter

class LoadingStateAdapter(private val adapter: LibraryAdapter) : LoadStateAdapter<LoadingStateAdapter.StateItemViewHolder>() {
    override fun onBindViewHolder(holder: StateItemViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): StateItemViewHolder {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
        return StateItemViewHolder(LoadingViewHolderBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.loading_view_holder, parent, false)
        ))
    }

    class StateItemViewHolder(
        private val binding: LoadingViewHolderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(loadState: LoadState) {
            binding.progressBar.isVisible = loadState is LoadState.Loading
            // The text shows only for an Error whose throwable has a non-blank message:
            // Error(IOException("timeout")) hides the bar and shows "timeout", while an Error with
            // a null message or a NotLoading state hides both views.
            binding.errorMsg.isVisible = !(loadState as? LoadState.Error)?.error?.message.isNullOrBlank()
            binding.errorMsg.text = (loadState as? LoadState.Error)?.error?.message
        }
    }
}
