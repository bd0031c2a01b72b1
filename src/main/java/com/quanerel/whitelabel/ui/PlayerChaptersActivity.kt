/*
 * Hosts a PlayerChaptersFragment under a toolbar whose up button is a tinted down chevron, and
 * closes with a slide-down animation. The activity's intent extras are passed unchanged as the
 * fragment's arguments. On Android P and later, the fragment container is padded by the bottom
 * system inset.
 */
package com.quanerel.whitelabel.ui

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.ColorUtil
import com.google.android.material.appbar.MaterialToolbar

class PlayerChaptersActivity : WhiteLabelActivity(){

    /**
     * Created together with the activity, so every onCreate replaces the container's contents with
     * this fresh instance.
     */
    val playerChaptersFragment = PlayerChaptersFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No setContentView call is made here, so the toolbar and fragmentContainer are looked up
        // in whatever content view the activity already has.
        val toolbar: MaterialToolbar? = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The chevron is tinted with the toolbar text color and then replaces the default up arrow
        // enabled above; if it cannot be created, the default icon stays.
        val closeDrawable = VectorDrawableCompat.create(resources, R.drawable.downchevron_white, this.theme)

        if (closeDrawable != null) {
            closeDrawable.setTint(ColorUtil.colorForId(resources,theme,R.color.toolbarTextColor))
        }

        if (closeDrawable != null) {
            toolbar?.navigationIcon = closeDrawable
        }
        playerChaptersFragment.arguments = intent.extras

        supportFragmentManager.beginTransaction()
                .replace(com.myaudiobooklibrary.audiobooks.R.id.fragmentContainer, playerChaptersFragment).commit()

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Bottom padding follows the bottom system window inset so the fragment content ends
            // above the system bar; returning insets unchanged lets child views receive them too.
            findViewById<FrameLayout>(R.id.fragmentContainer).setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.systemWindowInsetBottom)
                insets
            }
        }
    }

    /**
     * Back and the toolbar up button both finish with the same slide-out-bottom animation and no
     * enter animation.
     */
    override fun onBackPressed(){
        finish()
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.anim.none, R.anim.slide_out_bottom)
                true
            }
            else -> false
        }
    }
}
