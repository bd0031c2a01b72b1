/*
 * Exposes the application identifier that implementations must supply.
 */
package com.quanerel.whitelabel

interface AppInfo {
    val appId: String
}
