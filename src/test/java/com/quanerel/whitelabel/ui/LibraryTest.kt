/*
 * Checks the library list as LibraryFragment shows it: which books appear, in what order, after a
 * search, and on the downloaded tab. Sort order comes from the SortPreference shared preference
 * and search from fragment.search. Both can therefore be changed directly while the fragment
 * reacts to them, and every check polls titles() until the list matches. The second test drives
 * the same features through the toolbar instead: the sort menu item, the search view and the
 * settings button.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import androidx.preference.PreferenceManager
import com.google.android.material.tabs.TabLayout
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.model.ContentModel
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class])
class LibraryTest {
    companion object {
        init { ScreenTestSupport.server }
    }

    @After
    fun tearDown() = ScreenTestSupport.reset()

    /**
     * Reads the paging adapter's current snapshot rather than the laid-out rows, and keeps only
     * AudiobookWithChapters items. It therefore sees every loaded book, whether or not it is on
     * screen.
     */
    private fun LibraryFragment.titles() = adapter.snapshot().items
        .filterIsInstance<ContentModel.AudiobookWithChapters>().map { it.title }

    @Test
    fun libraryListsTheAccountsBooksSortedSearchedAndDownloaded() {
        val intent = ScreenTestSupport.signedInLaunch()
        assertEquals(LibraryActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(LibraryActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().single()

        // The three synced books must be loaded before the sort changes, so the wait below sees
        // the new order rather than the first load.
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles().size == 3 }

        // The preference holds the sort's display string from resources, not a separate key.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("SortPreference", activity.getString(R.string.sort_title)).apply()
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles() == listOf("A Map of Quiet Rivers", "Beneath the Salt Moon", "The Lantern Keeper") }

        fragment.search("Salt")
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles() == listOf("Beneath the Salt Moon") }
        // A new sort while searching reorders the results.
        fragment.search("e")
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles() == listOf("A Map of Quiet Rivers", "Beneath the Salt Moon", "The Lantern Keeper") }
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("SortPreference", activity.getString(R.string.sort_author)).apply()
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles() == listOf("Beneath the Salt Moon", "A Map of Quiet Rivers", "The Lantern Keeper") }
        // null clears the search before the tab changes.
        fragment.search(null)

        // Tab 1 lists downloaded books. Nothing is downloaded yet, so it is empty and shows
        // empty_list_downloaded.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles().isEmpty() }
        assertEquals(activity.getString(R.string.empty_list_downloaded), activity.findViewById<TextView>(R.id.emptyList).text.toString())
        // A download finished while the Downloaded tab is open shows up in it.
        AudioEngine.instance!!.downloadEngine.submit(DownloadRequest(contentId = "b101", licenseId = "lic-1001-b101", action = DownloadRequest.Action.START))
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles() == listOf("The Lantern Keeper") }
    }

    @Test
    fun toolbarButtonsShowTheirWordsAndSortSearchAndOpenSettings() {
        val activity = Robolectric.buildActivity(LibraryActivity::class.java, ScreenTestSupport.signedInLaunch()).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().single()
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles().size == 3 }
        assertEquals(activity.getString(R.string.menu_search), activity.findViewById<TextView>(R.id.search).text.toString())
        assertEquals(activity.getString(R.string.menu_settings), activity.findViewById<TextView>(R.id.settings).text.toString())

        // Sort opens SortDialogFragment; dismissing it keeps the rest of the test on the library.
        shadowOf(activity).clickMenuItem(R.id.sort)
        ScreenTestSupport.waitUntil { activity.supportFragmentManager.fragments.any { it is SortDialogFragment && it.isResumed } }
        activity.supportFragmentManager.fragments.filterIsInstance<SortDialogFragment>().single().dismiss()

        activity.findViewById<View>(R.id.search).performClick()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // Looked up after the click that expands the search item. setQuery with false only sets
        // the text, and the list still narrows.
        toolbar.allViews.filterIsInstance<SearchView>().single().setQuery("Salt", false)
        ScreenTestSupport.waitUntil(state = { fragment.titles() }) { fragment.titles() == listOf("Beneath the Salt Moon") }

        toolbar.menu.findItem(R.id.search).collapseActionView()
        activity.findViewById<View>(R.id.settings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // A details screen built straight from an intent with audiobook_id shows the same settings
        // label.
        val details = Robolectric.buildActivity(DetailsActivity::class.java,
            Intent(activity, DetailsActivity::class.java).putExtra("audiobook_id", "b101")).setup().get()
        assertEquals(activity.getString(R.string.menu_settings), details.findViewById<TextView>(R.id.settings).text.toString())
    }
}
