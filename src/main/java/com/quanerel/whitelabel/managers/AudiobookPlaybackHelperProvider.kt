package com.quanerel.whitelabel.managers

import gd.a_2
import gd.b_2

// Lazily resolves the AudiobookPlaybackHelper from the Koin scope.
class AudiobookPlaybackHelperProvider(
    private val thisInject: a_2,
    private val qualifier: od.a_2?,
    private val parameters: s9.a_2?
) : () -> AudiobookPlaybackHelper {
    override fun invoke(): AudiobookPlaybackHelper {
        // A b_2 supplies its own scope; otherwise the root scope from Koin is used.
        val scope = if (thisInject is b_2) {
            thisInject.a()
        } else {
            thisInject.getKoin().d().b()
        }
        return scope.c(AudiobookPlaybackHelper::class, qualifier, parameters)
    }
}
