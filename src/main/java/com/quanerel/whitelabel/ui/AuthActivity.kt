package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.myaudiobooklibrary.audiobooks.R

class AuthActivity : WhiteLabelActivity() {
	
	val authFragment = AuthFragment()
	
	fun displayMessage(message: String?, duration: Int) {
		message?.let {
			Toast.makeText(this, message, duration).apply { show() }
		}
	}
	
	override fun onBackPressed() {
		super.onBackPressed()
		// After going back, the up arrow is switched off on the action bar, if there is one.
		supportActionBar?.s(false)
	}
	
	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		timber.log.a_2.a("Setting up toolbar!")
		// The fragment is added on every create, including after recreation from a saved bundle.
		supportFragmentManager.m()
		  .n(R.id.fragmentContainer, authFragment)
		  .g()
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			timber.log.a_2.a("Home selected!")
			// Home behaves like Back, then the event still falls through to the superclass.
			onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}
}
