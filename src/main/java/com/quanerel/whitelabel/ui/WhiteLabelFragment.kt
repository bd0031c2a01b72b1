package com.quanerel.whitelabel.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.quanerel.whitelabel.R

open class WhiteLabelFragment : Fragment() {

    /**
     * Returns null once detached, so callbacks after removal never use a stale context.
     */
    fun attachedContext(): Context? {
        return if (isAdded) {
            context
        } else {
            null
        }
    }

    /**
     * The accounts service has no password reset call, so the user is told where to reset it. If
     * the fragment is no longer attached, no dialog is built.
     */
    fun showResetPasswordDialog() {
        AlertDialog.Builder(attachedContext() ?: return)
            .setMessage("To reset your password please visit your account on the website.")
            .setTitle(R.string.reset_password_dialog_title)
            .setPositiveButton(R.string.okbutton) { _, _ -> }.create().show()
    }
}
