/*
 * Binds the settings screen to SettingsViewModel and turns each button-press LiveData into one
 * action: logging out, showing a dialog, or opening a screen, web page or email app. A press is
 * any non-null value, and each observer first sets its LiveData back to null so that the same
 * stored value cannot trigger the action again. The logout observer is registered from
 * onCreateView inside a coroutine that repeats on every RESUMED state, while the other observers
 * are registered in onResume. All observers are scoped to viewLifecycleOwner, so they are only
 * attached once onCreateView has returned a view.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.FragmentSettingsBinding
import com.quanerel.whitelabel.ui.viewmodel.AuthViewModel
import com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

@Suppress("LateinitUsage")
class SettingsFragment : WhiteLabelFragment(), KoinComponent {

    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSettingsBinding
    private val databaseHelper: DatabaseHelper by inject()

    val viewModel: SettingsViewModel by viewModel()
    val authViewModel: AuthViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // Exposes the view model to the layout's data-binding expressions; the press LiveData
        // observed below live on this same instance.
        binding.model = viewModel

        // The binding follows the host activity's lifecycle rather than the fragment view's, so
        // LiveData-backed expressions update while the activity is started.
        binding.lifecycleOwner = activity
        lifecycleScope.launch {
            // The block runs each time the fragment reaches RESUMED and is cancelled when it drops
            // below that state.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.logoutButtonPresses.observe(viewLifecycleOwner) { logoutPressed ->
                    if (null != logoutPressed) {
                        // Cleared before acting, so a value left in the LiveData is not delivered
                        // to the observer again.
                        viewModel.logoutButtonPresses.value = null
                        Timber.d("Logout pressed!!")

                        // Logout runs before the navigation below, so LaunchActivity starts only
                        // after the call returns.
                        authViewModel.logout()

                        val intent = Intent(activity, LaunchActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK removes every activity in the task
                        // before LaunchActivity starts, so Back cannot return to settings after
                        // logout.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This handler sets resetButtonPresses back to null, so a stored value is not delivered
        // again when it is re-observed, and the dialog shows once per press.
        viewModel.resetButtonPresses.observe(viewLifecycleOwner) { resetPressed ->
            if (null != resetPressed) {
                viewModel.resetButtonPresses.value = null
                // With no host activity the safe call skips this, and no dialog is shown.
                activity?.runOnUiThread { showResetPasswordDialog() }
            }
        }
        viewModel.privacyButtonPresses.observe(viewLifecycleOwner) { privacyPressed ->
            if (null != privacyPressed) {
                viewModel.privacyButtonPresses.value = null
                Timber.d("Privacy clicked!!!!!")
                startActivity(Intent(activity, GDPRConsentActivity::class.java))
            }
        }
        viewModel.darkModeButtonPresses.observe(viewLifecycleOwner) { darkModePressed ->
            if (null != darkModePressed) {
                viewModel.darkModeButtonPresses.value = null
                Timber.d("Dark Mode clicked!!!!!")
                DarkModeDialogFragment.newInstance()
                    .also { it.show(activity?.supportFragmentManager ?: return@also, DarkModeDialogFragment.toString()) }
            }
        }
        viewModel.eulaButtonPresses.observe(viewLifecycleOwner) { eulaPressed ->
            if (eulaPressed != null) {
                viewModel.eulaButtonPresses.value = null
                (activity as SettingsActivity?)?.apply {
                    Timber.d("EULA: https://listening.example/terms-and-conditions")
                    loadFragment(
                        if ("https://listening.example/terms-and-conditions" == "") {
                            WebFragment.newInstance("file:///android_asset/eula.html")
                        } else {
                            WebFragment.newInstance("https://listening.example/terms-and-conditions")
                        },
                        true,
                        "eula"
                    )
                }
            }
        }
        viewModel.feedbackButtonPresses.observe(viewLifecycleOwner) { feedbackPresses ->
            if (feedbackPresses != null) {
                viewModel.feedbackButtonPresses.value = null
                activity?.apply {
                    // This SENDTO intent with a bare mailto: URI becomes the selector below, so
                    // only email apps resolve the SEND intent that carries the recipient and
                    // subject.
                    val emailSelectorIntent = Intent(Intent.ACTION_SENDTO)
                    emailSelectorIntent.data = Uri.parse("mailto:")

                    Timber.d("Feedback email: feedback@listening.example")
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf("feedback@listening.example")
                    )
                    emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        this@SettingsFragment.getString(R.string.app_name) + " Feedback"
                    )
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    emailIntent.selector = emailSelectorIntent

                    // When no app resolves the intent, the press is ignored instead of
                    // startActivity throwing ActivityNotFoundException.
                    if (emailIntent.resolveActivity(packageManager) != null) {
                        this@SettingsFragment.startActivity(emailIntent)
                    }
                }
            }
        }
        viewModel.policyButtonPresses.observe(viewLifecycleOwner) { policyPressed ->
            if (null != policyPressed) {
                viewModel.policyButtonPresses.value = null
                Timber.d("Opening https://listening.example/terms-and-conditions")
                startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://listening.example/terms-and-conditions")),
                        getString(R.string.privacy_policy_settings)
                    )
                )
            }
        }
        viewModel.licensesButtonPresses.observe(viewLifecycleOwner) { licensesPressed ->
            if (null != licensesPressed) {
                viewModel.licensesButtonPresses.value = null
                Timber.d("Licenses clicked!!!!!")
                // Started through the host activity, so the press does nothing while the fragment
                // is detached.
                activity?.startActivity(Intent(activity, OSSActivity::class.java))
            }
        }
    }
}
