/*
 * Sign-in screen that binds AuthViewModel to its layout and reacts to two streams while the view
 * is at least started. A non-null value from authorized logs the display name, opens
 * LibraryActivity and finishes the hosting activity, so this screen is left behind. Each
 * errorMessage value goes to AuthActivity as a long toast. Presses of the forgot button open the
 * reset-password dialog.
 */
package com.quanerel.whitelabel.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quanerel.whitelabel.databinding.FragmentAuthBinding
import com.quanerel.whitelabel.ui.viewmodel.AuthViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * Sign-in form. Once an authentication is stored the library opens in place of this screen;
 * sign-in errors are shown as a toast.
 */
class AuthFragment : WhiteLabelFragment(), KoinComponent {

    lateinit var binding: FragmentAuthBinding

    val viewModel: AuthViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAuthBinding.inflate(inflater, container, false)
        binding.model = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // The observer is tied to the view's lifecycle, so the dialog is only requested while the
        // view exists.
        viewModel.forgotButtonPresses.observe(viewLifecycleOwner) { showResetPasswordDialog() }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels both collectors when the view drops below STARTED and
            // relaunches them on return, so a stopped screen neither navigates nor toasts.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.authorized.collect { authentication ->
                        if (authentication != null) {
                            Timber.d("Signed in as ${authentication.displayName}")
                            startActivity(Intent(activity, LibraryActivity::class.java))
                            activity?.finish()
                        }
                    }
                }
                launch {
                    // When the host is not an AuthActivity, the message is dropped.
                    viewModel.errorMessage.collect { message ->
                        (activity as? AuthActivity)?.displayMessage(message, Toast.LENGTH_LONG)
                    }
                }
            }
        }

        return binding.root
    }
}
