/*
 * Hosts DetailsFragment with the intent's extras and adds a toolbar menu with a tinted settings
 * icon and an optional cast item. Settings is opened for a result. When it reports a dark-mode
 * change, this activity passes that result code to its own caller and restarts itself with the
 * same intent, so that the new theme applies.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.graphics.drawable.DrawableCompat
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.ColorUtil
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class DetailsActivity : MiniPlayerActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var detailsFragment: DetailsFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must match, so any other return from settings
        // is ignored.
        if (requestCode == SettingsActivity.darkChangedRequest && resultCode == SettingsActivity.darkChangedResult) {
            setResult(SettingsActivity.darkChangedResult)
            // Relaunches with the original intent, so the new instance gets the same extras;
            // finish then removes the old one.
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            finish()
        }
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        detailsFragment = DetailsFragment()
        detailsFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(com.myaudiobooklibrary.audiobooks.R.id.fragmentContainer, detailsFragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.settings_only, menu)
        // If the settings item or its icon is missing, the icon is not tinted.
        val drawable = menu?.findItem(R.id.settings)?.icon
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ColorUtil.colorForId(resources, theme, R.color.toolbarTextColor))
        }

        try {
            // The cast item is wired only when Play services report SUCCESS and the inflated menu
            // contains the item; a RuntimeException is printed and the menu is still shown.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS &&
                menu?.findItem(R.id.media_route_menu_item) != null) {
                CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val entryAnimation: Int
        val exitAnimation: Int
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                entryAnimation = R.anim.slide_in_left
                exitAnimation = R.anim.slide_out_right
            }
            R.id.settings -> {
                // The request code lets onActivityResult recognise the return from settings.
                startActivityForResult(Intent(this, SettingsActivity::class.java), SettingsActivity.darkChangedRequest)
                entryAnimation = R.anim.slide_in_right
                exitAnimation = R.anim.slide_out_left
            }
            else -> return super.onOptionsItemSelected(item)
        }

        overridePendingTransition(entryAnimation, exitAnimation)
        return true
    }
}
