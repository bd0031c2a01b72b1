/*
 * Hosts the player screen for one audiobook by placing a Koin-injected PlayerFragment in the
 * container, with the launching intent's extras as its arguments. The `audiobook_id` extra is kept
 * in `audiobookID` and forwarded when the chapters screen is opened. A new intent to the running
 * activity replaces the fragment's arguments and refreshes it synchronously. On resume the cast
 * button is wired when Play services are present. The fragment container is padded by the window's
 * bottom inset.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.mediarouter.app.MediaRouteButton
import com.quanerel.whitelabel.R
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject
import timber.log.Timber

class ConsumptionActivity : WhiteLabelActivity() {
    /**
     * Resolved lazily from Koin the first time it is read, which happens in onCreate.
     */
    private val playerFragment by inject<PlayerFragment>()

    /**
     * Stays empty until onCreate reads the extra, and keeps the previous value when a later intent
     * has none.
     */
    var audiobookID = ""

    override fun finish() {
        print("FINISH")
        super.finish()
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the extras or the `audiobook_id` key are missing, onCreate returns right after
        // super. The up button is not enabled and no fragment is attached.
        audiobookID = intent.extras?.getString("audiobook_id", null) ?: return

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        playerFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(com.myaudiobooklibrary.audiobooks.R.id.fragmentContainer, playerFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Inflates nothing, but returning true keeps the options menu enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent without an ID keeps the current ID rather than clearing it.
        audiobookID = intent?.extras?.getString("audiobook_id", null) ?: audiobookID

        playerFragment.arguments = intent?.extras
        // Blocks the calling thread until the suspending updateUI finishes, so the refresh
        // completes before onNewIntent returns.
        runBlocking {
            playerFragment.updateUI()
        }
    }

    /**
     * Each handled branch picks an enter/exit animation pair; for example, home gives
     * slide_in_left/slide_out_right. Unhandled items go to super without an override.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val entryAnimation: Int
        val exitAnimation: Int
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                entryAnimation = R.anim.slide_in_left
                exitAnimation = R.anim.slide_out_right
            }
            R.id.chapters -> {
                val intent = Intent(this, PlayerChaptersActivity::class.java)
                intent.putExtra(PlayerChaptersFragment.AUDIOBOOK_ID_KEY, audiobookID)
                startActivity(intent)
                entryAnimation = R.anim.slide_in_bottom
                exitAnimation = R.anim.none
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Called after finish or startActivity so that it applies to the transition just
        // requested.
        overridePendingTransition(entryAnimation, exitAnimation)
        return true
    }

    override fun onResume() {
        super.onResume()

        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                Timber.d("Google APIs available!")
                // The layout may lack the cast button, so setup runs only when the view exists.
                if (findViewById<MediaRouteButton>(R.id.castButton) != null) {
                    CastButtonFactory.setUpMediaRouteButton(
                        applicationContext,
                        findViewById(R.id.castButton)
                    )
                    Timber.d("Cast button setup!")
                } else {
                    Timber.d("Cast button null!")
                }
            } else {
                Timber.d("Google APIs unavailable!")
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /**
     * Bottom padding equals the stable bottom inset (a 48 px inset gives 48 px of padding), which
     * keeps the player clear of the navigation bar.
     */
    override fun windowInsetsAvailable(insets: WindowInsets) {
        super.windowInsetsAvailable(insets)
        findViewById<FrameLayout>(R.id.fragmentContainer)
            .setPadding(0, 0, 0, insets.stableInsetBottom)
    }
}
