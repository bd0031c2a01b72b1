/*
 * Supplies the Cast framework with its options when it starts, taking the receiver application id
 * from the build configuration so the receiver is chosen at build time.
 */
package com.quanerel.whitelabel.util

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.quanerel.whitelabel.BuildConfig

/**
 * Named by the manifest's OPTIONS_PROVIDER_CLASS_NAME meta-data; CastContext reads the receiver
 * application from it.
 */
class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId(BuildConfig.CAST_APP_ID)
            .build()
    }

    /**
     * Null registers no session providers beyond the framework's own.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }
}
