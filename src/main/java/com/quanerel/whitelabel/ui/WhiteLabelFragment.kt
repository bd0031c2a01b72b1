package com.quanerel.whitelabel.ui

import android.content.Context
import androidx.fragment.app.Fragment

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
}
