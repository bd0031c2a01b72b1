package com.quanerel.whitelabel.ui

import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.f_2
import androidx.appcompat.widget.Toolbar

abstract class AppCompatPreferenceActivity : PreferenceActivity() {

  /**
   * The delegate is created on first use, which onCreate forces before the framework's own
   * creation runs.
   */
  private val delegate: f_2 by lazy { f_2.i(this, null) }

  val supportActionBar: androidx.appcompat.app.a_2?
    get() = delegate.p()

  /**
   * Content view calls go through the delegate so the support action bar and its decor wrap the
   * content.
   */
  override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
    delegate.d(view, params)
  }

  override fun getMenuInflater(): MenuInflater = delegate.o()

  override fun invalidateOptionsMenu() {
    delegate.r()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    delegate.s(newConfig)
  }

  override fun onCreate(bundle: Bundle?) {
    // Delegate setup and its onCreate must precede super.onCreate so the delegate is installed
    // before the activity builds its window.
    delegate.q()
    delegate.t(bundle)
    super.onCreate(bundle)
  }

  override fun onDestroy() {
    // The platform teardown runs first; the delegate is released afterwards.
    super.onDestroy()
    delegate.u()
  }

  override fun onPostCreate(bundle: Bundle?) {
    super.onPostCreate(bundle)
    delegate.v(bundle)
  }

  override fun onPostResume() {
    super.onPostResume()
    delegate.w()
  }

  override fun onStop() {
    super.onStop()
    delegate.z()
  }

  override fun onTitleChanged(title: CharSequence, color: Int) {
    super.onTitleChanged(title, color)
    delegate.J(title)
  }

  override fun setContentView(layoutResID: Int) {
    delegate.D(layoutResID)
  }

  override fun setContentView(view: View) {
    delegate.E(view)
  }

  override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
    delegate.F(view, params)
  }

  fun setSupportActionBar(toolbar: Toolbar?) {
    delegate.H(toolbar)

  }
}
