package com.quanerel.whitelabel.managers

import gd.a_2
import gd.b_2

// Lazily resolves the SavedPositionManager from the Koin scope.
class SavedPositionManagerProvider(
    private val thisInject: a_2,
    private val qualifier: od.a_2?,
    private val parameters: s9.a_2?
) : () -> SavedPositionManager {
    override fun invoke(): SavedPositionManager {
        // A b_2 supplies its own scope; otherwise the root scope from Koin is used.
        val scope = if (thisInject is b_2) {
            thisInject.a()
        } else {
            thisInject.getKoin().d().b()
        }
        return scope.c(SavedPositionManager::class, qualifier, parameters)
    }
}
