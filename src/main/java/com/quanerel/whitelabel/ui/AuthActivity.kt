/*
 * Hosts an AuthFragment in the fragment container, shows optional toast messages, and treats the
 * toolbar home button as back.
 */
package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.myaudiobooklibrary.audiobooks.R
import timber.log.Timber

class AuthActivity : WhiteLabelActivity() {
	
	val authFragment = AuthFragment()
	
	fun displayMessage(message: String?, duration: Int) {
		// A null message shows nothing.
		message?.let {
			Toast.makeText(this, message, duration).apply { show() }
		}
	}
	
	override fun onBackPressed() {
		super.onBackPressed()
		// After going back the up arrow is hidden, whatever is left on the back stack.
		supportActionBar?.setDisplayHomeAsUpEnabled(false)
	}
	
	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		Timber.d("Setting up toolbar!")
		// The fragment is added only on a fresh create; after recreation the restored one is kept.
		if (bundle == null) {
			supportFragmentManager.beginTransaction()
			  .add(R.id.fragmentContainer, authFragment)
			  .commit()
		}
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			Timber.d("Home selected!")
			// The item is still passed to super, and its result is returned.
			onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}
}
