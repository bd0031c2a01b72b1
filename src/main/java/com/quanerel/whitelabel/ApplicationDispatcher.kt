/*
 * Provides the main-thread coroutine dispatcher as one shared value.
 */
package com.quanerel.whitelabel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val ApplicationDispatcher: CoroutineDispatcher = Dispatchers.Main
