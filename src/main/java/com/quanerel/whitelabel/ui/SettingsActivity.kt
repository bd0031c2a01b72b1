package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.quanerel.whitelabel.R
import org.koin.core.component.inject

/**
 * Hosts the settings and the pages opened from them. A dark mode change restarts this screen;
 * the caller then gets darkChangedResult so it restarts too.
 */
class SettingsActivity : WhiteLabelActivity() {
    companion object {
        const val darkChangedRequest = 4201
        const val darkChangedResult = 4202
        private const val DARK_CHANGED_KEY = "dark_changed"
    }

    private val settingsFragment by inject<SettingsFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The extra stays in the intent, so every later recreation of this screen sets the result
        // again.
        if (intent.getBooleanExtra(DARK_CHANGED_KEY, false)) {
            setResult(darkChangedResult)
        }
        loadFragment(settingsFragment, false, "settings")
    }

    fun loadFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(com.myaudiobooklibrary.audiobooks.R.id.fragmentContainer, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /**
     * The restart started by a night mode change forwards its result to this screen's caller.
     */
    override fun recreate() {
        // Tells the new instance to report darkChangedResult.
        intent.putExtra(DARK_CHANGED_KEY, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        super.recreate()
    }

    override fun onBackPressed() {
        // Inner pages are popped first; only leaving the settings screen itself uses the slide-out
        // animation.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up behaves exactly like Back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
