package com.quanerel.whitelabel.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

/**
 * Adapters the data-binding classes call (as BindingAdaptersKt) to set view state from view models.
 */

/**
 * Loads a cover from its URL; with no URL the image is left as it is.
 */
fun loadCover(view: ImageView, url: String?) {
    // Null and empty URLs both return early, so the view keeps whatever image it already shows.
    if (url.isNullOrEmpty()) {
        return
    }
    Picasso.with(view.context).load(url).into(view)
}

/**
 * Shows a drawable resource; with no id the image is left as it is.
 */
fun loadCover(view: ImageView, @DrawableRes resource: Int?) {
    resource?.let { view.setImageResource(it) }
}

fun addTabSelectedListener(tabs: TabLayout, listener: TabLayout.OnTabSelectedListener?) {
    // Each call adds one more listener to the tabs; a null listener adds nothing.
    listener?.let { tabs.addOnTabSelectedListener(it) }
}

fun setRefreshListener(layout: SwipeRefreshLayout, listener: SwipeRefreshLayout.OnRefreshListener?) {
    // Unlike the tab adapter, a null listener is passed through, which clears the refresh
    // listener.
    layout.setOnRefreshListener(listener)
}

fun setRefreshing(layout: SwipeRefreshLayout, refreshing: Boolean) {
    layout.isRefreshing = refreshing
}

/**
 * Pads the view's bottom by the system window inset (the navigation bar), keeping the other sides.
 */
fun applySystemWindowBottomInset(view: View, apply: Boolean) {
    // With apply false no insets listener is set, and the padding stays as laid out.
    if (!apply) {
        return
    }
    // Only the bottom padding follows the inset. The same insets are returned, so they still reach
    // the rest of the hierarchy.
    view.setOnApplyWindowInsetsListener { v, insets ->
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.systemWindowInsetBottom)
        insets
    }
}

/**
 * Sets the text from a string resource id.
 */
fun iDToString(view: TextView, @StringRes id: Int) {
    view.setText(id)
}
