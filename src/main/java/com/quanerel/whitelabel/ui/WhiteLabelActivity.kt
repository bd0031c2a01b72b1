/*
 * A base activity that hosts fragments under a toolbar, sizes that toolbar for the status bar, and
 * reacts to app-wide events while it is in the foreground. onCreate inflates the binding, sets up
 * the toolbar and system UI flags, and registers an insets listener that resizes the toolbar.
 * onResume subscribes to the review and unauthorized buses, and onPause disposes both, so only a
 * resumed activity shows the review flow or the session-expired dialog. A four-finger touch
 * gesture is caught in dispatchTouchEvent and shares a logcat dump by e-mail.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.BuildConfig
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.ActivityFragmentHolderBinding
import com.quanerel.whitelabel.managers.busses.ReviewBus
import com.quanerel.whitelabel.managers.busses.UnauthorizedAPIBus
import com.google.android.play.core.review.ReviewManagerFactory
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.AudioEngineException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

open class WhiteLabelActivity : AppCompatActivity(), KoinComponent {

    /**
     * Assigned in onCreate; windowInsetsAvailable reads it, so the insets listener must be
     * registered only after this is set.
     */
    private lateinit var binding: ActivityFragmentHolderBinding

    lateinit var appToolbar: Toolbar

    private var mActivePointerId = 0
    private val databaseHelper: DatabaseHelper by inject()

    /**
     * Created in onResume and disposed in onPause; each resume replaces it with a fresh
     * subscription.
     */
    var reviewDisposable: Disposable? = null

    var unauthDisposable: Disposable? = null

    private fun isDarkModeOn(): Boolean {
        val currentNightMode = resources.configuration.uiMode and 48
        return currentNightMode == 32
    }

    // Lifting a finger from a four-finger touch sends a feedback e-mail with the log attached.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action and 255) {
            MotionEvent.ACTION_POINTER_UP -> {
                // pointerCount still includes the finger being lifted, so this fires when one of
                // four touching fingers goes up; returning true consumes the event so the views
                // below never see it.
                return if (event.pointerCount == 4) {
                    sendFeedback()
                    true
                } else {
                    super.dispatchTouchEvent(event)
                }
            }
            else -> return super.dispatchTouchEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(this.binding.root)
        this.appToolbar = this.binding.toolbar
        setSupportActionBar(this.appToolbar)
        // With a logo build the title is blanked so only the logo shows; otherwise the logo view
        // is removed from layout.
        if (BuildConfig.TOOLBAR_LOGO) {
            supportActionBar?.title = ""
        } else {
            this.binding.logoView.visibility = View.GONE
        }
        setVolumeControlStream(3)
        var flags = 1792
        if (Build.VERSION.SDK_INT >= 23) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (isDarkModeOn()) {
                // XOR clears the light-status-bar flag just added, so in dark mode the status bar
                // keeps its default icons.
                flags = flags xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        window.decorView.systemUiVisibility = flags
        // Each inset pass resizes the toolbar, and the insets are returned unchanged so child
        // views still receive them.
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            windowInsetsAvailable(insets)
            insets
        }
    }

    override fun onPause() {
        super.onPause()
        this.reviewDisposable?.dispose()
        this.unauthDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        this.reviewDisposable = ReviewBus.observable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { review ->
            if (review) {
                requestReview()
            }
        }
        // No observeOn is set here, so requestReAuth posts its dialog with runOnUiThread itself.
        this.unauthDisposable = UnauthorizedAPIBus.observable().subscribe { unauthorized ->
            if (unauthorized) {
                requestReAuth()
            }
        }
    }

    /**
     * Restarts by launching the same intent and finishing this instance, which allows the custom
     * fade instead of the default recreation.
     */
    override fun recreate() {
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    @Throws(AudioEngineException::class)
    fun requestReAuth() {
        AudioEngine.instance?.let { audioEngine ->
            audioEngine.playbackEngine?.stop()
        }
        // Stored authentication is removed before the dialog appears, so the session is gone even
        // if the user never taps OK.
        this.databaseHelper.deleteAuthentication()
        runOnUiThread {
            val dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.session_expired_message)
                    .setTitle(R.string.session_expired_title)
                    .setCancelable(false)
                    .setPositiveButton(R.string.okbutton) { dialog, which ->
                        val intent = Intent(this, LaunchActivity::class.java)
                        // Clearing the task makes the launch activity the only one left, so Back
                        // cannot return to screens from the expired session.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    private fun requestReview() {
        runOnUiThread {
            val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (request.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnSuccessListener { _ ->
                        val sp = PreferenceManager.getDefaultSharedPreferences(this)
                        // The preference is written only after the launched flow reports success.
                        sp.edit().putInt("app-reviewed", 8).apply()
                    }
                }
            }
        }
    }

    private fun sendFeedback() {
        val outputFile = File(filesDir.absolutePath + "/quanerel.log")
        // Deleting and recreating gives an empty file, so the dump holds no text from an earlier
        // feedback.
        outputFile.delete()
        outputFile.createNewFile()
        // waitFor blocks until the dump is written, so the file is complete before it is shared.
        Runtime.getRuntime().exec("logcat -d -f " + outputFile.absolutePath).waitFor()
        // This clears the log buffer after the dump finishes, so the next feedback holds only newer
        // entries.
        Runtime.getRuntime().exec("logcat -c")
        val fileUri = FileProvider.getUriForFile(this, "com.myaudiobooklibrary.audiobooks.fileprovider", outputFile)
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The mailto selector limits the chooser to e-mail apps, while the SEND intent still
        // carries the attachment and recipient.
        intent.selector = selectorIntent
        // If no app can handle the intent, nothing is started and the gesture does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Open so subclasses can change how insets are applied. The toolbar height is the action bar
     * size plus the stable top inset, and top padding of that inset keeps its content below the
     * status bar; e.g. a 168 px action bar with a 72 px inset gives a 240 px toolbar padded 72 px
     * at the top. If the theme does not resolve the attribute, the toolbar is left as it is.
     */
    internal open fun windowInsetsAvailable(insets: WindowInsets) {
        val tv = TypedValue()
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight + insets.stableInsetTop)
            binding.toolbar.setPadding(0, insets.stableInsetTop, 0, 0)
            binding.toolbar.layoutParams = layoutParams
        }
    }
}
