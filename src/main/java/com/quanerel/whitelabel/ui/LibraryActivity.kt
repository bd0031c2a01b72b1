/*
 * Hosts the injected library fragment under the mini-player base and builds the toolbar menu that
 * drives it. Typed search text goes straight to the fragment, and sort calls the fragment's view
 * model. The menu also tints its icons and sets up a Cast button when Play services is present.
 * Settings is opened for a result, and a dark-mode change reported back recreates the activity so
 * the new theme applies.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.mediarouter.app.MediaRouteButton
import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.ColorUtil
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.koin.core.component.inject
import timber.log.Timber

open class LibraryActivity : MiniPlayerActivity() {

    private val libraryFragment: LibraryFragment by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the logo flag on, the title text is hidden.
        if (BuildConfig.TOOLBAR_LOGO) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // replace swaps out whatever the container holds, including a fragment restored after
        // recreate(), so only one library fragment sits there.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, libraryFragment)
            .commit()
    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)

        val sortItem = menu?.findItem(R.id.sort)
        // A menu item with its own action view does not route clicks to onOptionsItemSelected, so
        // the click is forwarded by hand to reach the sort branch.
        sortItem?.let { item ->
            item.actionView?.setOnClickListener {
                onOptionsItemSelected(item)
            }
        }

        val settingsItem = menu?.findItem(R.id.settings)
        settingsItem?.icon?.let {
            DrawableCompat.setTint(it, ColorUtil.colorForId(resources, theme, R.color.toolbarTextColor))
        }

        val searchItem = menu?.findItem(R.id.search)
        if (searchItem != null) {
            searchItem.icon?.let { DrawableCompat.setTint(it, ColorUtil.colorForId(resources, theme, R.color.toolbarTextColor)) }
            val searchView = searchItem.actionView as? SearchView

            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on each text change.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    Timber.d("Query Text Changed! $newText")
                    // An emptied box is passed as null instead of an empty string; any other text,
                    // whitespace included, is passed as typed.
                    if (newText == "") {
                        libraryFragment.search(null)
                    } else {
                        libraryFragment.search(newText)
                    }
                    return true
                }
            })
        }

        // Wrapping the Play services check and the cast of the action view means a
        // RuntimeException, such as a ClassCastException from a non-MediaRouteButton view, is only
        // logged and the menu still shows.
        try {
            val googlePlayAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

            if (googlePlayAvailable) {
                // The let block ends in a Timber call returning Unit, so the elvis warning fires
                // only when findItem returns null.
                menu?.findItem(R.id.media_route_menu_item)?.let { menuItem ->
                    val mediaRouteButton = menuItem.actionView as MediaRouteButton
                    CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaRouteButton)
                    Timber.d("Cast button set up!")
                } ?: Timber.w("Menu item is null!")
            } else {
                Timber.w("Google play not available!")
            }
        } catch (e: RuntimeException) {
            Timber.e(e, "Exception setting up Google Cast!")
        }

        // Returning true makes the menu display.
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.settings -> {
                startActivityForResult(Intent(this, SettingsActivity::class.java), SettingsActivity.darkChangedRequest)
                // Slide animations apply to the transition into settings.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                true
            }

            // The same sort dialog as the list's sort button.
            R.id.sort -> {
                libraryFragment.viewModel.onSort()
                true
            }

            // The cast button handles its own clicks; the item is consumed here so it never
            // reaches the default handler.
            R.id.media_route_menu_item -> {
                true
            }

            else -> {
                Timber.d("${item.title} clicked")
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the settings request coming back with the dark-changed result rebuilds the
        // activity; any other result is ignored.
        if (requestCode == SettingsActivity.darkChangedRequest && resultCode == SettingsActivity.darkChangedResult) {
            recreate()
        }
    }
}
