package com.quanerel.whitelabel

/**
 * Build-time constants used by the database setup.
 */
internal object BuildKonfig {
    /**
     * The version of the [QuanerelDb] to use.
     */
    val DATABASE_VERSION = 1
}
