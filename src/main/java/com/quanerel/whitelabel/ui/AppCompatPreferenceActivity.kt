/*
 * Gives a framework PreferenceActivity the AppCompat action bar, toolbar, menu inflater and
 * content views by routing them through one AppCompatDelegate. The delegate is created lazily on
 * first use and is passed each lifecycle callback the activity receives, so subclasses can use
 * supportActionBar and setSupportActionBar as in an AppCompat activity.
 */
package com.quanerel.whitelabel.ui

import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

abstract class AppCompatPreferenceActivity : PreferenceActivity() {

  private val delegate: AppCompatDelegate by lazy { AppCompatDelegate.create(this, null) }

  val supportActionBar: androidx.appcompat.app.ActionBar?
    get() = delegate.supportActionBar

  override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
    delegate.addContentView(view, params)
  }

  override fun getMenuInflater(): MenuInflater = delegate.menuInflater

  override fun invalidateOptionsMenu() {
    delegate.invalidateOptionsMenu()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    delegate.onConfigurationChanged(newConfig)
  }

  override fun onCreate(bundle: Bundle?) {
    // The view factory is installed and the delegate created before the framework onCreate runs,
    // so the delegate is ready before any view is inflated.
    delegate.installViewFactory()
    delegate.onCreate(bundle)
    super.onCreate(bundle)
  }

  override fun onDestroy() {
    super.onDestroy()
    delegate.onDestroy()
  }

  override fun onPostCreate(bundle: Bundle?) {
    super.onPostCreate(bundle)
    delegate.onPostCreate(bundle)
  }

  override fun onPostResume() {
    super.onPostResume()
    delegate.onPostResume()
  }

  override fun onStop() {
    super.onStop()
    delegate.onStop()
  }

  override fun onTitleChanged(title: CharSequence, color: Int) {
    super.onTitleChanged(title, color)
    // Keeps the AppCompat action bar title in step with the framework title.
    delegate.setTitle(title)
  }

  /**
   * Content goes through the delegate so that it is placed inside the AppCompat decor rather than
   * the framework's.
   */
  override fun setContentView(layoutResID: Int) {
    delegate.setContentView(layoutResID)
  }

  override fun setContentView(view: View) {
    delegate.setContentView(view)
  }

  override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
    delegate.setContentView(view, params)
  }

  fun setSupportActionBar(toolbar: Toolbar?) {
    delegate.setSupportActionBar(toolbar)

  }
}
