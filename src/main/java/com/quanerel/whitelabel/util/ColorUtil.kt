package com.quanerel.whitelabel.util

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

object ColorUtil {

    /**
     * The colour resource resolved against the given theme, so day and night values both apply.
     */
    fun colorForId(resources: Resources, theme: Resources.Theme, @ColorRes id: Int): Int {
        // Going through ResourcesCompat lets the theme apply on older API levels as well.
        return ResourcesCompat.getColor(resources, id, theme)
    }
}
