package com.quanerel.whitelabel.managers

import android.content.Context

object LogOutCleanupManager {
    /**
     * Called first during logout, before the database and downloads are cleared.
     */
    fun cleanUp(context: Context) {
        // cancel your jobs, remove shared prefs etc... here.
    }
}
