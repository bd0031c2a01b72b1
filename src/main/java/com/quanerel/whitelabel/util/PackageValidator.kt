package com.quanerel.whitelabel.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

/**
 * Decides which media-browser clients may browse the library: this app, the system, and apps
 * holding the media-control permission (Android Auto, Assistant, system UI).
 */
class PackageValidator(context: Context) {

    private val packageManager = context.packageManager

    /**
     * Any one of the three checks admits the caller. The uid checks run first and need no lookup.
     * The permission is checked against the named package, not the uid.
     */
    fun isCallerAllowed(context: Context, callingPackage: String, callingUid: Int): Boolean =
        callingUid == Process.myUid() ||
            callingUid == Process.SYSTEM_UID ||
            packageManager.checkPermission(Manifest.permission.MEDIA_CONTENT_CONTROL, callingPackage) ==
            PackageManager.PERMISSION_GRANTED
}
