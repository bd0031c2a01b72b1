/*
 * Describes the runtime as Android with the device's SDK level.
 */
package com.quanerel.whitelabel

import android.os.Build

class Platform {
    val platform: String = "Android ${Build.VERSION.SDK_INT}"
}
